/*
 * Reads the activities from the package info, builds each one with a plain Intent through
 * Robolectric's setup, and sorts out the throwables this raises. Matching failures are gathered in
 * a list and asserted together at the end, so a single run names every broken screen.
 */
package com.privanor.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.InflateException;

import com.privanor.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens every activity of the manifest: none may miss a resource, find a view of another type than the code casts
 * it to, or miss a view that its binding requires. (Screens that need their caller's extras may stop for that.)
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensSmokeTest {

    @Test
    public void everyActivityOpensWithItsResourcesAndViews() throws Exception {
        BaseApplication app = BaseApplication.getInstances();
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Guards against an empty or cut-short activity list, which would let the loop pass
        // without testing anything.
        assertTrue(activities.length > 50);
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : activities) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
            try {
                // setup drives the activity through create, start and resume, so layout inflation
                // and view binding happen inside this call.
                Robolectric.buildActivity(cls, new Intent(app, cls)).setup();
            } catch (Throwable t) {

                // Walks the cause chain because the relevant error is often wrapped, and records
                // only the first matching cause per activity; a throwable with no matching cause
                // is ignored.
                for (Throwable c = t; c != null; c = c.getCause()) {
                    if (c instanceof Resources.NotFoundException || c instanceof ClassCastException
                            || c instanceof InflateException || c instanceof NoClassDefFoundError
                            || (c instanceof IllegalStateException && String.valueOf(c.getMessage()).startsWith("Required view"))) {
                        failures.add(info.name + ": " + c + where(c));
                        break;
                    }
                }
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    /**
     * Returns the first stack frame in a class under com.privanor, to point at the line in screen
     * code, or an empty string if no frame is there.
     */
    private static String where(Throwable t) {
        for (StackTraceElement e : t.getStackTrace()) {
            if (e.getClassName().startsWith("com.privanor")) {
                return " at " + e;
            }
        }
        return "";
    }
}
