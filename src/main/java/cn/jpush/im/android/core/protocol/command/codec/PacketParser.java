package cn.jpush.im.android.core.protocol.command.codec;

import java.nio.ByteBuffer;

/** Takes a packet's bytes off a request body whose length prefix has been read. */
public final class PacketParser {
    private PacketParser() {
    }

    public static byte[] parse(ByteBuffer buffer) {
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        return data;
    }
}
