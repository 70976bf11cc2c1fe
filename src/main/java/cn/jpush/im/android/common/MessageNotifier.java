/*
 * Converts incoming protocol messages into ChatMessage objects, starts automatic media downloads
 * where the content supports them, and then handles each message by fetching missing conversation
 * data, posting EventBus message events and building Android status-bar notifications. sendMessage
 * and loadMessage (reached through the two enqueue methods on Task) and onMessagesReceived convert
 * messages with MessageConverter. Image, voice and compound content goes through
 * autoDownloadMedia, whose MessageDownloadCallback calls dispatchMessage when the download
 * finishes; other content calls dispatchMessage directly. dispatchMessage queues a PendingMessage
 * while the running flag is false and calls handleMessage at once when it is true; start2 sets the
 * flag and drains the queue, and clearNotifications clears it again.
 */
package cn.jpush.im.android.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.CompoundContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.event.MessageBaseEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.GroupBasicInfo;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.AppGlobals;
import cn.jpush.im.android.JPushTimestamps;
import cn.jpush.im.android.task.Task;
import cn.jpush.im.android.chatroom.ChatMessage;
import cn.jpush.im.android.chatroom.ConversationImpl;
import cn.jpush.im.android.chatroom.InternalGroupInfo;
import cn.jpush.im.android.chatroom.UserInfoEntity;
import cn.jpush.im.android.db.ConversationManager;
import cn.jpush.im.android.db.GroupTable;
import cn.jpush.im.android.db.UserInfoCache;
import cn.jpush.im.android.protocol.im.receipt.MemberInfo;
import cn.jpush.im.android.protocol.proto.event.ProtoMessage;
import cn.jpush.im.android.protocol.proto.message.SendMessageRequest;
import cn.jpush.im.android.util.ConfigChecker;
import cn.jpush.im.android.util.Logger;
import cn.jpush.im.android.util.MessageConverter;
import cn.jpush.im.android.download.MediaDownloader;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.helpers.IMReceiver;
import cn.jpush.im.android.tasks.GetGroupInfoTask;
import cn.jpush.im.android.tasks.GetGroupMembersTask;
import cn.jpush.im.android.tasks.GetUserInfoTask;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One instance, obtained through getInstance, owns the notification manager, the pending queue and
 * the time of the last alerting notification.
 */
public final class MessageNotifier {

