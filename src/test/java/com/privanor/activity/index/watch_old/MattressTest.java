/*
 * Drives the mattress screens the way a user does. Each test signs in the seeded member with the
 * test mattress bound, opens the main screen's home tab, picks the mattress in the user selector
 * and follows the detail button into WatchOldFragmentEntryActivity. The fragment shown there holds
 * the realtime values, and its tiles start the sleep screens, each checked against the readings
 * the server returns. Robolectric records started activities instead of starting them, so every
 * hop reads the recorded intent and builds the next screen from it. The fields home and mattress
 * are filled by openFromHomeTab and must be set before tile is used.
 */
package com.privanor.activity.index.watch_old;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.pingantong.main.R;
import com.privanor.activity.UserSteps;
import com.privanor.activity.index.watch_old.fragment.DeviceSwitchMatressFragment;
import com.privanor.activity.index.watch_old.sleep.SleepBodyMoveCheckActivity;
import com.privanor.activity.index.watch_old.sleep.SleepBreathCheckActivity;
import com.privanor.activity.index.watch_old.sleep.SleepHeartRateCheckActivity;
import com.privanor.activity.index.watch_old.sleep.SleepReportActivity;
import com.privanor.activity.index.watch_old.sleep.SleepStateCheckActivity;
import com.privanor.activity.index.watch_old.sleep.SleepTemperatureHumitureCheckActivity;
import com.privanor.activity.main.MainActivity;
import com.privanor.entity.DeviceListBean;
import com.privanor.server.MattressApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

/** The sleep mattress's device home: its realtime values, and the sleep screens of the night the server holds. */
@RunWith(RobolectricTestRunner.class)
public class MattressTest {

    /** The test's own mattress, bound to the seeded member only while a test runs. */
    private static final String MATTRESS = "355000000007300";

    /**
     * Set by openFromHomeTab; tile reads the activities this screen starts.
     */
    private WatchOldFragmentEntryActivity home;
    /**
     * Root view of the DeviceSwitchMatressFragment; the realtime values and the tiles are looked
     * up in it.
     */
    private View mattress;

    @Before
    public void signInWithTheMattressBound() {
        UserSteps.signInSeededMember();
        // Bound before each test under the member id 1001, so the home tab's selector lists the
        // mattress.
        MattressApi.bind(MATTRESS, "1001");
    }

    @After
    public void unbindTheMattress() {
        // Runs after every test, pass or fail, so later tests meet the member without this
        // mattress.
        MattressApi.unbind(MATTRESS, "1001");
    }

