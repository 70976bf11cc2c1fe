/*
 * Declares four payload wrappers with no accessors of their own; PacketBody reads them from fields
 * 139, 140, 141 and 166 by constructor reference.
 */
package cn.jpush.im.android.core.protocol;

import com.google.protobuf.UnknownFieldSet;

/** The payloads of packet types 39, 40, 41, 66. */
public final class Type39Protos {
    private Type39Protos() {
    }

    public static final class Type39Payload extends WireMessage { Type39Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type40Payload extends WireMessage { Type40Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type41Payload extends WireMessage { Type41Payload(UnknownFieldSet f) { super(f); } }
    public static final class Type66Payload extends WireMessage { Type66Payload(UnknownFieldSet f) { super(f); } }
}
