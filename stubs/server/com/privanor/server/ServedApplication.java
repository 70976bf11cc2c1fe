package com.privanor.server;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;

import com.privanor.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The app as the tests and the start command run it: the stand-in server is started, and the setting that points
 * the app at it is given, before the app starts (robolectric.properties names this class); the app's device-server
 * client is connected to the stand-in device server.
 */
public class ServedApplication extends BaseApplication {

    /** Screens a test opened and left open; their timers and subscriptions would act in the next test. */
    private static final List<Activity> LEFT_OPEN = new ArrayList<>();

    @Override
    public void onCreate() {
        closeLeftOpen();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { LEFT_OPEN.add(a); }
            public void onActivityDestroyed(Activity a) { LEFT_OPEN.remove(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        });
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

    /** Stops and destroys the screens the previous test left open, as the system would when their task ends. */
    private static void closeLeftOpen() {
        Instrumentation instrumentation = new Instrumentation();
        for (Activity a : new ArrayList<>(LEFT_OPEN)) {
            try {
                instrumentation.callActivityOnStop(a);
                instrumentation.callActivityOnDestroy(a);
            } catch (RuntimeException ignored) {
                // a screen that cannot close cleanly outside its test stays as it is
            }
        }
        LEFT_OPEN.clear();
    }
}
