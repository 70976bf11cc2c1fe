package com.privanor.server;

import com.privanor.base.BaseApplication;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The app as the tests and the start command run it: the stand-in server is started, and the setting that points
 * the app at it is given, before the app starts (robolectric.properties names this class); the app's device-server
 * client is connected to the stand-in device server.
 */
public class ServedApplication extends BaseApplication {

    @Override
    public void onCreate() {
        StandInServer.shared();
        super.onCreate();
        DeviceServer.shared().attach(getNattyClient());
        // ButterKnife's clicks share one static switch that a posted message turns back on; each test starts with a
        // new main looper, so a test that ends right after a click would leave clicks off for the next one
        try {
            java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
