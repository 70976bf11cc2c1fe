/*
 * Declares four payload wrappers with no accessors; PacketBody reads them from fields 163, 164,
 * 167 and 168 by constructor reference.
 */
package cn.jpush.im.android.core.protocol;

import com.google.protobuf.UnknownFieldSet;

/** The payloads of packet types 63, 64, 67, 68. */
public final class Type63Protos {
    private Type63Protos() {
    }

    public static final class Type63Payload extends WireMessage { Type63Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type64Payload extends WireMessage { Type64Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type67Payload extends WireMessage { Type67Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type68Payload extends WireMessage { Type68Payload(UnknownFieldSet f) { super(f); } }
}
