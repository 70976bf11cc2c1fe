/*
 * Turns synced offline events into prompt messages in the matching conversations. onResponse
 * gathers the sender uid of each event into a shared set. process later fetches user info for that
 * whole set and groups the events by conversation key. sendPrompts then inserts one prompt message
 * per event, and the events are recorded in EventRecordStore before success is reported to the
 * callback. With collectMessages false, each prompt is posted on its own through MessageNotifier
 * and an already recorded batch is skipped; with it true, prompts are batched into one
 * OfflineMessageEvent per conversation.
 */
package cn.jpush.im.android.helpers.dispatch;

import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.db.ConversationManager;
import cn.jpush.im.android.db.EventRecordStore;
import cn.jpush.im.android.db.UserInfoCache;
import cn.jpush.im.android.common.MessageNotifier;
import cn.jpush.im.android.chatroom.ConversationImpl;
import cn.jpush.im.android.chatroom.UserInfoEntity;
import cn.jpush.im.android.protocol.im.SyncProtos.SyncEventEntity;
import cn.jpush.im.android.util.ConfigChecker;
import cn.jpush.im.android.util.Logger;
import cn.jpush.im.android.util.UserChangeNotifier;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OfflinePromptHandler extends SyncTask<SyncEventEntity> {

    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    private final static String TAG = OfflinePromptHandler.class.getSimpleName();

    private static final String[] CALLBACK_STRINGS = {
            decodeCallbackString(""),
            decodeCallbackString("")
    };

    /**
     * Sender uids from every onResponse call on this instance; the insertion-ordered set holds
     * each uid once, so its size is the count of distinct senders that process checks the fetched
     * user list against.
     */
    private Set<Long> pendingUserIds = new LinkedHashSet<>();

    /**
     * Chooses between posting each prompt at once (false) and batching prompts per conversation on
     * the EventBus (true); when true it also turns off the recorded-event skip in process.
     */
    private boolean collectMessages;

    public OfflinePromptHandler(boolean collectMessages) {
        this.collectMessages = collectMessages;
    }

    // XOR with a repeating five-value key; the first character is always processed
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int k = index % 5;
            chars[index] = (char) (chars[index] ^ (k == 0 ? 29 : k == 1 ? 45 : k == 2 ? 30 : k == 3 ? 79 : 25));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    // same scheme as decode, with the user-info callback's key
    private static String decodeCallbackString(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int k = index % 5;
            chars[index] = (char) (chars[index] ^ (k == 0 ? 84 : k == 1 ? 1 : k == 2 ? 93 : k == 3 ? 116 : 15));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    @Override
    protected final void onResponse(String rid, List<SyncEventEntity> syncItems, int code) {
        for (SyncEventEntity item : syncItems) {
            pendingUserIds.add(item.getFromUid());
        }
    }

    @Override
    protected final void process(final List<SyncEventEntity> syncItems, final BasicCallback callback) {
        // skip when the first item's event has already been recorded
        if (!collectMessages && EventRecordStore.getInstance().isRecorded(0, syncItems.get(0).getEventId())) {
            // The skipped batch still reports status 0 to the callback, so the caller sees it as
            // handled although no conversation is touched.
            Logger.info(TAG, STRINGS[1] + syncItems.get(0).getEventId());
            ConfigChecker.doCallback(callback, 0, STRINGS[0]);
        } else {
            UserChangeNotifier.getUserInfoList(pendingUserIds, new GetUserInfoListCallback() {
                @Override
                public final void gotResult(int status, String desc, List<UserInfo> userInfos) {
                    // The check compares sizes only; a null list or any missing user fails the
                    // whole batch with 871105, and then no prompt is created and no event is
                    // recorded.
                    if(userInfos == null || userInfos.size() != pendingUserIds.size()) {
                        ConfigChecker.doCallback(callback, 871105, CALLBACK_STRINGS[1]);
                        return;
                    }
                    // Groups events by conversation key: a single chat (groupId 0) keys on the
                    // sender uid plus the suffix in STRINGS[4], and a group keys on the group id.
                    // For example, one event from uid 7 with groupId 0 and two events with groupId
                    // 42 give two keys, 7 followed by that suffix with one event, and 42 with two
                    // events.
                    Map<String, List<SyncEventEntity>> groupMap = new HashMap<>();
                    for (SyncEventEntity item : syncItems) {
                        String rid;
                        if (item.getGroupId() == 0) {
                            rid = item.getFromUid() + STRINGS[4];
                        } else {
                            rid = item.getGroupId() + "";
                        }
                        List<SyncEventEntity> temp = groupMap.get(rid);
                        if(temp == null) temp = new ArrayList<>();
                        temp.add(item);
                        groupMap.put(rid, temp);
                    }
                    // Events are recorded after their prompts are inserted, so a later
                    // non-collecting batch whose first event is among them takes the early skip.
                    for (Map.Entry<String, List<SyncEventEntity>> entry : groupMap.entrySet()) {
                        sendPrompts(entry.getKey(), entry.getValue());
                        EventRecordStore.getInstance().recordAll(0, entry.getValue());
                    }
                    ConfigChecker.doCallback(callback, 0, CALLBACK_STRINGS[0]);
                }
            });
        }
    }

    /**
     * True only for 999.
     */
    static boolean isPromptCode(int code) {
        return code == 999;
    }

    /**
     * Finds the conversation for one group key and inserts a prompt per event; when the cached
     * user or the group conversation is missing, conv stays null and these events get no prompt,
     * though process still records them.
     */
    private void sendPrompts(String gid, List<SyncEventEntity> syncItems) {
        String[] args = gid.split("");
        ConversationImpl conv = null;
        final UserInfoEntity singleUser;
        // More than one split piece takes the single-chat branch; the cached user found there also
        // serves as the sender of every prompt in this call.
        if (args.length > 1){
            UserInfoEntity userInfo = UserInfoCache.getInstance().getUser(Long.parseLong(args[0]));
            singleUser = userInfo;
            conv = userInfo != null ? ConversationManager.getInstance()
                    .getSingleConversation(userInfo.getUserName(), userInfo.getAppKey()) : null;
        } else {
            singleUser = null;
            conv = ConversationManager.getInstance().getGroupConversation(Long.parseLong(args[0]));
        }
        if (conv != null) {
            List<Message> messages = new ArrayList<>();
            for (SyncEventEntity item : syncItems) {
                Logger.verbose(TAG, STRINGS[3] + item.getEventId());
                String user = null;
                String appKey = null;
                String dispalyName = null;
                // Group prompts look up each event's own sender in the cache; a sender that is not
                // cached leaves name, user and app key null.
                UserInfoEntity userInfoEntity = singleUser == null ?
                        UserInfoCache.getInstance().getUser(item.getFromUid()) : singleUser;
                if(userInfoEntity != null){
                    dispalyName = userInfoEntity.getDisplayName();
                    user = userInfoEntity.getUserName();
                    appKey = userInfoEntity.getAppKey();
                }

                // The prompt carries the event's create time and event id, and its text is the
                // display name followed by STRINGS[2].
                Message sendStateMsg = conv.receiveMessage(new PromptContent(dispalyName + STRINGS[2],
                        PromptContent.PromptType.app_rprbs), "", user, appKey, item.getCreateTime(), item.getEventId(),"");
                // Non-collecting mode posts each prompt at once with code 0; collecting mode keeps
                // them for the single event posted below.
                if (!collectMessages) {
                    MessageNotifier.getInstance().postMessageEvent(0, STRINGS[0], sendStateMsg);
                } else {
                    messages.add(sendStateMsg);
                }
            }
            // Only collecting mode fills the list, so at most one OfflineMessageEvent is posted
            // per conversation, and none in the other mode.
            if(!messages.isEmpty()){
                EventBus.getDefault().post(new OfflineMessageEvent(conv, messages));
            }
        }
    }
}
