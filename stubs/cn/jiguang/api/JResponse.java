// Stand-in for the push SDK's JResponse (cn.jiguang.api): the push connection cannot be had here.
package cn.jiguang.api;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Stand-in for the push SDK's answer on the push connection: a head and a body. When the subclass asks for it
 * ({@link #isNeedParseeErrorMsg}), the body starts with a two-byte code.
 */
public abstract class JResponse {
    protected final byte[] head;
    protected ByteBuffer body;
    protected int code;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    protected JResponse(ByteBuffer body, byte[] head) {
        this.body = body;
        this.head = head;
    }

    public abstract String getName();

    protected abstract boolean isNeedParseeErrorMsg();

    public void parseBody() {
        if (isNeedParseeErrorMsg() && body != null && body.remaining() >= 2) {
            code = body.getShort();
        }
    }

    public void writeBody() {
        if (isNeedParseeErrorMsg()) {
            writeInt2(code);
        }
    }

    public final int getCode() {
        return code;
    }

    public final byte[] getBody() {
        return out.toByteArray();
    }

    protected final void writeInt2(int value) {
        out.write((value >> 8) & 0xff);
        out.write(value & 0xff);
    }

    protected final void writeBytes(byte[] data) {
        out.write(data, 0, data.length);
    }

    @Override
    public String toString() {
        return getName() + "{code=" + code + "}";
    }
}
