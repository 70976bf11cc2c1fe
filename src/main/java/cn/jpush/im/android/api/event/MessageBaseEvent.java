package cn.jpush.im.android.api.event;

/** An event about received messages: a code (0 for success) and a message. */
public abstract class MessageBaseEvent {
    protected final int responseCode;
    protected final String responseDesc;

    protected MessageBaseEvent(int responseCode, String responseDesc) {
        this.responseCode = responseCode;
        this.responseDesc = responseDesc;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseDesc() {
        return responseDesc;
    }
}
