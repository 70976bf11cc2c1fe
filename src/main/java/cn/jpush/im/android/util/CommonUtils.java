package cn.jpush.im.android.util;

import cn.jpush.im.api.BasicCallback;

/** The entry checks and callback delivery the sync handlers use: those of {@link ConfigChecker}. */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static boolean isReady(String caller) {
        return ConfigChecker.checkBeforeCall(caller, null);
    }

    public static void invokeCallback(BasicCallback callback, int code, String desc) {
        ConfigChecker.doCallback(callback, code, desc);
    }
}