    /**
     * Created lazily under the class lock held by getInstance.
     */
    private static MessageNotifier instance;
    /**
     * Text looked up by index throughout the class: log tags and messages, the system service
     * name, reflection class and method names, notification labels and intent extra keys. It is
     * filled once by the static initializer.
     */
    private static final String[] STRINGS;
    /**
     * Separate table used only by the drain thread started in start2.
     */
    private static final String[] RUNNER_STRINGS;
    /**
     * Separate table used only by MessageDownloadCallback for its warning log.
     */
    private static final String[] CALLBACK_STRINGS;
    private NotificationManager notificationManager;
    private ApplicationInfo appInfo;
    private PendingMessageQueue queue;
    /**
     * False makes dispatchMessage hold messages in the queue; true makes it call handleMessage at
     * once. start2 sets it and clearNotifications clears it.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    // 响铃和震动的间隔不能小于5秒
    private long lastNotifyTime = 0;

    static {
        // Each of the three tables is run through decode with its own five keys, and the results
        // become the final static arrays.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i], 70, 34, 77, 36, 15);
        }
        STRINGS = decoded;

        String[] runnerEncoded = {"", ""};
        String[] runnerDecoded = new String[runnerEncoded.length];
        for (int i = 0; i < runnerEncoded.length; i++) {
            runnerDecoded[i] = decode(runnerEncoded[i], 110, 9, 4, 100, 83);
        }
        RUNNER_STRINGS = runnerDecoded;

        String[] callbackEncoded = {"", ""};
        String[] callbackDecoded = new String[callbackEncoded.length];
        for (int i = 0; i < callbackEncoded.length; i++) {
            callbackDecoded[i] = decode(callbackEncoded[i], 115, 42, 123, 113, 70);
        }
        CALLBACK_STRINGS = callbackDecoded;
    }

    // Each char is XOR-ed with the key value chosen by its position modulo 5
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            // Position i uses key number i % 5, so index 7 uses key2 and index 10 uses key0 again.
            switch (i % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            // XOR with the same key is its own inverse, so running the same keys over the output
            // gives back the input.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    /**
     * Requires AppGlobals.context to be set before the first getInstance call, because the system
     * service and the ApplicationInfo are read from it here.
     */
    private MessageNotifier() {
        queue = new PendingMessageQueue();
        Context context = AppGlobals.context;
        notificationManager = (NotificationManager) context.getSystemService(STRINGS[51]);
        final int importance = NotificationManager.IMPORTANCE_DEFAULT;
        final String channelId = STRINGS[12];
        final String channelName = STRINGS[12];
        // On API 26 and above, a notification channel is built and registered through reflection,
        // so the code does not refer to the channel class directly. The channel id and name are
        // the same table entry and use default importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Class notifChnClass = Class.forName(STRINGS[49]);
                Constructor constructor = notifChnClass.getConstructor(String.class, CharSequence.class, int.class);
                Object chnObj = constructor.newInstance(channelId, channelName, importance);
                Method createNotifChn = notificationManager.getClass().getMethod(STRINGS[50], notifChnClass);
                createNotifChn.invoke(notificationManager, chnObj);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        // Cached here because every notification uses the application icon as its small and large
        // icon.
        appInfo = AppGlobals.context.getApplicationInfo();
    }

    /**
     * Returns null when the SDK is not initialized. Otherwise it parses the request with the given
     * audio duration and returns the message at once, even while its media download is still
     * running. Messages from this path always request an event (notifyUser true).
     */
    private ChatMessage loadMessage(SendMessageRequest smr, boolean refresh, int durOfAudio) {
        if (!ConfigChecker.isInitialized(STRINGS[44])) {
            Logger.error(STRINGS[1], STRINGS[45]);
            return null;
        }

        SendMessageRequest.MessageBody msgBody = smr.getMessageBody();
        Logger.debug(STRINGS[1], STRINGS[43] + msgBody.getContent().toStringUtf8());
        Logger.debug(STRINGS[1], STRINGS[48] + smr.getSenderUid() + STRINGS[47] + smr.getTargetId() + STRINGS[46] + smr.getMsgType());

        ChatMessage message = (ChatMessage) MessageConverter.parseMessageWithOptions(smr, durOfAudio);

        // A true result means the download callback will dispatch the message later; dispatching
        // here as well would handle the same message twice.
        if (!autoDownloadMedia(message, refresh, true, false)) {
            dispatchMessage(message, refresh, true);
        }

        return message;
    }

    /**
     * Synchronized so that concurrent first callers create a single instance.
     */
    public static synchronized MessageNotifier getInstance() {
        if (instance == null) {
            instance = new MessageNotifier();
        }
        return instance;
    }

    /**
     * Chatroom messages are wrapped in a ChatRoomMessageEvent holding a one-element list. Every
     * other message, including a null one, goes into a plain MessageEvent.
     */
    public static void postMessageEvent(int id, String conv_id, Message message) {
        EventBus bus = EventBus.getDefault();
        MessageBaseEvent event;
        if (message != null && message.getTargetType() == ConversationType.chatroom) {
            event = new ChatRoomMessageEvent(id, conv_id, Collections.singletonList(message));
        } else {
            event = new MessageEvent(id, conv_id, message);
        }
        bus.post(event);
    }

