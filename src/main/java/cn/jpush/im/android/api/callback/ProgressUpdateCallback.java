/*
 * Turns the generic callback into progress reports. Only the varargs form reports, and it passes
 * the first argument on as a double, while a plain completion result is ignored.
 */
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

/** Progress of an upload or download, 0 to 1. */
public abstract class ProgressUpdateCallback extends BasicCallback {
    public ProgressUpdateCallback() {
    }

    public ProgressUpdateCallback(boolean runInUIThread) {
        super(runInUIThread);
    }

    public abstract void onProgressUpdate(double progress);

    @Override
    public void gotResult(int responseCode, String responseMessage) {
    }

    @Override
    public void gotResult(int responseCode, String responseMessage, Object... result) {
        // A missing or non-numeric first argument is dropped silently: an Integer 1 reports 1.0,
        // but a String reports nothing.
        if (result.length > 0 && result[0] instanceof Number) {
            onProgressUpdate(((Number) result[0]).doubleValue());
        }
    }
}
