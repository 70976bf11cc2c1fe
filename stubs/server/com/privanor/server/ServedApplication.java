package com.privanor.server;

import com.privanor.base.BaseApplication;

/**
 * The app as the tests and the start command run it: the stand-in server is started, and the setting that points
 * the app at it is given, before the app starts (robolectric.properties names this class).
 */
public class ServedApplication extends BaseApplication {

    @Override
    public void onCreate() {
        StandInServer.shared();
        super.onCreate();
    }
}
