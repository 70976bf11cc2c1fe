// Stand-in for the push SDK's JRequest (cn.jiguang.api): the push connection cannot be had here.
package cn.jiguang.api;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Stand-in for the push SDK's request of the push connection: a command, a version, a request id, and a body
 * the request writes ({@link #writeBody}) or reads ({@link #parseBody}).
 */
public abstract class JRequest {
    protected final int command;
    protected final int version;
    protected final long rid;
    /** The body read from (set by the connection before {@link #parseBody}). */
    protected ByteBuffer body;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    protected JRequest(int command, int version, long rid) {
        this.command = command;
        this.version = version;
        this.rid = rid;
    }

    public abstract String getName();

    protected abstract boolean isNeedParseeErrorMsg();

    public abstract void parseBody();

    public abstract void writeBody();

    public final int getCommand() {
        return command;
    }

    public final void setBody(ByteBuffer body) {
        this.body = body;
    }

    /** What {@link #writeBody} wrote. */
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
}
