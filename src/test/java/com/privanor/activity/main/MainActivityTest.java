/*
 * Checks MainActivity's tab bar: opening a tab shows its fragment in the main container and hides
 * every other one already opened. Fragments are created on first use and reused afterwards. The
 * helpers count only fragments whose id is the main container, click a tab, idle the main looper
 * so the transaction commits, and then assert that exactly one of them is not hidden.
 */
package com.privanor.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.amap.api.maps.MapView;
import com.pingantong.main.R;
import com.privanor.activity.main.fragment.FrontFragment;
import com.privanor.activity.main.fragment.PingAnTongFragment;
import com.privanor.activity.main.fragment.ServiceFragment;
import com.privanor.activity.main.fragment.SettingEntryFragment;
import com.privanor.activity.main.fragment.ShoppingMallFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The main screen's tab bar. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The tab screens in the main container (Glide adds a fragment of its own to the activity). */
    private static List<Fragment> tabs(MainActivity main) {
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Fragments are matched on the container id rather than by type, so any fragment
            // outside the container is left out of the count.
            if (f.getId() == R.id.main_container) {
                tabs.add(f);
            }
        }
        return tabs;
    }

    /** The one tab screen on show; every other one that was opened is hidden. */
    private static Fragment shown(MainActivity main) {
        List<Fragment> visible = new ArrayList<>();
        for (Fragment f : tabs(main)) {
            if (!f.isHidden()) {
                visible.add(f);
            }
        }
        // The assertion fails both when no tab screen is shown and when a previously opened one
        // was left unhidden.
        assertEquals(1, visible.size());
        assertTrue(visible.get(0).isVisible());
        return visible.get(0);
    }

    private static Fragment tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Tab switches are fragment transactions, and idling commits them before the visibility
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        return shown(main);
    }

    @Test
    public void eachTabShowsItsScreenAndKeepsTheOthersHidden() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the default tab's transaction complete, which is what makes the front screen
        // the one on show without any click.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment front = shown(main);
        assertTrue(front instanceof FrontFragment);

        Fragment home = tab(main, R.id.tab_home);
        assertTrue(home instanceof PingAnTongFragment);
        assertNotNull(home.getView().findViewById(R.id.map));
        assertTrue(home.getView().findViewById(R.id.map) instanceof MapView);

        assertTrue(tab(main, R.id.tab_service) instanceof ServiceFragment);
        assertTrue(tab(main, R.id.tab_mall) instanceof ShoppingMallFragment);
        assertTrue(tab(main, R.id.tab_mine) instanceof SettingEntryFragment);
        // Five tabs have now been opened, one fragment each, so five screens exist in the
        // container.
        assertEquals(5, tabs(main).size());

        // switching back shows the screens made before instead of new ones
        assertSame(front, tab(main, R.id.tab_front));
        assertSame(home, tab(main, R.id.tab_home));
        assertEquals(5, tabs(main).size());
    }
}