    /**
     * Chooses between deferring and handling now based on the running flag. The arguments are
     * stored unchanged in a PendingMessage, so deferred handling behaves the same as immediate
     * handling.
     */
    private void dispatchMessage(ChatMessage message, boolean refresh, boolean notifyUser) {
        if (!running.get()) {
            Logger.debug(STRINGS[1], STRINGS[0] + queue.messages);
            queue.add(new PendingMessage(message, refresh, notifyUser));
        } else {
            Logger.debug(STRINGS[1], STRINGS[2]);
            handleMessage(message, refresh, notifyUser);
        }
    }

    /**
     * @return 是否支持自动下载
     */
    private boolean autoDownloadMedia(final ChatMessage message, final boolean refresh, final boolean notifyUser, boolean isSendMsg) {
        boolean supportAutoDownload = false;
        MediaDownloader downloader = new MediaDownloader();
        // Built before the type check so that the refresh and notifyUser choices reach
        // dispatchMessage once the download ends.
        MessageDownloadCallback callback = new MessageDownloadCallback(message, refresh, notifyUser);
        //图片、语音和图文混排消息自动下载
        if (message.getContent() instanceof ImageContent) {
            supportAutoDownload = true;
            ImageContent imageContent = (ImageContent) message.getContent();
            downloader.downloadThumbnail(message, imageContent.getWidth(), imageContent.getHeight(), imageContent.getMediaID(), callback, isSendMsg);
        } else if (message.getContent() instanceof VoiceContent) {
            supportAutoDownload = true;
            VoiceContent voiceContent = (VoiceContent) message.getContent();
            downloader.downloadVoice(message, voiceContent.getMediaID(), callback, isSendMsg);
        } else if (message.getContent() instanceof CompoundContent) {
            supportAutoDownload = true;
            CompoundContent content = (CompoundContent) message.getContent();
            content.autoDownloadWhenMsgReceived(message, callback);
        }
        return supportAutoDownload;
    }

    /**
     * Holds dispatchMessage's arguments until start2 drains the queue.
     */
    private final class PendingMessage {
        public ChatMessage message;
        boolean refresh;
        boolean notifyUser;

        public PendingMessage(ChatMessage message, boolean refresh, boolean notifyUser) {
            this.message = message;
            this.refresh = refresh;
            this.notifyUser = notifyUser;
        }
    }

