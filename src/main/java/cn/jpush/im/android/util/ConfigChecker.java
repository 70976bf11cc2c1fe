package cn.jpush.im.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.AppGlobals;
import cn.jpush.im.android.Timestamps;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.download.UploadRegistry;
import cn.jpush.im.api.BasicCallback;

import com.loopj.android.jpush.http.AsyncHttpClient;

import java.util.Comparator;

/** The checks every entry point makes before it works, and the way results reach the caller's callback. */
public final class ConfigChecker {
    /** The code a call gets when the library has no context or no signed-in user. */
    public static final int NOT_READY = 871300;
    private static AsyncHttpClient httpClient;

    private ConfigChecker() {
    }

    /** Whether the library can work: it has the application context and a signed-in user. Else the callback hears why. */
    public static boolean checkBeforeCall(String caller, BasicCallback callback) {
        if (AppGlobals.context != null && Timestamps.getMyUserId() != 0L) {
            return true;
        }
        Logger.warn("ConfigChecker", "not initialized or not signed in: " + caller);
        doCallback(callback, NOT_READY, "not initialized or not signed in");
        return false;
    }

    /** As {@link #checkBeforeCall} with no callback to tell. */
    public static boolean isReady(String caller) {
        return checkBeforeCall(caller, null);
    }

    public static boolean isInitialized(String caller) {
        return checkBeforeCall(caller, null);
    }

    public static boolean check(String caller) {
        return checkBeforeCall(caller, null);
    }

    public static boolean checkState(String caller, BasicCallback callback) {
        return checkBeforeCall(caller, callback);
    }

    /** Hands the result to the callback: on the main thread when the callback asks for it, else right here. */
    public static void doCallback(BasicCallback callback, int code, String desc, Object... data) {
        doCallbackOnThread(true, callback, code, desc, data);
    }

    public static void invokeCallback(BasicCallback callback, int code, String desc) {
        doCallback(callback, code, desc);
    }

    public static void invokeCallbackWithData(BasicCallback callback, int code, String desc, Object[] data) {
        doCallback(callback, code, desc, data);
    }

    public static void notifyResult(BasicCallback callback, int code, String desc) {
        doCallback(callback, code, desc);
    }

    public static void dispatchResult(BasicCallback callback, int code, String desc, Object... data) {
        doCallback(callback, code, desc, data);
    }

    /** As {@link #doCallback}, but only moves to the main thread when {@code mayUseUiThread} is true. */
    public static void doCallbackOnThread(boolean mayUseUiThread, final BasicCallback callback, final int code,
                                          final String desc, final Object[] data) {
        if (callback == null) {
            return;
        }
        Runnable call = new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, desc, data == null ? new Object[0] : data);
            }
        };
        if (mayUseUiThread && callback.isRunInUIThread() && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(call);
        } else {
            call.run();
        }
    }

    /** Tells the progress callback registered for the message's upload, if any. */
    public static void notifyProgress(String targetId, String appKey, int msgId, double progress) {
        ProgressUpdateCallback callback = UploadRegistry.getCallback(targetId, appKey, msgId);
        doCallbackOnThread(true, callback, 0, "", new Object[]{progress});
    }

    /** What the sync notifier needs to reach the application: its context. */
    public static Context getConfig() {
        return AppGlobals.context;
    }

    public static synchronized AsyncHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new AsyncHttpClient();
        }
        return httpClient;
    }

    /** Orders messages oldest first. */
    public static class MessageTimeComparator implements Comparator<Message> {
        @Override
        public int compare(Message a, Message b) {
            return Long.compare(a.getCreateTime(), b.getCreateTime());
        }
    }
}
