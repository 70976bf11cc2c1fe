package cn.jpush.im.android.utils;

import cn.jpush.im.android.Timestamps;
import cn.jpush.im.android.util.ConfigChecker;
import cn.jpush.im.api.BasicCallback;

/** The entry checks and the clock the conversation store uses: those of {@link ConfigChecker} and {@link Timestamps}. */
public final class Utils {
    private Utils() {
    }

    public static boolean checkState(String caller) {
        return ConfigChecker.checkBeforeCall(caller, null);
    }

    public static boolean checkStateWithCallback(String caller, BasicCallback callback) {
        return ConfigChecker.checkBeforeCall(caller, callback);
    }

    public static long currentTime() {
        return Timestamps.current();
    }
}