    /**
     * First checks every reason to stay silent and returns if any applies. It then applies the
     * five-second rule for sound and vibration, builds the title, text and ticker, and posts one
     * notification per conversation.
     */
    private void showNotification(final ChatMessage message) {
        // A global no-disturb value of 1 silences every conversation.
        boolean isQuiet1 = (JPushTimestamps.getNoDisturbGlobal() == 1);
        //单聊与群聊显示通知的设置不一样
        boolean isQuiet2;
        String targetId;
        if (ConversationType.single == message.getTargetType()) {
            // Single chats are keyed by id plus app key, the same form compared with the active
            // target. Other conversation types are keyed by id alone, and their target info is
            // cast to GroupInfo.
            targetId = message.getTargetID() + message.getTargetAppKey();
            isQuiet2 = (1 == ((UserInfo) message.getTargetInfo()).getNoDisturb());
        } else {
            targetId = message.getTargetID();
            isQuiet2 = (1 == ((GroupInfo) message.getTargetInfo()).getNoDisturb());
        }
        boolean isQuiet3 = false;
        if (message.getSendingOptions() != null) {
            // The sender can turn off the notification through the sending options.
            isQuiet3 = !message.getSendingOptions().isShowNotification();
        }

        //与当前会话目标相同的消息不显示通知
        boolean isQuiet4 = (targetId.equals(AppGlobals.activeTargetId));
        //通知标志的最高位表示禁用了通知
        boolean isDisabledByUser = (JPushTimestamps.getNotificationFlags() & 0x80000000) != 0;
        //自定义消息若没有设置显示自定义通知，不显示通知栏消息
        boolean isDisableCustomList = false;
        boolean isEnableIOS = false;
        // A custom message is shown only when its sending options enable a custom notification.
        if (message.getContentType() == ContentType.custom) {
            isDisableCustomList = true;
            if (message.getSendingOptions() != null) {
                isEnableIOS = message.getSendingOptions().isCustomNotficationEnabled();
            }
        }

        // Any single condition is enough to suppress the notification.
        boolean isQuiet = (isQuiet1 || isQuiet2 || isQuiet3 || isQuiet4 || isDisabledByUser || (isDisableCustomList && !isEnableIOS));
        if (isQuiet) {
            return;
        }

        // The low three bits of the same flags select sound (1), vibration (2) and lights (4).
        // Within 5000 ms of the last alerting notification they are all cleared and lastNotifyTime
        // is left unchanged. For example, with the last alert at 10000, a notification at 13000
        // posts silently and one at 16000 alerts and moves the mark to 16000. Math.abs treats a
        // clock that moves backwards the same way.
        int hasPlayed = JPushTimestamps.getNotificationFlags();
        long currTime = System.currentTimeMillis();
        long deltaTime = Math.abs(currTime - lastNotifyTime);
        if (deltaTime < 5000) {
            hasPlayed = 0;
        } else {
            lastNotifyTime = currTime;
        }

        // Fetches the conversation, or creates it when absent. A null result is logged and no
        // notification is posted.
        ConversationImpl conversation = ConversationManager.getInstance().
                fetchOrCreateConversation(message.getTargetType(), message.getTargetID(), message.getTargetAppKey());
        int unReadMsgCount;

        CharSequence tickerText;
        String contentTitle, notificationTitle, unReadPrompt = "";
        if (conversation == null) {
            Logger.warn(STRINGS[1], STRINGS[26]);
            return;
        }

        unReadMsgCount = conversation.getUnReadMsgCnt();
        UserInfoEntity entity = (UserInfoEntity) message.getFromUser();
        contentTitle = message.getFromName();
        // The sender name from the message is kept when it is non-empty and its name type is 1.
        // Otherwise a non-empty note name replaces it. If there is no note name and the name is
        // empty, the display name is used, or the sender id when there is no user entity. A
        // non-empty name of another type with no note name stays as it is.
        if (TextUtils.isEmpty(contentTitle) || message.getFromNameType() != 1) {
            if (entity != null && !TextUtils.isEmpty(entity.getNotename())) {
                contentTitle = entity.getNotename();
            } else if (TextUtils.isEmpty(contentTitle)) {
                if (entity != null) {
                    contentTitle = entity.getDisplayName(false);
                } else {
                    contentTitle = message.getFromID();
                }
            }
        }

        if (unReadMsgCount > 1) {
            // The unread suffix is added only for counts above 1. A fixed locale keeps the number
            // format independent of the device setting.
            unReadPrompt = String.format(Locale.CHINA, STRINGS[23], unReadMsgCount);
        }

        //群聊的通知标题使用群名或会话标题
        String conversationTitle = contentTitle;
        // For group conversations the title is the group name, then the conversation title, then a
        // fixed label, in that order.
        if (ConversationType.group == conversation.getType()) {
            GroupBasicInfo group = (InternalGroupInfo) conversation.getTargetInfo();
            conversationTitle = group == null || TextUtils.isEmpty(group.getGroupName()) ?
                    (TextUtils.isEmpty(conversation.getTitle()) ? STRINGS[37] : conversation.getTitle()) : group.getGroupName();
        }
        notificationTitle = conversationTitle + unReadPrompt;

        //启用自定义通知时，通知标题和内容由消息的发送选项设定
        String content;
        // Prompt messages show only their prompt text, with no sender prefix.
        if (message.getContentType() == ContentType.prompt) {
            PromptContent promptContent = (PromptContent) message.getContent();
            content = promptContent.getPromptText();
            tickerText = content;
        } else {
            // With a custom notification, the sending options supply both the title and the text,
            // replacing the computed title. Their at-prefix is added when the message mentions
            // this user or everyone.
            if (message.getSendingOptions() != null && message.getSendingOptions().isCustomNotficationEnabled()) {
                content = message.getSendingOptions().getNotificationText();
                notificationTitle = message.getSendingOptions().getNotificationTitle();
                String atString = "";
                if (message.isAtMe() || message.isAtAll()) {
                    atString += message.getSendingOptions().getNotificationAtPrefix();
                }
                Logger.debug(STRINGS[1], STRINGS[22] + message.isAtMe() + STRINGS[31] + message.isAtAll() + STRINGS[36] + message.getSendingOptions().getNotificationAtPrefix());
                content = atString + content;
                Logger.debug(STRINGS[1], STRINGS[38] + content);
                tickerText = content;
            } else {
                // When both mention flags are set, the everyone label wins because it is assigned
                // second.
                String atString = "";
                if (message.isAtMe()) {
                    atString = STRINGS[17];
                }
                if (message.isAtAll()) {
                    atString = STRINGS[15];
                }
                String prefix = atString + contentTitle + "";
                // Each type has its own text label and ticker label. The default case covers
                // custom and any other type.
                switch (message.getContentType()) {
                    case text:
                        content = prefix + ((TextContent) message.getContent()).getText();
                        tickerText = content;
                        break;
                    case image:
                        content = prefix + STRINGS[24];
                        tickerText = prefix + STRINGS[20];
                        break;
                    case voice:
                        content = prefix + STRINGS[34];
                        tickerText = prefix + STRINGS[11];
                        break;
                    case location:
                        content = prefix + STRINGS[30];
                        tickerText = prefix + STRINGS[25];
                        break;
                    case file:
                        content = prefix + STRINGS[29];
                        tickerText = prefix + STRINGS[21];
                        break;
                    case video:
                        content = prefix + STRINGS[27];
                        tickerText = prefix + STRINGS[16];
                        break;
                    default:
                        content = prefix + STRINGS[13];
                        tickerText = prefix + STRINGS[39];
                        break;
                }
            }
        }

        // A tap broadcasts to IMReceiver with the package name as category. The extras carry the
        // target id, app key, conversation type and server message id.
        Intent intent = new Intent(AppGlobals.context, IMReceiver.class);
        intent.addCategory(AppGlobals.context.getPackageName());
        intent.putExtra(STRINGS[32], STRINGS[33]);
        intent.putExtra(STRINGS[14], message.getTargetID());
        intent.putExtra(STRINGS[35], message.getTargetAppKey());
        intent.putExtra(STRINGS[19], conversation.getType().toString());
        intent.putExtra(STRINGS[18], message.getServerMessageId());
        // The hash of target id plus app key is used as both the PendingIntent request code and
        // the notification id. Each conversation therefore keeps one notification that later
        // messages replace, and cancelNotification computes the same id. FLAG_UPDATE_CURRENT
        // refreshes the extras of an existing PendingIntent.
        int requestCode = (message.getTargetID() + message.getTargetAppKey()).hashCode();
        PendingIntent notificationIntent = PendingIntent.getBroadcast(AppGlobals.context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification nf;
        // Below API 11 the legacy Notification fields are filled in by hand, because the builder
        // is not available.
        if (Build.VERSION.SDK_INT < 11) {
            nf = new Notification();
            nf.setLatestEventInfo(AppGlobals.context, notificationTitle, content, notificationIntent);
            nf.icon = appInfo.icon;
            nf.when = System.currentTimeMillis();
            nf.tickerText = tickerText;
            nf.flags = Notification.FLAG_AUTO_CANCEL;
        } else {
            Notification.Builder builder = new Notification.Builder(AppGlobals.context)
                    .setContentTitle(notificationTitle)
                    .setContentText(content)
                    .setTicker(tickerText)
                    .setSmallIcon(appInfo.icon)
                    .setLargeIcon(BitmapFactory.decodeResource(AppGlobals.context.getResources(), appInfo.icon))
                    .setAutoCancel(true)
                    .setContentIntent(notificationIntent);

            final String channelId = STRINGS[12];
            // On API 26 and above the channel id is set through reflection. A failure is printed
            // and the notification is still built without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    Method setChnId = builder.getClass().getMethod(STRINGS[28], String.class);
                    setChnId.invoke(builder, channelId);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }

            // Below API 16 getNotification is used, because build is not available there.
            if (Build.VERSION.SDK_INT < 16) {
                nf = builder.getNotification();
            } else {
                nf = builder.build();
            }
        }

        // The bits were cleared inside the five-second window, so a notification posted then makes
        // no sound, vibration or light.
        if ((hasPlayed & 1) != 0) {
            nf.defaults |= Notification.DEFAULT_SOUND;
        }
        if ((hasPlayed & 2) != 0) {
            nf.defaults |= Notification.DEFAULT_VIBRATE;
        }
        if ((hasPlayed & 4) != 0) {
            nf.flags |= Notification.FLAG_SHOW_LIGHTS;
            nf.defaults |= Notification.DEFAULT_LIGHTS;
        }

        if (nf != null) {
            notificationManager.notify(requestCode, nf);
        }
    }

