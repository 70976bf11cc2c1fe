/*
 * Holds one protocol-buffer packet: header values (type, version, msgId, text), optional meta and
 * a payload whose message class depends on the type number. Outgoing packets come from the two
 * field constructors and are encoded by toProto. Incoming bytes go through the byte[] constructor,
 * which copies the header and meta and reads the payload field that matches the type. Both
 * switches key on the same type numbers, so a payload must be the class that toProto casts to for
 * its type. An unlisted type only logs a warning.
 */
package cn.jpush.im.android.protocol.request;

import cn.jpush.im.android.core.protocol.Type45Protos;
import cn.jpush.im.android.util.Logger;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

public final class Packet{
    private static final String[] STRINGS;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            // every char is XOR-ed with one of five values, chosen by its position
            do {
                int k = i % 5;
                chars[i] = (char) (chars[i] ^ (k == 0 ? 13 : k == 1 ? 27 : k == 2 ? 9 : k == 3 ? 46 : 34));
                i++;
            } while (i < chars.length);
            encoded[n] = new String(chars).intern();
        }
        STRINGS = encoded;
    }

    /**
     * Picks the payload field in both switches; the second constructor fixes it to 1000.
     */
    private int type;
    int version;
    long msgId;
    /**
     * True unless the second constructor is given false; toProto does not write it into the
     * packet.
     */
    private boolean needAck = true;
    String text;
    /**
     * Its class varies with type: ByteString for types 1000 and 60, and a generated protobuf
     * message for the others.
     */
    private Object payload;
     /**
      * Set only by the byte[] constructor here, and read directly within the package;
      * CallbackRequest.dispatchResponse takes its code from it.
      */
     cn.jpush.im.android.core.protocol.PacketProtos.PacketMeta meta;
     /**
      * Non-null only for packets parsed from bytes.
      */
     private cn.jpush.im.android.core.protocol.PacketProtos.PacketHeader header;
     /**
      * Printed by toString only when index >= 0 and this is non-null.
      */
     private String extra;

    /**
     * Leaves meta and header null and needAck true; payload must match type or toProto will fail
     * on the cast.
     */
    public Packet(int type, int version, long msgId, String text, Object payload) {
        this.type = type;
        this.version = version;
        this.msgId = msgId;
        this.text = text;
        this.payload = payload;
    }

    /**
     * Fixed type 1000 and version 1, so toProto expects the payload to be a ByteString.
     */
    public Packet(long msgId, String text, boolean needAck, Object payload) {
        this.type = 1000;
        this.version = 1;
        this.msgId = msgId;
        this.text = text;
        this.payload = payload;
        this.needAck = needAck;
    }

    /**
     * 根据pb协议解析原始数据
     * @param packet data
     */
    public Packet(byte[] packet) throws InvalidProtocolBufferException {
        // Malformed bytes make parseFrom throw InvalidProtocolBufferException, which leaves the
        // constructor, so no half-filled Packet is returned.
        cn.jpush.im.android.core.protocol.PacketProtos.ProtoPacket pbPacket = cn.jpush.im.android.core.protocol.PacketProtos.ProtoPacket.parseFrom(packet);
        this.header = pbPacket.getHeader();
        cn.jpush.im.android.core.protocol.PacketProtos.PacketBody data = pbPacket.getBody();
        this.type = header.getType();
        this.version = header.getVersion();
        this.msgId = header.getMsgId();
        // Protobuf returns an empty ByteString for an unset bytes field, so such a header gives an
        // empty text here.
        if(header.getText() != null) {
            this.text = header.getText().toStringUtf8();
        }

        // Meta is read before the switch, so it is kept even when the type is unknown.
        meta = data.getMeta();
        // Each case reads the body field named after the type number; for example, type 45 reads
        // getType45Payload. If the field is unset, the protobuf getter returns that message's
        // default instance.
        switch (type) {
        	case 1000:
        		// Type 1000 yields a raw ByteString.
        		payload = data.getType1000Payload();
        		break;
            case 1:
                payload = data.getType1Payload();
                break;
            case 2:
                payload = data.getType2Payload();
                break;
            case 3:
                payload = data.getType3Payload();
                break;
            case 4:
                payload = data.getType4Payload();
                break;
            case 5:
                payload = data.getType5Payload();
                break;
            case 6:
                payload = data.getType6Payload();
                break;
            case 7:
                payload = data.getType7Payload();
                break;
            case 8:
                payload = data.getType8Payload();
                break;
            case 9:
                payload = data.getType9Payload();
                break;
            case 10:
                payload = data.getType10Payload();
                break;
            case 11:
                payload = data.getType11Payload();
                break;
            case 12:
                payload = data.getType12Payload();
                break;
            case 13:
                payload = data.getType13Payload();
                break;
            case 14:
                payload = data.getType14Payload();
                break;
            case 15:
                payload = data.getType15Payload();
                break;
            case 16:
                payload = data.getType16Payload();
                break;
            case 18:
            	// Type 17 has no case, so it goes to the default branch.
            	payload = data.getType18Payload();
            	break;
            case 19:
            	payload = data.getType19Payload();
            	break;
            case 23:
                // Types 20 to 22 and 24 to 30 have no case and fall to the default branch.
                payload = data.getType23Payload();
                break;
            case 31:
                payload = data.getType31Payload();
                break;
            case 32:
                payload = data.getType32Payload();
                break;
            case 33:
                payload = data.getType33Payload();
                break;
            case 34:
                payload = data.getType34Payload();
                break;
            case 35:
                payload = data.getType35Payload();
                break;
            case 36:
                payload = data.getType36Payload();
                break;
            case 37:
                payload = data.getType37Payload();
                break;
            case 38:
                payload = data.getType38Payload();
                break;
            case 39:
                payload = data.getType39Payload();
                break;
            case 40:
                payload = data.getType40Payload();
                break;
            case 41:
                payload = data.getType41Payload();
                break;
            case 42:
                payload = data.getType42Payload();
                break;
            case 43:
                payload = data.getType43Payload();
                break;
            case 45:
                // Type 44 is absent from both switches.
                payload = data.getType45Payload();
                break;
            case 46:
                payload = data.getType46Payload();
                break;
            case 47:
                payload = data.getType47Payload();
                break;
            case 48:
                payload = data.getType48Payload();
                break;
            case 55:
                payload = data.getType55Payload();
                break;
            case 56:
                payload = data.getType56Payload();
                break;
            case 57:
                payload = data.getType57Payload();
                break;
            case 58:
                payload = data.getType58Payload();
                break;
            case 59:
                payload = data.getType59Payload();
                break;
            case 60:
                // Type 60 yields a ByteString, like type 1000.
                payload = data.getType60Payload();
                break;
            case 61:
                payload = data.getType61Payload();
                break;
            case 63:
                payload = data.getType63Payload();
                break;
            case 64:
                payload = data.getType64Payload();
                break;
            case 65:
                payload = data.getType65Payload();
                break;
            case 66:
                payload = data.getType66Payload();
                break;
            case 67:
                payload = data.getType67Payload();
                break;
            case 68:
                payload = data.getType68Payload();
                break;
            case 69:
                payload = data.getType69Payload();
                break;
            case 80:
                // Types 70 to 79 are absent from both switches.
                payload = data.getType80Payload();
                break;
            case 81:
                payload = data.getType81Payload();
                break;
            case 82:
                payload = data.getType82Payload();
                break;
            default:
                // An unlisted type keeps payload null; the header and meta are still filled.
                Logger.warn(STRINGS[0], STRINGS[1] + this.type);
                break;
        }
    }

    /**
     * Returns this so that calls can be chained after a constructor.
     */
    public Packet setText(String text) {
        this.text = text;
        return this;
    }

    /** The packet as sent: {@link #toProto}. */
    public cn.jpush.im.android.core.protocol.PacketProtos.ProtoPacket getProtocol() {
        return toProto();
    }

    /**
     * Encodes the current field values every time it is called, and the header flag is always 1.
     */
    public cn.jpush.im.android.core.protocol.PacketProtos.ProtoPacket toProto() {
        cn.jpush.im.android.core.protocol.PacketProtos.PacketHeader.Builder header_builder = cn.jpush.im.android.core.protocol.PacketProtos.PacketHeader.newBuilder()
                .setType(this.type).setVersion(this.version).setFlag(1).setMsgId(this.msgId);
        // A text that is null, or only whitespace after trimming, is left out of the header; a
        // non-blank text is written untrimmed.
        if (this.text != null && !"".equalsIgnoreCase(text.trim())) {
            header_builder.setText(ByteString.copyFromUtf8(this.text));
        }
        cn.jpush.im.android.core.protocol.PacketProtos.PacketHeader header = header_builder.build();
        cn.jpush.im.android.core.protocol.PacketProtos.ProtoPacket.Builder packet = cn.jpush.im.android.core.protocol.PacketProtos.ProtoPacket.newBuilder().setHeader(header);
        int type = this.type;
        Object payload = this.payload;
        cn.jpush.im.android.core.protocol.PacketProtos.PacketMeta meta = this.meta;
        cn.jpush.im.android.core.protocol.PacketProtos.PacketBody.Builder data = cn.jpush.im.android.core.protocol.PacketProtos.PacketBody.newBuilder();
        // Packets built locally have no meta, so their body carries none unless a class in this
        // package assigns the field.
        if(meta != null) {
            data.setMeta(meta);
        }
        // A null payload yields a body with meta only, and no warning is logged.
        if (payload != null) {
            // Each cast must name the class that the parse switch reads for the same type; a
            // payload of another class throws ClassCastException. For example, type 2 needs
            // Type1Protos.Type2Payload.
            switch (type) {
            	case 1000:
            		// Raw bytes for type 1000, matching the second constructor.
            		data.setType1000Payload((ByteString)payload);
            		break;
                case 1:
                    data.setType1Payload((cn.jpush.im.android.core.protocol.Type1Protos.Type1Payload)payload);
                    break;
                case 2:
                    data.setType2Payload((cn.jpush.im.android.core.protocol.Type1Protos.Type2Payload)payload);
                    break;
                case 3:
                    data.setType3Payload((cn.jpush.im.android.core.protocol.Type3Protos.Type3Payload)payload);
                    break;
                case 4:
                    data.setType4Payload((cn.jpush.im.android.core.protocol.Type3Protos.Type4Payload)payload);
                    break;
                case 5:
                    data.setType5Payload((cn.jpush.im.android.core.protocol.Type5Protos.Type5Payload)payload);
                    break;
                case 6:
                    data.setType6Payload((cn.jpush.im.android.core.protocol.Type5Protos.Type6Payload)payload);
                    break;
                case 7:
                    data.setType7Payload((cn.jpush.im.android.core.protocol.Type5Protos.Type7Payload)payload);
                    break;
                case 8:
                    data.setType8Payload((cn.jpush.im.android.core.protocol.Type8Protos.Type8Payload)payload);
                    break;
                case 9:
                    data.setType9Payload((cn.jpush.im.android.core.protocol.Type8Protos.Type9Payload)payload);
                    break;
                case 10:
                    data.setType10Payload((cn.jpush.im.android.core.protocol.Type8Protos.Type10Payload)payload);
                    break;
                case 11:
                    data.setType11Payload((cn.jpush.im.android.core.protocol.Type8Protos.Type11Payload)payload);
                    break;
                case 12:
                    data.setType12Payload((cn.jpush.im.android.core.protocol.Type8Protos.Type12Payload)payload);
                    break;
                case 13:
                    data.setType13Payload((cn.jpush.im.android.core.protocol.Type3Protos.Type13Payload)payload);
                    break;
                case 14:
                    data.setType14Payload((cn.jpush.im.android.core.protocol.Type3Protos.Type14Payload)payload);
                    break;
                case 15:
                    data.setType15Payload((cn.jpush.im.android.core.protocol.Type3Protos.Type15Payload)payload);
                    break;
                case 16:
                    data.setType16Payload((cn.jpush.im.android.core.protocol.Type3Protos.Type16Payload)payload);
                    break;
                case 18:
                	// Types 18 and 19 take Type5Protos classes, like types 5 to 7.
                	data.setType18Payload((cn.jpush.im.android.core.protocol.Type5Protos.Type18Payload)payload);
                	break;
                case 19:
                	data.setType19Payload((cn.jpush.im.android.core.protocol.Type5Protos.Type19Payload)payload);
                	break;
                case 23:
                    data.setType23Payload((cn.jpush.im.android.core.protocol.Type1Protos.Type23Payload)payload);
                    break;
                case 31:
                    data.setType31Payload((cn.jpush.im.android.core.protocol.Type3Protos.Type31Payload)payload);
                    break;
                case 32:
                    data.setType32Payload((cn.jpush.im.android.core.protocol.Type3Protos.Type32Payload)payload);
                    break;
                case 33:
                    data.setType33Payload((cn.jpush.im.android.core.protocol.Type3Protos.Type33Payload)payload);
                    break;
                case 34:
                    data.setType34Payload((cn.jpush.im.android.core.protocol.Type3Protos.Type34Payload)payload);
                    break;
                case 35:
                    data.setType35Payload((cn.jpush.im.android.core.protocol.Type3Protos.Type35Payload)payload);
                    break;
                case 36:
                    data.setType36Payload((cn.jpush.im.android.core.protocol.Type3Protos.Type36Payload)payload);
                    break;
                case 37:
                    data.setType37Payload((cn.jpush.im.android.core.protocol.Type3Protos.Type37Payload)payload);
                    break;
                case 38:
                    data.setType38Payload((cn.jpush.im.android.core.protocol.Type3Protos.Type38Payload)payload);
                    break;
                case 39:
                    data.setType39Payload((cn.jpush.im.android.core.protocol.Type39Protos.Type39Payload)payload);
                    break;
                case 40:
                    data.setType40Payload((cn.jpush.im.android.core.protocol.Type39Protos.Type40Payload)payload);
                    break;
                case 41:
                    data.setType41Payload((cn.jpush.im.android.core.protocol.Type39Protos.Type41Payload)payload);
                    break;
                case 42:
                    data.setType42Payload((cn.jpush.im.android.core.protocol.Type8Protos.Type42Payload)payload);
                    break;
                case 43:
                    data.setType43Payload((cn.jpush.im.android.core.protocol.Type8Protos.Type43Payload)payload);
                    break;
                case 45:
                    // Types 45 to 48 use the imported Type45Protos classes.
                    data.setType45Payload((Type45Protos.Type45Payload)payload);
                    break;
                case 46:
                    data.setType46Payload((Type45Protos.Type46Payload)payload);
                    break;
                case 47:
                    data.setType47Payload((Type45Protos.Type47Payload)payload);
                    break;
                case 48:
                    data.setType48Payload((Type45Protos.Type48Payload)payload);
                    break;
                case 55:
                    data.setType55Payload((cn.jpush.im.android.core.protocol.Type3Protos.Type55Payload)payload);
                    break;
                case 56:
                    data.setType56Payload((cn.jpush.im.android.core.protocol.Type8Protos.Type56Payload)payload);
                    break;
                case 57:
                    data.setType57Payload((cn.jpush.im.android.core.protocol.Type3Protos.Type57Payload)payload);
                    break;
                case 58:
                    data.setType58Payload((cn.jpush.im.android.core.protocol.Type3Protos.Type58Payload)payload);
                    break;
                case 59:
                    data.setType59Payload((cn.jpush.im.android.core.protocol.Type8Protos.Type59Payload)payload);
                    break;
                case 60:
                    // Type 60 takes raw bytes, like 1000.
                    data.setType60Payload((ByteString)payload);
                    break;
                case 61:
                    data.setType61Payload((cn.jpush.im.android.core.protocol.Type61Protos.Type61Payload)payload);
                    break;
                case 63:
                    data.setType63Payload((cn.jpush.im.android.core.protocol.Type63Protos.Type63Payload)payload);
                    break;
                case 64:
                    data.setType64Payload((cn.jpush.im.android.core.protocol.Type63Protos.Type64Payload)payload);
                    break;
                case 65:
                    data.setType65Payload((cn.jpush.im.android.core.protocol.Type8Protos.Type65Payload)payload);
                    break;
                case 66:
                    data.setType66Payload((cn.jpush.im.android.core.protocol.Type39Protos.Type66Payload)payload);
                    break;
                case 67:
                    data.setType67Payload((cn.jpush.im.android.core.protocol.Type63Protos.Type67Payload)payload);
                    break;
                case 68:
                    data.setType68Payload((cn.jpush.im.android.core.protocol.Type63Protos.Type68Payload)payload);
                    break;
                case 69:
                    data.setType69Payload((cn.jpush.im.android.core.protocol.Type8Protos.Type69Payload)payload);
                    break;
                case 80:
                    data.setType80Payload((cn.jpush.im.android.core.protocol.Type8Protos.Type80Payload)payload);
                    break;
                case 81:
                    data.setType81Payload((cn.jpush.im.android.core.protocol.Type8Protos.Type81Payload)payload);
                    break;
                case 82:
                    data.setType82Payload((cn.jpush.im.android.core.protocol.Type8Protos.Type82Payload)payload);
                    break;
                default:
                    // Reached only when a payload is set for an unlisted type; the payload is
                    // dropped from the body.
                    Logger.warn(STRINGS[0], STRINGS[9] + type + STRINGS[10]);
            }
        }

        // Header and body are joined into one immutable ProtoPacket.
        return packet.setBody(data.build()).build();
    }

    /**
     * Not checked against type; a mismatch shows up only as a cast failure in toProto.
     */
    public void setPayload(Object payload) {
        this.payload = payload;
    }


    public int getType() {
        return type;
    }
    
    public long getMsgId() {
        return msgId;
    }

    /**
     * Null for packets built by the field constructors.
     */
    public cn.jpush.im.android.core.protocol.PacketProtos.PacketMeta getMeta() {
        return meta;
    }

    public Object getPayload() {
        return payload;
    }

    public String getText() {
        return text;
    }

    /**
     * Null unless the packet came from the byte[] constructor.
     */
    public cn.jpush.im.android.core.protocol.PacketProtos.PacketHeader getHeader() {
        return header;
    }

    public boolean isNeedAck() {
        return needAck;
    }

    @Override
    public String toString() {
        // The index appears only when index >= 0, extra only when index >= 0 and extra is
        // non-null, and the payload only when non-null, using its own toString.
        return STRINGS[7] + type + STRINGS[8] + version + STRINGS[4] + msgId + STRINGS[5] + text
                + (index >= 0 ? STRINGS[2] + index : "")
                + (index >= 0 && extra != null ? STRINGS[3] + extra : "")
                + (payload != null ? STRINGS[6] + payload.toString() : "");
    }

    /**
     * The default of -1 keeps both index and extra out of toString.
     */
    int index = -1;


}
