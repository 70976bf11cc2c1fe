/*
 * Applies read receipts from synced events to local messages. applyUpdates parses each event not
 * sent by the current user, attaches the event's message id list, and merges all receipts for one
 * target into a single entry. notifyConversations then finds or creates each target's single or
 * group conversation and marks those messages as read, reporting each one through finish.
 */
package cn.jpush.im.android.helpers.sync.receipt;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.db.ConversationManager;
import cn.jpush.im.android.chatroom.ConversationImpl;
import cn.jpush.im.android.protocol.im.SyncProtos.SyncEventEntity;
import cn.jpush.im.android.util.JsonUtils;
import cn.jpush.im.android.util.Logger;
import cn.jpush.im.android.util.UserChangeNotifier;
import cn.jpush.im.android.tasks.JsonModels.ReadReceiptEntity;
import cn.jpush.im.api.BasicCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadReceiptHandler extends ReadStateBase {

    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    private final static String TAG = ReadReceiptHandler.class.getSimpleName();

    /**
     * One merged receipt per target id; the first receipt seen for a target is kept and collects
     * the message ids of the later ones.
     */
    private Map<Long, ReadReceiptEntity> receipts = new HashMap<>();

    public ReadReceiptHandler(List<SyncEventEntity> messages) {
        super(messages);
    }

    // XOR with a repeating five-value key; the first character is always processed
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int k = index % 5;
            chars[index] = (char) (chars[index] ^ (k == 0 ? 2 : k == 1 ? 26 : k == 2 ? 75 : k == 3 ? 106 : 94));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    @Override
    public final void applyUpdates() {
        for (SyncEventEntity message : messages) {
            // Events whose sender uid equals the logged-in uid are ignored.
            if (JCoreInterface.getUid() == message.getFromUid()) {
                Logger.trace(TAG, STRINGS[0]);
                continue;
            }
            ReadReceiptEntity entity = JsonUtils.fromJson3(message.getContent().toStringUtf8(),
                    ReadReceiptEntity.class);
            // The message ids come from the sync event itself, not from the JSON content.
            entity.setMsgIds(message.getMsgIdList());
            ReadReceiptEntity localOne = receipts.get(entity.target);
            Logger.debug(TAG, STRINGS[2] + entity);
            // For target 9, a receipt with ids 1 and 2 followed by one with id 3 leaves a single
            // entry, and 3 is added to its list through addToMsgIdList.
            if (localOne == null) receipts.put(entity.target, entity);
            else localOne.addToMsgIdList(entity.getMsgIds());
        }
        Logger.debug(TAG, STRINGS[1] + receipts);
    }

    @Override
    public final void notifyConversations(final BasicCallback callback) {
        // An empty map still answers the callback once with code 0.
        if(receipts.isEmpty()){
            finish(callback, 0, STRINGS[3]);
            return;
        }
        for (ReadReceiptEntity entity : this.receipts.values()) {
            final Long targetId = entity.target;
            // Type 3 goes to a single conversation and type 4 to a group; any other type is
            // skipped without calling finish.
            if (3 == entity.type) {
                UserChangeNotifier.getUserNames(entity.target, new UserChangeNotifier.UserNamesCallback() {

                    @Override
                    public final void gotResult(int index, String rid, List<String> userNames) {
                        // Messages are marked only when the lookup reports index 0 and returns a
                        // name; finish still runs with the lookup's index and rid either way.
                        if(index == 0 && !userNames.isEmpty()){
                            String target = userNames.get(0);
                            String appKey = UserChangeNotifier.getAppKey(targetId);
                            ConversationImpl conversationImpl = ConversationManager.getInstance().
                                    getOrCreateSingleConversation(target, appKey);
                            if (conversationImpl != null) {
                                conversationImpl.markMessagesAsRead(entity.getMsgIds());
                            }
                        }
                        finish(callback, index, rid);
                    }
                });
            } else if (4 == entity.type) {
                // Group receipts need no name lookup, so their messages are marked at once and
                // finish runs with code 0.
                ConversationImpl conversationImpl = ConversationManager.getInstance().
                        getOrCreateGroupConversation(entity.target);
                if (conversationImpl != null) {
                    conversationImpl.markMessagesAsRead(entity.getMsgIds());
                }
                finish(callback, 0, STRINGS[3]);
            }
        }
    }
}
