/*
 * Both send methods wrap their payload in a Sender and hand it to send(), which moves to the main
 * thread, turns the IMEI into a device id, checks the server connection, shows the waiting dialog
 * and only then calls the Sender. The dialog is held weakly in dialogRef, and one shared timeout
 * Runnable on the main handler closes it. Both entry points repost themselves to the main thread,
 * so dialogRef and the timer are only touched there. A new request replaces the dialog and timer
 * of the previous one.
 */
package com.privanor.util.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.privanor.base.BaseApplication;
import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.util.LogUtil;
import com.privanor.util.ToastUtil;
import com.pingantong.main.R;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;

import natty.client.NattyClient;

/**
 * Sends requests to a device through the device server and keeps a waiting dialog on the screen
 * that sent them until the reply comes (the screen calls dismissDialog() when its reply event
 * arrives) or 30 seconds have passed. Devices are addressed by their IMEI read as a hex number.
 * Calls may come from any thread.
 */
public class NattyClientHelper {

    /**
     * Counted from showDialog; a reply that comes later finds the dialog already closed, and its
     * dismissDialog then does nothing.
     */
    private static final long REPLY_TIMEOUT_MS = 30000;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Weak, so a dialog whose activity has finished is not kept alive by this singleton.
     */
    private WeakReference<Dialog> dialogRef;

    /**
     * One instance, so that removeCallbacks can cancel exactly the pending timeout.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            dismissDialog();
        }
    };

    private NattyClientHelper() {
    }

    /**
     * The holder class is only initialised on the first getInstance call, and the JVM runs that
     * initialisation once, even across threads.
     */
    private static class Holder {
        private static final NattyClientHelper INSTANCE = new NattyClientHelper();
    }

    public static NattyClientHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Sends a JSON request (its reply arrives as a common request result) to the device.
     */
    public void sendCommonReq(final String imei, final String json, final Activity activity) {
        if (json == null) {
            return;
        }
        // Encoded once here and captured by the Sender, and the byte count is what gets passed,
        // e.g. "é" is one char but two bytes.
        final byte[] data = json.getBytes(UTF_8);
        send(imei, activity, new Sender() {
            @Override
            public int send(NattyClient client, long deviceId) {
                return client.ntyCommonReqClient(deviceId, data, data.length);
            }
        });
    }

    /**
     * Sends a recorded voice message (the first len bytes of data) to the device.
     */
    public void sendVoiceDataReq(final String imei, final byte[] data, final int len, final Activity activity) {
        // Keeps len within the array, so the client is never asked for more bytes than data holds.
        if (data == null || len <= 0 || len > data.length) {
            LogUtil.e("NattyClientHelper.sendVoiceDataReq: no voice data");
            return;
        }
        send(imei, activity, new Sender() {
            @Override
            public int send(NattyClient client, long deviceId) {
                return client.ntyVoiceDataReqClient(deviceId, data, len);
            }
        });
    }

    /**
     * Closes the waiting dialog, if one is showing.
     */
    public void dismissDialog() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                }
            });
            return;
        }
        // Cancelled first, so the timer cannot fire again after the dialog is gone.
        main.removeCallbacks(timeout);
        Dialog dialog = dialogRef == null ? null : dialogRef.get();
        dialogRef = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // its screen is already gone
            }
        }
    }

    private interface Sender {
        int send(NattyClient client, long deviceId);
    }

    private void send(final String imei, final Activity activity, final Sender sender) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    send(imei, activity, sender);
                }
            });
            return;
        }
        BaseApplication app = BaseApplication.getInstances();
        long deviceId;
        try {
            // Read as hex, e.g. "1a" gives 26; text that is not hex, or a value above
            // Long.MAX_VALUE, ends here with a toast and no dialog.
            deviceId = Long.parseLong(imei, 16);
        } catch (NumberFormatException | NullPointerException e) {
            LogUtil.e("NattyClientHelper: bad device id " + imei);
            toast(activity, R.string.error_transmit_parameter);
            return;
        }
        if (app == null || app.getNattyClient() == null || !app.isSDKConnected()) {
            toast(activity, R.string.hint_loss_device_server_connection);
            return;
        }
        // The dialog is shown before sending; if the send fails it is dismissed again below.
        showDialog(activity);
        int result = sender.send(app.getNattyClient(), deviceId);
        // Any result other than OK counts as a failure.
        if (result != NattyClient.OK) {
            LogUtil.e("NattyClientHelper: send to " + imei + " failed, " + result);
            dismissDialog();
            toast(activity, R.string.hint_loss_device_server_connection);
        }
    }

    private static void toast(Activity activity, int resId) {
        // Without an activity, the toast uses the application context.
        Context context = activity != null ? activity : BaseApplication.getInstances();
        if (context != null) {
            ToastUtil.show(context, context.getString(resId));
        }
    }

    private void showDialog(Activity activity) {
        main.removeCallbacks(timeout);
        Dialog old = dialogRef == null ? null : dialogRef.get();
        if (old != null && old.isShowing()) {
            try {
                old.dismiss();
            } catch (RuntimeException ignored) {
                // its screen is already gone
            }
        }
        dialogRef = null;
        // A finishing activity gets neither a dialog nor a timer.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Dialog dialog = QuanjiakanDialog.getInstance().getLoadingDialog(activity,
                activity.getString(R.string.http_wait_return));
        dialogRef = new WeakReference<>(dialog);
        main.postDelayed(timeout, REPLY_TIMEOUT_MS);
    }
}