    /**
     * Returns at once for a null message. Otherwise it fetches the conversation and, if the
     * target's data is missing locally, starts background tasks to load it. It then posts the
     * message event and shows the notification, as far as the flags allow. A missing conversation
     * is only logged.
     */
    private void handleMessage(final ChatMessage message, final boolean refresh, final boolean notifyUser) {
        if (null == message) {
            Logger.info(STRINGS[1], STRINGS[5]);
            return;
        }

        ConversationImpl conversation = ConversationManager.getInstance().
                fetchOrCreateConversation(message.getTargetType(), message.getTargetID(), message.getTargetAppKey());
        if (conversation != null) {
            //fetch the conversation target's info if it is not stored locally
            switch (conversation.getType()) {
                case single:
                    UserInfo uInfo = UserInfoCache.getInstance().
                            getUserByAccount(conversation.getTargetId(), conversation.getTargetAppKey());
                    // The user is fetched only when it is absent from the cache.
                    if (uInfo == null) {
                        GetUserInfoTask task = new GetUserInfoTask(conversation.getTargetId(), conversation.getTargetAppKey(), null, false, false, true);
                        task.execute();
                    }
                    break;
                case group:
                    long groupID = -1L;
                    try {
                        // A group id that does not parse as a long ends handling here: no event is
                        // posted and no notification is shown.
                        groupID = Long.parseLong(conversation.getTargetId());
                    } catch (NumberFormatException e) {
                        Logger.critical(STRINGS[1], STRINGS[4]);
                        return;
                    }

                    InternalGroupInfo gInfo = GroupTable.queryGroup(groupID);
                    // If the group is unknown, the whole group info is fetched. If it is known but
                    // has no member ids, only the members are fetched.
                    if (gInfo == null) {
                        GetGroupInfoTask task = new GetGroupInfoTask(groupID, null, false, false, false);
                        task.execute();
                    } else {
                        Set<Long> memberUids = gInfo.getMemberUids();
                        if (memberUids == null || memberUids.isEmpty()) {
                            GetGroupMembersTask task = new GetGroupMembersTask(groupID, null, false, true);
                            task.execute();
                        }
                    }
                    break;
                default:
                    break;
            }
            if (notifyUser) {
                UserInfo senderInfo = message.getFromUser();
                // The message reports a newer user-info modification time than the cached sender,
                // so the sender's info is fetched again.
                if (senderInfo != null && message.getSenderUserInfoMTime() > senderInfo.getmTime()) {
                    Logger.debug(STRINGS[1], STRINGS[6]);
                    GetUserInfoTask task = new GetUserInfoTask(senderInfo.getUserID(), null, true, false, false);
                    task.execute();
                }
                // The server message id is recorded on the conversation before the event is
                // posted.
                conversation.addPendingMsgId(message.getServerMessageId(), message.getCreateTime());
                postMessageEvent(0, STRINGS[7], message);
            }
            // Only received messages can notify; sent ones never do.
            if (refresh && message.getDirect() == MessageDirect.receive) {
                showNotification(message);
            }
        } else {
            Logger.debug(STRINGS[1], STRINGS[3]);
        }
    }

