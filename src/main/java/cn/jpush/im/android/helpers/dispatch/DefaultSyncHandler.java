package cn.jpush.im.android.helpers.dispatch;

import cn.jpush.im.android.util.ConfigChecker;
import cn.jpush.im.android.util.Logger;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

/** Events of a kind this library does not handle: they are logged and acknowledged. */
public class DefaultSyncHandler extends SyncTask<Object> {
    @Override
    protected void onResponse(String rid, List<Object> events, int code) {
        Logger.info("DefaultSyncHandler", "ignored " + (events == null ? 0 : events.size()) + " events, code " + code);
    }

    @Override
    protected void process(List<Object> events, BasicCallback callback) {
        ConfigChecker.doCallback(callback, 0, "");
    }
}
