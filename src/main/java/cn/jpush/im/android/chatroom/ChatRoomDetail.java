/*
 * Chat room info filled by ChatRoomConversation and by its own owner lookup. copyFrom moves a
 * server result into an existing object, keeping its room id, so references already handed out
 * stay valid. getOwnerInfo resolves the owner's UserInfo, first fetching the room info when
 * ownerUID is still 0 and remembering the uid it gets, so later calls go straight to the user
 * lookup.
 */
package cn.jpush.im.android.chatroom;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.util.ConfigChecker;
import cn.jpush.im.android.util.UserChangeNotifier;
import cn.jpush.im.android.tasks.GetChatRoomInfoTask;
import cn.jpush.im.android.tasks.GetUserInfoTask;

import java.util.Collections;
import java.util.List;

public class ChatRoomDetail extends ChatRoomInfo {

    /**
     * Tag passed to ConfigChecker.checkBeforeCall in getOwnerInfo.
     */
    private static final String checkTag = decode("");

    // Decodes an obfuscated string literal by XOR-ing each char with a five-value rotating key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // There is no case 2, so positions where i % 5 is 2 or 4 both use the default key 80.
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 5;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ChatRoomDetail(long roomID) {
        super();
        this.roomID = roomID;
    }

    /**
     * roomID is not copied, so the target keeps its own id; every other field is overwritten,
     * including with null.
     */
    final void copyFrom(ChatRoomDetail other) {
        this.name = other.name;
        this.appkey = other.appkey;
        this.ownerUID = other.ownerUID;
        this.maxMemberCount = other.maxMemberCount;
        this.desc = other.desc;
        this.totalMemberCount = other.totalMemberCount;
        this.createTime = other.createTime;
    }

    public final void setName(String name) {
        this.name = name;
    }
    
    @Override
    public void getOwnerInfo(final GetUserInfoCallback callback) {
        if (! ConfigChecker.checkBeforeCall(checkTag, callback)) {
            return;
        }

        // An ownerUID of 0 means the owner is not known yet, so the room info is fetched first.
        if (0 == ownerUID) {
            new GetChatRoomInfoTask(Collections.singleton(roomID), new RequestCallback() {
                @Override
                public void gotResult(int status, String desc, Object responseObject) {
                    @SuppressWarnings("unchecked")
                    List<ChatRoomDetail> infos = (List<ChatRoomDetail>)responseObject;
                    // A null or empty result passes the request's status and description to the
                    // callback with no user.
                    if (infos != null && infos.size() > 0) {
                        ChatRoomDetail info = infos.get(0);
                        // Storing the uid on this object lets the next call skip the room fetch.
                        ChatRoomDetail.this.ownerUID = info.ownerUID;
                        // The user task delivers its result straight to the caller's callback.
                        new GetUserInfoTask(info.ownerUID, callback, true, false, false).execute();
                    } else {
                        ConfigChecker.dispatchResult(callback, status, desc, null);
                    }
                }
            }, false).execute();
        } else {
            UserChangeNotifier.requestUserInfo(ownerUID, new GetUserInfoListCallback() {
                @Override
                public void gotResult(int status, String desc, List<UserInfo> userList) {
                    // Only the first user is used; a null or empty list yields a null user.
                    UserInfo user = (userList == null || userList.isEmpty()) ? null : userList.get(0);
                    ConfigChecker.dispatchResult(callback, status, desc, user);
                }
            });
        }
    }

}