    /**
     * 将协议消息转换成消息并分发
     *
     * @param pm      协议消息
     * @param refresh true-生成通知 false-不生成
     * @param isSync  true-派发消息事件 false-不派发
     * @return 转换后的消息，未初始化时返回null
     */
    public ChatMessage sendMessage(final ProtoMessage pm, final boolean refresh, final boolean isSync, int duration) {
        if (!ConfigChecker.isInitialized(STRINGS[9])) {
            Logger.error(STRINGS[1], STRINGS[8]);
            return null;
        }

        String content = pm.getContent().toStringUtf8();

        Logger.debug(STRINGS[1], STRINGS[10] + content);

        ChatMessage message = (ChatMessage) MessageConverter.parseRawMessage(pm, duration);

        if (!autoDownloadMedia(message, refresh, isSync, false)) {
            dispatchMessage(message, refresh, isSync);
        }

        return message;
    }

    /**
     * 应用层收到消息会调用的方法，将消息转化成msg并分发
     */
    public Collection<ChatMessage> onMessagesReceived(long cmd,
                                                      List<SendMessageRequest> smrs, Map<Long, MemberInfo> mems,
                                                      Collection<Long> loadedConvIds,
                                                      Collection<Long> pending
    ) {
        if (!ConfigChecker.isInitialized(STRINGS[42])) {
            Logger.error(STRINGS[1], STRINGS[41]);
            return null;
        }
        List<ChatMessage> objs = MessageConverter.
                buildMessageList(cmd, smrs, mems, loadedConvIds, pending);
        if (objs == null) {
            return null;
        }

        ChatMessage previousMessage;
        int idx;
        Object[] messageObjs = objs.toArray();
        boolean isMessages = !loadedConvIds.isEmpty();
        boolean isLastMessage = false;
        int arraySize = messageObjs.length;
        short limitForDownloadPerTime = 20;
        boolean shouldBeAutoDownloaded;
        previousMessage = null;
        for (idx = 0; idx < arraySize; ++idx) {
            ChatMessage message = (ChatMessage) messageObjs[idx];
            // Remembers the latest message so far whose options allow a notification. That
            // message, rather than the last one, is dispatched when the last message is not
            // downloaded.
            if (message.getSendingOptions().isShowNotification()) {
                previousMessage = message;
            }

            //只有最后limitForDownloadPerTime条消息会自动下载
            shouldBeAutoDownloaded = !(arraySize > limitForDownloadPerTime && arraySize - limitForDownloadPerTime > idx);
            //判断媒体消息是否需要自动下载
            shouldBeAutoDownloaded = shouldBeAutoDownloaded &&
                    ((message.getContent() instanceof MediaContent) || (message.getContent() instanceof CompoundContent));
            if (arraySize - 1 == idx) {
                isLastMessage = true;
            }

            // A downloaded message is dispatched from the callback, which refreshes only for the
            // last message. A last message that is not downloaded instead dispatches the
            // remembered message with refresh on and no event.
            if (shouldBeAutoDownloaded) {
                autoDownloadMedia(message, isMessages && isLastMessage, false, true);
            } else if (isMessages && isLastMessage) {
                dispatchMessage(previousMessage, true, false);
            }
        }
        return objs;
    }

