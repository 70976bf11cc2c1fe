/*
 * Adapts the generic result callback to a download. Both gotResult forms end in onComplete, with
 * the first extra argument as the file, or null when there is none.
 */
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

import java.io.File;

public abstract class DownloadCompletionCallback extends BasicCallback {
    public DownloadCompletionCallback() {
    }

    public DownloadCompletionCallback(boolean runInUIThread) {
        super(runInUIThread);
    }

    public abstract void onComplete(int responseCode, String responseMessage, File file);

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        onComplete(responseCode, responseMessage, null);
    }

    @Override
    public void gotResult(int responseCode, String responseMessage, Object... result) {
        // Only the first extra argument is read, and any others are ignored.
        onComplete(responseCode, responseMessage, result.length > 0 ? (File) result[0] : null);
    }
}
