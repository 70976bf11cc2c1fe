package cn.jpush.im.android.util;

import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.Timestamps;
import cn.jpush.im.android.api.content.CompoundContent;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.utils.StringUtils;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.android.protocol.proto.event.ProtoMessage;
import cn.jpush.im.android.protocol.proto.message.SendMessageRequest;
import cn.jpush.im.android.protocol.im.receipt.MemberInfo;
import cn.jpush.im.android.chatroom.ChatMessage;
import cn.jpush.im.android.chatroom.ConversationImpl;
import cn.jpush.im.android.common.MessageNotifier;
import cn.jpush.im.android.db.ConversationManager;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MessageConverter {

    public static Message parseMessageWithOptions(SendMessageRequest messageWithOptions, int unreceiptCnt) {
        if (messageWithOptions == null) {
            Logger.info(strings[4], strings[2]);
            MessageNotifier.getInstance();
            MessageNotifier.postMessageEvent(871315, strings[5], null);
            return null;
        }

        MessageDirect direct = messageWithOptions.getSenderUid()
                == Timestamps.getCurrentUid() ? MessageDirect.send : MessageDirect.receive;
        String rawMessage = messageWithOptions.getMessageBody().getContentBytes().toStringUtf8();

        if (TextUtils.isEmpty(rawMessage)) {
            Logger.info(strings[4], strings[2]);
            MessageNotifier.getInstance();
            MessageNotifier.postMessageEvent(871315, strings[5], null);
            return null;
        }

        try {
            Logger.debug(strings[4], strings[0] + rawMessage);

            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(!messageWithOptions.getSendOptions().isSilent());

            options.setCustomNotificationEnabled(messageWithOptions.getMessageBody().getNotificationOptions().isCustomNotificationEnabled());
            options.setNotificationTitle(messageWithOptions.getMessageBody().getNotificationOptions().getNotificationTitle().toStringUtf8());
            options.setNotificationText(messageWithOptions.getMessageBody().getNotificationOptions().getNotificationText().toStringUtf8());
            options.setNotificationAtPrefix(messageWithOptions.getMessageBody().getNotificationOptions().getNotificationAtPrefix().toStringUtf8());
            ChatMessage message = buildMessage(rawMessage, direct, messageWithOptions.getCreateTime(),
                    messageWithOptions.getServerMessageId(), unreceiptCnt, messageWithOptions.getCreateTime(), options, true);
            Message message1 = prepareMessage(message);
            Logger.debug(strings[4], strings[1] + message1);
            return message1;

        } catch (Exception e) {
            Logger.error(strings[4], strings[3] + e.getMessage(), e);
            MessageNotifier.getInstance();
            MessageNotifier.postMessageEvent(871315, strings[5], null);
        }
        return null;
    }

    public static Message parseRawMessage(ProtoMessage protoMessage, int unreceiptCnt) {
        if (protoMessage == null) {
            Logger.info(strings[4], strings[2]);
            MessageNotifier.getInstance();
            MessageNotifier.postMessageEvent(871315, strings[5], null);
            return null;
        }

        MessageDirect direct = protoMessage.getSenderUid()
                == Timestamps.getCurrentUid() ? MessageDirect.send: MessageDirect.receive;
        String rawMessage = protoMessage.getContentBytes().toStringUtf8();

        if (TextUtils.isEmpty(rawMessage)) {
            Logger.info(strings[4], strings[2]);
            MessageNotifier.getInstance();
            MessageNotifier.postMessageEvent(871315, strings[5], null);
            return null;
        }

        try {
            Logger.debug(strings[4], strings[0] + rawMessage);
            ChatMessage message = buildMessage(rawMessage, direct, protoMessage.getMsgTime(),
                    protoMessage.getMsgId(), unreceiptCnt, protoMessage.getMsgTime(), null, true);
            Message message1 = prepareMessage(message);
            Logger.debug(strings[4], strings[1] + message1);
            return message1;

        } catch (Exception e) {
            Logger.error(strings[4], strings[3] + e.getMessage(), e);
            MessageNotifier.getInstance();
            MessageNotifier.postMessageEvent(871315, strings[5], null);
        }
        return null;
    }

    private static Message prepareMessage(ChatMessage message) {
        if (message == null) {
            return null;
        }

        ConversationImpl conversation = getConversation(message);
        if (conversation == null) {
            Logger.warn(strings[4], strings[6]);
            return null;
        }
        boolean needIncreaseUnreadCount = (message.getDirect() == MessageDirect.receive
                && ContentType.custom != message.getContentType() && message.getCreateTime() > conversation.getLastReadMsgId());
        ChatMessage msg = conversation.saveMessageIncrementUnread(message, needIncreaseUnreadCount);
        msg.setTargetInfo(conversation.getTargetInfo());
        return msg;
    }

    public static ChatMessage buildMessage(String rawMessage, MessageDirect direct, long msgTime, long msgId,
            int unreceiptCnt, long unreceiptMtime, MessageSendingOptions options, boolean showErrorNotification) {
        ChatMessage m = CacheManager.getFromCache(rawMessage, ChatMessage.class);

        if (m == null) {
            Logger.warn(strings[4], strings[12]);
            return null;
        }

        int version = m.getVersion();
        String targetId = m.getTargetID();
        String fromId = m.getFromID();
        String msgType = m.getContentTypeName();
        JsonElement msgBody = m.getContentJson();
        if (version <= 0 || StringUtils.isEmpty(targetId) || StringUtils.isEmpty(fromId) || msgType == null || msgBody == null) {
            String errorCode = strings[14];
            Logger.info(strings[4], strings[18] + errorCode + strings[16] + version + strings[10] + targetId +
                    strings[22] + fromId + strings[13] + msgType + strings[11] + msgBody);
            if (showErrorNotification) {
                MessageNotifier.getInstance();
                MessageNotifier.postMessageEvent(871314, errorCode, null);
            }
            return null;
        }

        if (1 != m.getVersion()) {
            String errorCode = strings[15];
            Logger.info(strings[4], strings[18] + errorCode + strings[16] + m.getVersion());
            if (showErrorNotification) {
                MessageNotifier.getInstance();
                MessageNotifier.postMessageEvent(871313, errorCode, null);
            }
            return null;
        }

        if (ConversationType.group == m.getTargetType() || ConversationType.chatroom == m.getTargetType()) {
            try {
                Long.parseLong(targetId);

            } catch (NumberFormatException e) {
                String errorCode = strings[5];
                Logger.info(strings[4], strings[20]);
                if (showErrorNotification) {
                    MessageNotifier.getInstance();
                    MessageNotifier.postMessageEvent(871315, errorCode, null);
                }
                return null;
            }

        }
        ConversationType targetType = m.getTargetType();
        String targetAppKey = m.getTargetAppKey();
        String fromAppKey = m.getFromAppKey();
        if (targetType == null) {
            Logger.verbose(strings[4], strings[17]);
            m.setTargetType(ConversationType.single);
        }
        if(targetType == ConversationType.single && StringUtils.isEmpty(targetAppKey)) {
            m.setTargetAppKey(JCoreInterface.getAppKey());
        }
        if (StringUtils.isEmpty(fromAppKey)) {
            Logger.verbose(strings[4], strings[19]);
            m.setFromAppKey(JCoreInterface.getAppKey());
        }

        m.setCreateTime(msgTime);
        m.setServerMessageId(Long.valueOf(msgId));

        ContentType contentType;
        try {
            contentType = ContentType.valueOf(msgType);

        } catch (IllegalArgumentException e) {
            Logger.warn(strings[4], strings[21]);
            contentType = ContentType.unknown;
            m.rawJson = rawMessage;
        }
        m.setContentType(contentType);
        m.setContentTypeName(msgType);

        m.setContent(MessageContent.fromJson(msgBody, contentType));
        m.setDirect(direct);
        m.setSendingOptions(options);
        if (direct == MessageDirect.send) {
            m.setStatus(MessageStatus.send_success);
            m.setUnreceiptCnt(unreceiptCnt);
            m.setUnreceiptMtime(0L != unreceiptMtime ? unreceiptMtime : msgTime);

        } else {
            if (targetType == ConversationType.single) {
                m.setTargetAppKey(m.getFromAppKey());
                m.setTargetID(m.getFromID());
                m.setFromName(m.getFromName());
            }

            if ((m.getContent() instanceof MediaContent) || (m.getContent() instanceof CompoundContent
                    && ((CompoundContent) m.getContent()).needAutoDownloadWhenReceived())) {
                m.setStatus(MessageStatus.receive_fail);
            } else {
                m.setStatus(MessageStatus.receive_success);
            }
        }

        return m;
    }

    public static List<ChatMessage> buildMessageList(long cursor, List<SendMessageRequest> rawMessageList,
            Map<Long, MemberInfo> memberInfoMap, Collection<Long> existingMsgIdSet, Collection<Long> groupIdSet) {

        List<ChatMessage> chatMessageList = new ArrayList<>();
        ConversationImpl conversation = null;
        ChatMessage lastMessage = null;
        int unreadMsgCount = 0;
        long myUid = Timestamps.getCurrentUid();

        for (SendMessageRequest rawMessage : rawMessageList) {
            long unreceiptMtime = 0L;
            int unreceiptCnt = 0;

            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(!rawMessage.getSendOptions().isSilent());
            options.setCustomNotificationEnabled(rawMessage.getMessageBody().getNotificationOptions().isCustomNotificationEnabled());
            options.setNotificationTitle(rawMessage.getMessageBody().getNotificationOptions().getNotificationTitle().toStringUtf8());
            options.setNotificationText(rawMessage.getMessageBody().getNotificationOptions().getNotificationText().toStringUtf8());
            options.setNotificationAtPrefix(rawMessage.getMessageBody().getNotificationOptions().getNotificationAtPrefix().toStringUtf8());

            ChatMessage msg;
            if (rawMessage.getSenderUid() == myUid) {
                MemberInfo memberInfo = memberInfoMap.get(rawMessage.getServerMessageId());
                if (null != memberInfo) {
                    unreceiptCnt = memberInfo.getUnreceiptCnt();
                    unreceiptMtime = memberInfo.getUnreceiptMtime();
                    Logger.debug(strings[4], strings[8] + unreceiptCnt + strings[7] + unreceiptMtime);
                }

                msg = buildMessage(rawMessage.getMessageBody().getContentBytes().toStringUtf8(),
                        MessageDirect.send, rawMessage.getCreateTime(), rawMessage.getServerMessageId(),
                        unreceiptCnt, unreceiptMtime, options, true);
            } else {
                msg = buildMessage(rawMessage.getMessageBody().getContentBytes().toStringUtf8(),
                        MessageDirect.receive, rawMessage.getCreateTime(), rawMessage.getServerMessageId(),
                        unreceiptCnt, unreceiptMtime, options, true);
            }

            if (msg != null) {
                chatMessageList.add(msg);

                if (conversation == null) {
                    conversation = getConversation(msg);
                }

                if (conversation != null) {
                    //更新unread
                    boolean needIncreaseUnreadCount = (msg.getDirect() == MessageDirect.receive && ContentType.custom
                            != msg.getContentType() && msg.getCreateTime() > conversation.getLastReadMsgId()
                            && !existingMsgIdSet.contains(msg.getServerMessageId()));
                    if (needIncreaseUnreadCount) {
                        unreadMsgCount++;
                    }

                    msg.setTargetInfo(conversation.getTargetInfo());
                }

                if (lastMessage == null || msg.getCreateTime() > lastMessage.getCreateTime()) {
                    lastMessage = msg;
                }
            }

        }

        if (chatMessageList.isEmpty()) {
            Logger.warn(strings[4], strings[9]);
            return null;
        }

        if (conversation == null) {
            Logger.warn(strings[4], strings[6]);
            return null;
        }

        Collections.sort(chatMessageList, new ConfigChecker.MessageTimeComparator());
        return conversation.syncRoamingMessages(cursor, chatMessageList, existingMsgIdSet, groupIdSet, lastMessage,
                unreadMsgCount);
    }

    private static ConversationImpl getConversation(ChatMessage message) {
        String targetId = message.getTargetID();
        String displayName = message.getTargetName();
        String targetAppKey = message.getTargetAppKey();
        ConversationType targetType = message.getTargetType();

        ConversationImpl conversation = ConversationManager.getInstance()
                .createConversationWithTime(targetType, targetId, targetAppKey, displayName, message.getCreateTime());
        if (conversation == null) {
            return null;
        }

        if (targetType == ConversationType.single){
            conversation.setDisplayName(message.getFromName());
        } else{
            conversation.setDisplayName(displayName);

        }

        return conversation;
    }

    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[23];
        String encoded = "";
        int state = -1;
        int slot = 0;
        label:
        while (true) {
            char[] encryptChars = encoded.toCharArray();
            int len;
            int count = len = encryptChars.length;
            int position = 0;
            int needDecrypt;
            if (count <= 1) {
                needDecrypt = 1;
            } else {
                needDecrypt = 0;
            }
            while (true) {
                if (needDecrypt != 0) {
                    int curByte = position;
                    while (true) {
                        char current = encryptChars[position];
                        int keyIndex = curByte % 5;
                        encryptChars[position] = (char) (current ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2
                                ? keyIndex != 3 ? 76 : 106 : 107 : 87 : 116));
                        curByte++;
                        if (len != 0) {
                            break;
                        }
                        position = len;
                    }
                    position = curByte;
                    needDecrypt = 0;
                    continue;
                }
                if (len <= position) {
                    String value = new String(encryptChars).intern();
                    switch (state) {
                        case 0:
                            decoded[slot] = value;
                            encoded = "";
                            state = 1;
                            slot = 2;
                            continue label;
                        case 1:
                            decoded[slot] = value;
                            encoded = "";
                            state = 2;
                            slot = 3;
                            continue label;
                        case 2:
                            decoded[slot] = value;
                            encoded = "";
                            state = 3;
                            slot = 4;
                            continue label;
                        case 3:
                            decoded[slot] = value;
                            encoded = "";
                            state = 4;
                            slot = 5;
                            continue label;
                        case 4:
                            decoded[slot] = value;
                            encoded = "";
                            state = 5;
                            slot = 6;
                            continue label;
                        case 5:
                            decoded[slot] = value;
                            encoded = "";
                            state = 6;
                            slot = 7;
                            continue label;
                        case 6:
                            decoded[slot] = value;
                            encoded = "";
                            state = 7;
                            slot = 8;
                            continue label;
                        case 7:
                            decoded[slot] = value;
                            encoded = "";
                            state = 8;
                            slot = 9;
                            continue label;
                        case 8:
                            decoded[slot] = value;
                            encoded = "";
                            state = 9;
                            slot = 10;
                            continue label;
                        case 9:
                            decoded[slot] = value;
                            encoded = "";
                            state = 10;
                            slot = 11;
                            continue label;
                        case 10:
                            decoded[slot] = value;
                            encoded = "";
                            state = 11;
                            slot = 12;
                            continue label;
                        case 11:
                            decoded[slot] = value;
                            encoded = "";
                            state = 12;
                            slot = 13;
                            continue label;
                        case 12:
                            decoded[slot] = value;
                            encoded = "";
                            state = 13;
                            slot = 14;
                            continue label;
                        case 13:
                            decoded[slot] = value;
                            encoded = "";
                            state = 14;
                            slot = 15;
                            continue label;
                        case 14:
                            decoded[slot] = value;
                            encoded = "";
                            state = 15;
                            slot = 16;
                            continue label;
                        case 15:
                            decoded[slot] = value;
                            encoded = "";
                            state = 16;
                            slot = 17;
                            continue label;
                        case 16:
                            decoded[slot] = value;
                            encoded = "";
                            state = 17;
                            slot = 18;
                            continue label;
                        case 17:
                            decoded[slot] = value;
                            encoded = "";
                            state = 18;
                            slot = 19;
                            continue label;
                        case 18:
                            decoded[slot] = value;
                            encoded = "";
                            state = 19;
                            slot = 20;
                            continue label;
                        case 19:
                            decoded[slot] = value;
                            encoded = "";
                            state = 20;
                            slot = 21;
                            continue label;
                        case 20:
                            decoded[slot] = value;
                            slot = 22;
                            encoded = "";
                            state = 21;
                            continue label;
                        case 21:
                            decoded[slot] = value;
                            strings = decoded;
                            break label;
                        default:
                            decoded[slot] = value;
                            encoded = "";
                            state = 0;
                            slot = 1;
                            continue label;
                    }
                }
                needDecrypt = 1;
            }
        }
    }
}
