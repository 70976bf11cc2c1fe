/*
 * Turns group-approval events (types 56, 57 and 58) into application events on the default
 * EventBus. onResponse collects the sender and target user IDs of the batch; process fetches those
 * users in one request and then, in its callback, runs processEvent for each event in order.
 * processEvent skips events already recorded and posts a request, refusal or approved
 * notification. It records each event it handles so that a later batch does not handle it again.
 */
package cn.jpush.im.android.helpers.dispatch;

import android.text.TextUtils;

import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.event.GroupApprovalEvent;
import cn.jpush.im.android.api.event.GroupApprovalRefuseEvent;
import cn.jpush.im.android.api.event.GroupApprovedNotificationEvent;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.db.EventRecordStore;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.proto.sync.event.EventNotification;
import cn.jpush.im.android.util.CommonUtils;
import cn.jpush.im.android.util.JsonUtils;
import cn.jpush.im.android.util.Logger;
import cn.jpush.im.android.util.UserInfoHelper;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GroupApprovalSyncHandler extends SyncTask<EventNotification> {
    private static final String[] STRINGS;
    private static final String TAG;
    /**
     * Accumulates the sender and target IDs from every onResponse call; the set drops duplicates
     * and keeps first-seen order.
     */
    private final Set<Long> userIds = new LinkedHashSet<>();

    // XOR-decodes the obfuscated string table
    static {
        String[] encoded = {"", "", "", "", "", ""};
        String[] strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 82;
                        break;
                    case 1:
                        key = 5;
                        break;
                    case 2:
                        key = 18;
                        break;
                    case 3:
                        key = 94;
                        break;
                    default:
                        key = 79;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            strings[index] = new String(chars).intern();
        }
        STRINGS = strings;
        TAG = GroupApprovalSyncHandler.class.getSimpleName();
    }

    /**
     * Skips the event entirely while the readiness check fails or once the event ID is recorded.
     * Otherwise it builds and posts the event that matches its type and then records it.
     */
    private void processEvent(EventNotification event) {
        if (!CommonUtils.isReady(STRINGS[5])) {
            Logger.warn(TAG, STRINGS[4]);
            return;
        }
        Logger.info(TAG, STRINGS[3] + event.getEventId());
        long relatedEventId = 0L;
        // Ends before the switch for an already-recorded event, so it is neither posted nor
        // recorded a second time.
        if (EventRecordStore.getInstance().isRecorded(0L, event.getEventId())) {
            Logger.debug(TAG, STRINGS[2] + event.getEventId());
            return;
        }
        switch (event.getEventType()) {
            case 56: {
                final GroupApprovalEvent.Builder builder = new GroupApprovalEvent.Builder();
                // A type 56 event with no target users posts nothing but is still recorded below.
                if (event.getToUidList() != null && !event.getToUidList().isEmpty()) {
                    builder.setcTime(event.getCtime()).setDesc(event.getDescription().toStringUtf8())
                            .setEventId(event.getEventId()).setEventType(event.getEventType())
                            .setExtra(event.getExtra()).setGid(event.getGid()).setFromUid(event.getFromUid())
                            .setToUidList(event.getToUidList()).setFromGid(event.getFromGid())
                            .setReturnCode(event.getReturnCode());
                    // The post happens inside the async lookup callback. If the lookup returns no
                    // users, the event is posted without sender app key, name, nickname or avatar.
                    UserInfoHelper.getUserInfo(event.getFromUid(), new GetUserInfoListCallback(false) {
                        @Override
                        public void gotResult(int code, String message, List<UserInfo> userInfos) {
                            if (userInfos != null && !userInfos.isEmpty()) {
                                UserInfo fromUser = userInfos.get(0);
                                builder.setFromAppKey(fromUser.getAppKey());
                                builder.setFromUserName(fromUser.getUserName());
                                builder.setFromNickname(fromUser.getNickname()).setFromAvatar(fromUser.getAvatar());
                            }
                            EventBus.getDefault().post(builder.build());
                        }
                    });
                }
                break;
            }
            // Unlike type 56, a refusal is posted whatever the target list holds.
            case 57: {
                final GroupApprovalRefuseEvent.Builder builder = new GroupApprovalRefuseEvent.Builder();
                builder.setcTime(event.getCtime()).setDesc(event.getDescription().toStringUtf8())
                        .setEventId(event.getEventId()).setEventType(event.getEventType())
                        .setExtra(event.getExtra()).setGid(event.getGid()).setFromUid(event.getFromUid())
                        .setToUidList(event.getToUidList()).setFromGid(event.getFromGid())
                        .setReturnCode(event.getReturnCode());
                UserInfoHelper.getUserInfo(event.getFromUid(), new GetUserInfoListCallback(false) {
                    @Override
                    public void gotResult(int code, String message, List<UserInfo> userInfos) {
                        if (userInfos != null && !userInfos.isEmpty()) {
                            UserInfo fromUser = userInfos.get(0);
                            builder.setFromAppKey(fromUser.getAppKey());
                            builder.setFromUserName(fromUser.getUserName());
                            builder.setFromNickname(fromUser.getNickname()).setFromAvatar(fromUser.getAvatar());
                        }
                        EventBus.getDefault().post(builder.build());
                    }
                });
                break;
            }
            case 58: {
                // relatedEventId stays 0 when the description is empty or its JSON lacks the key.
                String description = event.getDescription().toStringUtf8();
                if (!TextUtils.isEmpty(description)) {
                    JsonObject object = JsonUtils.fromJson3(description, JsonObject.class);
                    if (object.has(STRINGS[0])) {
                        relatedEventId = object.getAsJsonPrimitive(STRINGS[0]).getAsLong();
                    }
                }
                long fromGid = event.getFromGid();
                long fromUid = event.getFromUid();
                List<Long> toUidList = event.getToUidList();
                GroupApprovedNotificationEvent notificationEvent = new GroupApprovedNotificationEvent(false,
                        relatedEventId, fromGid, fromUid, toUidList);
                // The notification is posted synchronously, unlike types 56 and 57, which post
                // from a lookup callback.
                EventBus.getDefault().post(notificationEvent);
                break;
            }
            default: {
                // Unknown types are only logged, yet the record call after the switch still marks
                // them handled.
                Logger.warn(TAG, STRINGS[1] + event.getEventType());
                break;
            }
        }
        // Recording happens before the async posts for types 56 and 57 complete.
        EventRecordStore.getInstance().record(0L, event.getEventId(), event.getCtime());
    }

    /**
     * Accepts exactly the three approval types 56, 57 and 58.
     */
    static boolean canHandle(int eventType) {
        return eventType == 56 || eventType == 57 || eventType == 58;
    }

    @Override
    protected final void onResponse(String content, List<EventNotification> events, int code) {
        for (EventNotification event : events) {
            userIds.add(event.getFromUid());
            // Targets are added after the sender, so the fetch order is sender first, then its
            // targets, per event.
            userIds.addAll(event.getToUidList());
        }
    }

    @Override
    protected final void process(final List<EventNotification> events, final BasicCallback callback) {
        // Every collected user is fetched before any event is processed. The result code and list
        // are ignored, so the events are still processed when the fetch fails.
        UserInfoHelper.getUserInfoList(userIds, new GetUserInfoListCallback(false) {
            private final String resultMessage;

            // XOR-decodes the obfuscated result message
            {
                char[] chars = "".toCharArray();
                int pos = 0;
                do {
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 100;
                            break;
                        case 1:
                            key = 114;
                            break;
                        case 2:
                            key = 113;
                            break;
                        case 3:
                            key = 3;
                            break;
                        default:
                            key = 34;
                    }
                    chars[pos] = (char) (chars[pos] ^ key);
                    pos++;
                } while (pos < chars.length);
                resultMessage = new String(chars).intern();
            }

            @Override
            public final void gotResult(int code, String message, List<UserInfo> userInfos) {
                // Processes the events in list order and then always reports code 0, whatever
                // processEvent skipped or posted.
                for (EventNotification event : events) {
                    processEvent(event);
                }
                CommonUtils.invokeCallback(callback, 0, resultMessage);
            }
        });
    }
}