    /**
     * A null message is ignored. Otherwise showNotification applies all of its quiet checks.
     */
    public void notifyMessage(ChatMessage message) {
        if (message != null) {
            showNotification(message);
        }
    }

    /**
     * Runs sendMessage on the Task executor with notification and event both enabled, and with -1
     * as the duration.
     */
    public void enqueueMessage(final ProtoMessage pm) {
        Task.
                submit(new Runnable() {
                    @Override
                    public void run() {
                        sendMessage(pm, true, true, -1);
                    }
                });
    }

    /**
     * Runs loadMessage on the Task executor, with notification enabled and the given audio
     * duration.
     */
    public void enqueueReceived(final SendMessageRequest smr, final int duration) {
        Task.
                submit(new Runnable() {
                    @Override
                    public void run() {
                        loadMessage(smr, true, duration);
                    }
                });
    }

    /**
     * Uses the same hash that showNotification uses as the notification id. A null id or app key
     * cancels nothing.
     */
    public void cancelNotification(String targetId, String targetAppKey) {
        if (targetId != null && targetAppKey != null) {
            notificationManager.cancel((targetId + targetAppKey).hashCode());
        }
    }

    /**
     * Clearing the running flag makes later dispatches queue again until the next start2. Messages
     * already queued are dropped.
     */
    public void clearNotifications() {
        notificationManager.cancelAll();
        running.set(false);
        queue.clear();
    }

