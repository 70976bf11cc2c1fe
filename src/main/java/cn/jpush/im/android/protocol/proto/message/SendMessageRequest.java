/*
 * Reads a delivered message and its options from the wire, by field number. The top level gives
 * ids, type and time; MessageBody gives the JSON content and its NotificationOptions; SendOptions
 * gives the silent flag. Nested getters wrap the sub-messages in their own types, so a caller
 * reaches the notification text through
 * getMessageBody().getNotificationOptions().getNotificationText().
 */
package cn.jpush.im.android.protocol.proto.message;

import cn.jpush.im.android.core.protocol.WireMessage;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;

/**
 * A message as the server delivers it with its sending options: serverMessageId 1, senderUid 2, targetId 3,
 * msgType 4, createTime 5, messageBody 6, sendOptions 7.
 */
public final class SendMessageRequest extends WireMessage {
    SendMessageRequest(UnknownFieldSet fields) {
        super(fields);
    }

    public static SendMessageRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return new SendMessageRequest(parse(data));
    }

    public long getServerMessageId() {
        return varint(1);
    }

    public long getSenderUid() {
        return varint(2);
    }

    public long getTargetId() {
        return varint(3);
    }

    /**
     * Narrowed to int, so only the low 32 bits of the varint are kept.
     */
    public int getMsgType() {
        return (int) varint(4);
    }

    public long getCreateTime() {
        return varint(5);
    }

    public MessageBody getMessageBody() {
        return message(6, MessageBody::new);
    }

    public SendOptions getSendOptions() {
        return message(7, SendOptions::new);
    }

    /** The message JSON (1) and its notification options (2). */
    public static final class MessageBody extends WireMessage {
        MessageBody(UnknownFieldSet fields) {
            super(fields);
        }

        public ByteString getContentBytes() {
            return bytes(1);
        }

        /**
         * Same bytes as getContentBytes.
         */
        public ByteString getContent() {
            return getContentBytes();
        }

        public NotificationOptions getNotificationOptions() {
            return message(2, NotificationOptions::new);
        }
    }

    /** custom (1), title (2), text (3), at-prefix (4). */
    public static final class NotificationOptions extends WireMessage {
        NotificationOptions(UnknownFieldSet fields) {
            super(fields);
        }

        /**
         * Any nonzero varint counts as enabled, so 1 and 2 both read as true.
         */
        public boolean isCustomNotificationEnabled() {
            return varint(1) != 0;
        }

        public ByteString getNotificationTitle() {
            return bytes(2);
        }

        public ByteString getNotificationText() {
            return bytes(3);
        }

        public ByteString getNotificationAtPrefix() {
            return bytes(4);
        }
    }

    /** silent (1): no notification. */
    public static final class SendOptions extends WireMessage {
        SendOptions(UnknownFieldSet fields) {
            super(fields);
        }

        /**
         * Same rule as the notification flag: any nonzero value means silent.
         */
        public boolean isSilent() {
            return varint(1) != 0;
        }
    }
}
