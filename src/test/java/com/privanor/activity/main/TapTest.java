/*
 * Drives the main screen with real touch events instead of performClick, so the window's own
 * hit-testing picks which view receives the tap at a given point. Each tap is checked by the
 * intent the activity starts next: first from a news row on the home tab, then from a tile on the
 * service tab. shown finds the visible view carrying a text, and tap presses and releases at that
 * view's centre.
 */
package com.privanor.activity.main;

import static com.privanor.activity.UserSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pingantong.main.R;
import com.privanor.activity.common.CommonWebNewsActivity;
import com.privanor.activity.index.oldcare.OldCareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** A finger on what a news row and a service tile show opens their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TapTest {

    @Test
    public void tappingANewsTitleAndATileTitleOpensTheirScreens() throws Exception {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and have the positions that tap reads.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The news row arrives asynchronously, so the test waits for a visible view with that
        // title; tapping before it exists would hand tap a null view.
        waitUntil(() -> shown(main, "夏季老人防暑六要点") != null);
        tap(main, shown(main, "夏季老人防暑六要点"));
        assertEquals(CommonWebNewsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The service tab is pressed through the same touch path, so its tiles become visible
        // before they are searched for.
        tap(main, main.findViewById(R.id.tab_service));
        waitUntil(() -> shown(main, "养老咨询") != null);
        tap(main, shown(main, "养老咨询"));
        assertEquals(OldCareActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The text's view on screen, or null. */
    private static View shown(Activity activity, String text) {
        // findViewsWithText searches the whole decor view, so the results can include matches in
        // pages that are currently hidden.
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // isShown is true only when the view and every ancestor are visible, so a match in a
            // hidden tab is skipped and only the one on screen is returned.
            if (view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** Puts a finger down and up on the window at the view's centre. */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        // Window coordinates match the space of the decor view that receives the events, so no
        // further offset is needed.
        view.getLocationInWindow(at);
        // For example, a view at window x 100 that is 200 wide gets tapped at x = 200.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share the down time t, and the release comes 50 ms later, so the pair reads
        // as one short press on the same point.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The view runs its click from a posted task after the release, so the looper is idled
        // before the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
