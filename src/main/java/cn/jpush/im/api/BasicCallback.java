package cn.jpush.im.api;

/** A result handed back by the library: a code (0 for success) and a message. */
public abstract class BasicCallback {
    private final boolean runInUIThread;

    public BasicCallback() {
        this(true);
    }

    public BasicCallback(boolean runInUIThread) {
        this.runInUIThread = runInUIThread;
    }

    public boolean isRunInUIThread() {
        return runInUIThread;
    }

    public abstract void gotResult(int responseCode, String responseMessage);

    /** Results that carry data: callbacks with a richer shape override this; plain ones see the code only. */
    public void gotResult(int responseCode, String responseMessage, Object... result) {
        gotResult(responseCode, responseMessage);
    }
}
