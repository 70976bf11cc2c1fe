/*
 * Base class for requests that carry a request id and a user id, are sent as a packet over
 * JCoreInterface, and get their server answer routed back to the subclass. execute stores this
 * object in RequestHolder.requests under requestId before sending, so that dispatchResponse can
 * find it later. reportError passes a code and text to the callback and removes that entry.
 * dispatchResponse treats two meta codes on non-type-2 packets as a lost login: it posts a
 * LoginStateChangeEvent, logs out and calls onFailure instead of onResponse.
 */
package cn.jpush.im.android.protocol.request;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.helpers.RequestHolder;
import cn.jpush.im.android.task.Continuation;
import cn.jpush.im.android.task.Task;
import cn.jpush.im.android.util.ConfigChecker;
import cn.jpush.im.android.util.Logger;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.annotations.Expose;

import java.util.concurrent.Executor;

public abstract class CallbackRequest {
    private static final String[] STRINGS;

    static {
        String[] encoded = {"", "", "", ""};
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            // every char is XOR-ed with one of five values, chosen by its position
            do {
                int k = i % 5;
                chars[i] = (char) (chars[i] ^ (k == 0 ? 94 : k == 1 ? 48 : k == 2 ? 79 : k == 3 ? 53 : 73));
                i++;
            } while (i < chars.length);
            encoded[n] = new String(chars).intern();
        }
        STRINGS = encoded;
    }

    /**
     * Only requestId and userId carry Gson's Expose mark; type and callback do not.
     */
    @Expose
    protected long requestId = 0;
    @Expose
    protected long userId = 0;
    protected int type;
    protected BasicCallback callback;

    public CallbackRequest(int type, long uid, long rid) {
        this.type = type;
        this.requestId = rid;
        this.userId = uid;
    }

    /** Sends the request on the push connection; its answer comes back to {@link #dispatchResponse}. */
    public void execute() {
        // The entry must exist before the send, because dispatchResponse looks the request up by
        // requestId and returns early when nothing is registered.
        RequestHolder.requests.put(requestId, this);
        JCoreInterface.sendRequest(buildRequest(null));
    }
    public abstract void onTimeout();
    abstract Packet buildPacket(long uid, String extra);
    public abstract void onResponse(Packet packet);
    public abstract void onFailure(String msg);

    protected final void reportError(int code, String desc) {
        ConfigChecker.invokeCallback(callback, code, desc);
        // After removal, a later dispatchResponse for the same requestId finds nothing and only
        // logs.
        RequestHolder.requests.remove(requestId);
    }

    public final void setCallback(BasicCallback callback) {
        this.callback = callback;
    }

    /**
     * The caller's extra text goes into the packet that the subclass builds, and the request id
     * goes on the wrapper; execute passes null.
     */
    public final MessageRequest buildRequest(String extra) {
        return new MessageRequest(requestId, buildPacket(userId, extra));
    }

    public final Executor getExecutor() {
        // A missing callback falls back to the UI-thread executor, as does one that asks to run on
        // the UI thread.
        return callback == null || callback.isRunInUIThread() ? Task.UI_THREAD_EXECUTOR : Task.BACKGROUND_EXECUTOR;
    }

    public final void dispatchResponse(Packet packet) {
        // Works on the instance registered under this requestId, which need not be this object.
        CallbackRequest r = RequestHolder.requests.get(requestId);
        if(r == null) {
            Logger.debug(STRINGS[3], STRINGS[0]);
            return;
        }

        boolean loginStatusChanged = false;
        int escode = packet.meta.getCode();
        String esdesc = null;
        // Meta code 800013 or 800016 on any packet type except 2 forces a logout before the
        // subclass sees the reply; for example, a type-2 packet with code 800013 still reaches
        // onResponse.
        if (packet.getType() != 2 && (escode == 800013 || escode == 800016)) {
            EventBus.getDefault().post(new LoginStateChangeEvent(
                    JMessageClient.getMyInfo(), LoginStateChangeEvent.Reason.user_login_status_unexpected));
            JMessageClient.logout();
            loginStatusChanged = true;
            esdesc = STRINGS[2];
        }

        if(loginStatusChanged) {
            Logger.error(STRINGS[3], STRINGS[1]);
            r.onFailure(esdesc);
        } else {
            r.onResponse(packet);
        }
    }

    public final int getType() {
        return type;
    }

    public final BasicCallback getCallback() {
        return callback;
    }

    /**
     * Task continuation that, when run, reports a fixed code and message through its owner's
     * reportError, which also unregisters the owner. It returns null.
     */
    public static final class ErrorCallback implements Continuation{

        private CallbackRequest owner;
        private int code;
        private String message;

        public ErrorCallback(CallbackRequest owner, int code, String message) {
            this.owner = owner;
            this.code = code;
            this.message = message;
        }

        @Override
        public Object then(Task task) throws Exception {
            owner.reportError(code, message);
            return null;
        }
    }
}
