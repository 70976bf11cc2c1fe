/*
 * Reads the server's paged answer to a conversation sync from its wire fields, by field number.
 * SyncResponse parses the raw bytes and hands out its Convs, Convs gives each ConvInfo, and each
 * ConvInfo gives the MsgInfo entries of its msgs and extras fields. Every getter reads its field
 * from the field set that WireMessage keeps.
 */
package cn.jpush.im.android.network.proto;

import cn.jpush.im.android.core.protocol.WireMessage;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;

import java.util.List;

/** The server's answer to a conversation sync, a page at a time. */
public final class SyncProto {
    /**
     * No instances: the class only groups the nested message types.
     */
    private SyncProto() {
    }

    /** count 1 (the page), latestMsgId 2, convs 3. */
    public static final class SyncResponse extends WireMessage {
        SyncResponse(UnknownFieldSet fields) {
            super(fields);
        }

        public static SyncResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return new SyncResponse(parse(data));
        }

        /**
         * The varint is narrowed to int, so only its low 32 bits are kept.
         */
        public int getCount() {
            return (int) varint(1);
        }

        public long getLatestMsgId() {
            return varint(2);
        }

        public Convs getConvs() {
            return message(3, Convs::new);
        }
    }

    /** convInfo 1 (repeated). */
    public static final class Convs extends WireMessage {
        Convs(UnknownFieldSet fields) {
            super(fields);
        }

        public List<ConvInfo> getConvInfoList() {
            return messages(1, ConvInfo::new);
        }

        /**
         * Builds the full list of field 1 just to count it; a caller that also needs the entries
         * can call getConvInfoList once and take its size.
         */
        public int getConvCount() {
            return getConvInfoList().size();
        }
    }

    /** username 1 (the conversation key), msgs 2, extras 3. */
    public static final class ConvInfo extends WireMessage {
        ConvInfo(UnknownFieldSet fields) {
            super(fields);
        }

        /**
         * The conversation key comes back as raw bytes, and the caller chooses how to decode them.
         */
        public ByteString getUsername() {
            return bytes(1);
        }

        public List<MsgInfo> getMsgsList() {
            return messages(2, MsgInfo::new);
        }

        public List<MsgInfo> getExtrasList() {
            return messages(3, MsgInfo::new);
        }
    }

    /** msgId 1, createTime 2, fromUid 3. */
    public static final class MsgInfo extends WireMessage {
        MsgInfo(UnknownFieldSet fields) {
            super(fields);
        }

        public long getMsgId() {
            return varint(1);
        }

        public long getCreateTime() {
            return varint(2);
        }

        public long getFromUid() {
            return varint(3);
        }
    }
}
