/*
 * Declares the one wrapper that PacketBody decodes from field 161.
 */
package cn.jpush.im.android.core.protocol;

import com.google.protobuf.UnknownFieldSet;

/** The payloads of packet types 61. */
public final class Type61Protos {
    private Type61Protos() {
    }

    public static final class Type61Payload extends WireMessage { Type61Payload(UnknownFieldSet f) { super(f); } }
}
