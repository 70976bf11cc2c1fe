/*
 * Applies read-count updates from synced events to local conversations. applyUpdates parses each
 * event's JSON content, skips events sent by the current user, and keeps for each target only the
 * update with the newest create time. notifyConversations then gets or creates the single or group
 * conversation for each kept update and sets its last message date to that time, reporting each
 * one through finish.
 */
package cn.jpush.im.android.helpers.sync.receipt;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.db.ConversationManager;
import cn.jpush.im.android.chatroom.ConversationImpl;
import cn.jpush.im.android.protocol.im.SyncProtos.SyncEventEntity;
import cn.jpush.im.android.util.JsonUtils;
import cn.jpush.im.android.util.Logger;
import cn.jpush.im.android.util.UserChangeNotifier;
import cn.jpush.im.android.tasks.JsonModels.ReadCntUpdateEntity;
import cn.jpush.im.api.BasicCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadCountHandler extends ReadStateBase {

    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    private final static String TAG = ReadCountHandler.class.getSimpleName();

    /**
     * Newest update per target id, filled by applyUpdates and read by notifyConversations.
     */
    private Map<Long, ReadCntUpdateEntity> readCounts = new HashMap<>();

    public ReadCountHandler(List<SyncEventEntity> messages) {
        super(messages);
    }

    // XOR with a repeating five-value key; the first character is always processed
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int k = index % 5;
            chars[index] = (char) (chars[index] ^ (k == 0 ? 51 : k == 1 ? 10 : k == 2 ? 4 : k == 3 ? 54 : 21));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    @Override
    public final void applyUpdates() {
        for (SyncEventEntity message : messages) {
            // Events whose sender uid equals the logged-in uid are ignored.
            if (JCoreInterface.getUid() == message.getFromUid()) {
                Logger.trace(TAG, STRINGS[3]);
                continue;
            }
            ReadCntUpdateEntity entity = JsonUtils.fromJson3(message.getContent().toStringUtf8(),
                    ReadCntUpdateEntity.class);
            // The event's create time replaces any time from the JSON, and updates for a target
            // are compared by it.
            entity.mTime = message.getCreateTime();
            ReadCntUpdateEntity localOne = readCounts.get(entity.target);
            Logger.debug(TAG, STRINGS[4] + entity);
            // Only a strictly newer time replaces the kept entry, so a tie keeps the first one
            // seen. For target 5 with times 100, 300 and 200, the map ends holding the update with
            // 300.
            if (localOne == null || localOne.mTime < entity.mTime) {
                readCounts.put(entity.target, entity);
            }
        }
        Logger.debug(TAG, STRINGS[2] + readCounts);
    }

    @Override
    public final void notifyConversations(final BasicCallback callback) {
        // With nothing to apply, finish still runs once with code 0 so the callback is answered.
        if(readCounts.isEmpty()){
            finish(callback, 0, STRINGS[1]);
            return;
        }
        for (final ReadCntUpdateEntity entity : readCounts.values()) {
            Logger.debug(TAG, STRINGS[0] + entity);
            // Only types 3 and 4 are handled; an entity of any other type is skipped without
            // calling finish.
            switch (entity.type) {
                case 3: {// single conversation
                    UserChangeNotifier.getUserNames(entity.target, new UserChangeNotifier.UserNamesCallback(false) {

                        @Override
                        public final void gotResult(int index, String rid, List<String> userNames) {
                            // Names arrive asynchronously; the first name together with the target
                            // id's app key identifies the single conversation, and with no names
                            // the conversation is left alone.
                            if(userNames != null && !userNames.isEmpty()){
                                String target = userNames.get(0);
                                String appKey = UserChangeNotifier.getAppKey(entity.target);
                                ConversationImpl conv = ConversationManager.getInstance().
                                        getOrCreateConversation(ConversationType.single, target, appKey);
                                if (conv != null) {
                                    ConversationManager.getInstance().updateLastMsgDate(
                                            ConversationType.single, target, appKey, entity.mTime);
                                }
                            }
                            // finish runs whether or not names were found, passing on the lookup's
                            // index and rid.
                            finish(callback, index, rid);
                        }
                    });
                    break;
                }
                case 4: {// group conversation
                    // The group id as text, with an empty app key, names the group conversation.
                    String target = String.valueOf(entity.target);
                    ConversationImpl conversationImpl = ConversationManager.getInstance().
                            getOrCreateConversation(ConversationType.group, target, "");
                    if (conversationImpl != null) {
                        ConversationManager.getInstance().updateLastMsgDate(
                                ConversationType.group, target, "", entity.mTime);
                    }
                    finish(callback, 0, STRINGS[1]);
                    break;
                }
            }
        }
    }
}