    @Test
    public void theMattressOpensFromTheHomeTabWithItsRealtimeValues() throws Exception {
        openFromHomeTab();
        assertEquals("卧室床垫", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
        // These realtime values come back on the sleep screens in the next test: heart rate 64,
        // breath 17 and body moves 3, plus 26 and 58 on the climate screen.
        assertEquals("64", text(mattress, R.id.tv_heartrate));
        assertEquals("17", text(mattress, R.id.health_value));
        assertEquals("3", text(mattress, R.id.step_value2));
        assertEquals("26", text(mattress, R.id.health_value2));
        assertEquals("58", text(mattress, R.id.wet_value));
        assertEquals("在床", text(mattress, R.id.state_text));
        assertEquals("已联网", text(mattress, R.id.watch_battery_text));
        assertEquals("33%", text(mattress, R.id.fall_battery_text));
    }

    @Test
    public void eachSleepScreenShowsTheNightTheServerHolds() throws Exception {
        openFromHomeTab();

        // Each tile goes through tile(), which asserts which screen was started before building
        // it; the heart screen's first chart line must hold the five readings.
        Activity heart = tile(R.id.wear_state_line, SleepHeartRateCheckActivity.class);
        assertEquals("64", text(heart, R.id.tv_heartrate));
        assertLine("[66.0, 62.0, 58.0, 61.0, 70.0]", heart.findViewById(R.id.line_chart_heart), 0);

        Activity breath = tile(R.id.plan_line, SleepBreathCheckActivity.class);
        assertEquals("17", text(breath, R.id.tv_breathrate));
        assertLine("[16.0, 15.0, 14.0, 15.0, 18.0]", breath.findViewById(R.id.line_chart_breath), 0);

        Activity moves = tile(R.id.fance_line, SleepBodyMoveCheckActivity.class);
        assertEquals("3", text(moves, R.id.tv_bodymoverate));
        ColumnChartView columns = moves.findViewById(R.id.line_column_bodymove);
        // The column chart stays hidden until its data arrives, so its values are only read once
        // it is visible.
        UserSteps.waitUntil(() -> columns.getVisibility() == View.VISIBLE);
        List<Float> counts = new ArrayList<>();
        // The first value of each column is taken as that period's count, e.g. the first column
        // gives 5.0.
        for (Column c : columns.getColumnChartData().getColumns()) {
            counts.add(c.getValues().get(0).getValue());
        }
        assertEquals("[5.0, 2.0, 1.0, 4.0, 9.0]", counts.toString());

        Activity state = tile(R.id.contact_line3, SleepStateCheckActivity.class);
        // The state texts are filled after a request, so the first one is awaited and the second
        // is checked once it is in place.
        UserSteps.waitUntil(() -> "离床次数：2".equals(text(state, R.id.tv_sleepstate)));
        assertEquals("打鼾次数：7", text(state, R.id.tv_sleeptime));

        Activity climate = tile(R.id.contact_line, SleepTemperatureHumitureCheckActivity.class);
        assertEquals("26℃", text(climate, R.id.tv_temperature));
        assertEquals("58%", text(climate, R.id.tv_humidity));
        // Index 1: the readings checked here are on the climate chart's second line.
        assertLine("[25.0, 25.0, 24.0, 24.0, 26.0]", climate.findViewById(R.id.line_chart_temphumi), 1);

        // The report reuses the chart ids of the single screens; its heart and breath lines must
        // equal theirs.
        Activity report = tile(R.id.relate_equipment, SleepReportActivity.class);
        assertLine("[66.0, 62.0, 58.0, 61.0, 70.0]", report.findViewById(R.id.line_chart_heart), 0);
        assertLine("[16.0, 15.0, 14.0, 15.0, 18.0]", report.findViewById(R.id.line_chart_breath), 0);
        assertLine("[55.0, 56.0, 57.0, 57.0, 58.0]", report.findViewById(R.id.line_chart_temphumi), 0);
    }

    /** Chooses the mattress on the home tab and opens its detail, as the user does. */
    private void openFromHomeTab() throws Exception {
        // setup() runs create, start and resume, so the tab views exist before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_home).performClick();
        UserSteps.idle(50);
        Spinner selector = main.findViewById(R.id.sel_user);
        // Waits until the mattress is listed in the selector and the alarm tips are visible before
        // choosing anything.
        UserSteps.waitUntil(() -> position(selector) >= 0 && main.findViewById(R.id.alarm_tips).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.to_sel).performClick();
        selector.setSelection(position(selector));
        UserSteps.idle(50);
        main.findViewById(R.id.to_detail).performClick();
        // Robolectric only records the started intent; it is taken here and the entry screen is
        // built from it.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WatchOldFragmentEntryActivity.class.getName(), opened.getComponent().getClassName());
        home = Robolectric.buildActivity(WatchOldFragmentEntryActivity.class, opened).setup().get();
        // The fragment and its view appear later than the activity, so both are awaited.
        UserSteps.waitUntil(() -> fragment() != null && fragment().getView() != null);
        mattress = fragment().getView();
        // 64 is the mattress's heart rate from the server; once it shows, the realtime request has
        // been answered and the tiles can be used.
        UserSteps.waitUntil(() -> "64".equals(text(mattress, R.id.tv_heartrate)));
    }

    /**
     * Returns null until the entry screen has added a DeviceSwitchMatressFragment; other fragments
     * in the manager are skipped.
     */
    private Fragment fragment() {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceSwitchMatressFragment) {
                return f;
            }
        }
        return null;
    }

    /**
     * Index of the selector row whose watch IMEI is the test mattress, or -1 while it is not
     * listed; every item is cast to DeviceListBean.
     */
    private static int position(Spinner selector) {
        for (int i = 0; i < selector.getCount(); i++) {
            if (MATTRESS.equals(((DeviceListBean) selector.getItemAtPosition(i)).getWatchBean().getImei())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps a tile of the mattress's home and opens the screen it starts. */
    private Activity tile(int id, Class<? extends Activity> screen) {
        mattress.findViewById(id).performClick();
        // getNextStartedActivity removes the intent, so each tap's screen is read once and is not
        // confused with the next tap's.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** A line of a chart has the values, once the screen shows them (a chart shows made-up values before). */
    private static void assertLine(String expected, LineChartView chart, int line) throws Exception {
        try {
            // A chart may show placeholder values before its data, so visibility and the exact
            // values are required together.
            UserSteps.waitUntil(() -> chart.getVisibility() == View.VISIBLE && expected.equals(values(chart, line)));
        } catch (AssertionError timedOut) {
            // On timeout the check is repeated as a plain assertEquals, so the failure shows the
            // values actually drawn, or "not shown" when the chart stayed hidden.
            assertEquals(expected, chart.getVisibility() == View.VISIBLE ? values(chart, line) : "not shown");
        }
    }

    private static String values(LineChartView chart, int line) {
        List<Float> out = new ArrayList<>();
        if (chart.getLineChartData().getLines().size() > line) {
            for (PointValue p : chart.getLineChartData().getLines().get(line).getValues()) {
                out.add(p.getY());
            }
        }
        return out.toString();
    }

    /**
     * One overload for a screen and one for the fragment's view; both cast to TextView, so the id
     * must belong to one.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