    /**
     * Drains the queued messages on a new thread. Messages dispatched after the flag is set go
     * straight to handleMessage on the caller's thread while the drain runs.
     */
    public void start2() {
        running.set(true);
        if (running.get()) {
            Logger.debug(STRINGS[1], STRINGS[40] + queue.messages);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    while (queue.hasMessages()) {
                        Logger.debug(RUNNER_STRINGS[0], RUNNER_STRINGS[1] + queue.messages);
                        PendingMessage pm = (PendingMessage) queue.poll();

                        handleMessage(pm.message, pm.refresh, pm.notifyUser);
                    }
                }

            }).start();
        }
    }

    /**
     * Carries one message's refresh and notifyUser choices from autoDownloadMedia to
     * dispatchMessage after its download ends.
     */
    private final class MessageDownloadCallback extends DownloadCompletionCallback {

        private ChatMessage message;
        private boolean refresh = true;
        private boolean notifyUser = true;

        MessageDownloadCallback(ChatMessage message, boolean refresh, boolean notifyUser) {
            super(false);
            this.message = message;
            this.refresh = refresh;
            this.notifyUser = notifyUser;
        }

        /**
         * Status 0 means success. For voice content the file becomes the local path, for image
         * content the local thumbnail path, and the content is saved to the conversation. Any
         * other status marks the message as a failed receive. Compound messages skip both updates.
         * A missing conversation ends the callback without dispatching.
         */
        @Override
        public void onComplete(int status, String desc, File file) {
            String targetID = message.getTargetID();

            ConversationType type = message.getTargetType();
            ConversationImpl conv = ConversationManager.getInstance().
                    fetchOrCreateConversation(type, targetID, message.getTargetAppKey());
            if (conv == null) {
                Logger.warn(CALLBACK_STRINGS[1], CALLBACK_STRINGS[0]);
                return;
            }
            MessageStatus ms = MessageStatus.receive_success;
            if (message.getContent() instanceof CompoundContent) {
                //图文混排的消息无需更新自己的状态
            } else {
                if (status == 0) {
                    switch (message.getContentType()) {
                        case voice:
                            VoiceContent voiceContent = (VoiceContent) message.getContent();
                            voiceContent.setLocalPath(file.getAbsolutePath());
                            break;
                        case image:
                            ImageContent imageContent = (ImageContent) message.getContent();
                            imageContent.setLocalThumbnailPath(file.getAbsolutePath());
                            break;
                        default:
                            break;
                    }
                    conv.updateMessageContent(message, message.getContent());
                } else {
                    ms = MessageStatus.receive_fail;
                }
                conv.updateMessageStatus(message, ms);
            }

            // Dispatched whether the download succeeded or failed, so the message still reaches
            // handling.
            dispatchMessage(message, refresh, notifyUser);
        }

    }
}
