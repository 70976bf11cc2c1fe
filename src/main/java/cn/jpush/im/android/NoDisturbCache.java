package cn.jpush.im.android;

/** The cached no-disturb settings: a refresh makes the next notification read them afresh. */
public final class NoDisturbCache {
    private NoDisturbCache() {
    }

    public static void refresh() {
        AppGlobals.onNoDisturbChanged();
    }
}
