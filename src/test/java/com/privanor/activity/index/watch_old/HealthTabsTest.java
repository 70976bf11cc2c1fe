/*
 * Opens the watch health screens under both hosts, HealthDynamicsTabActivity and
 * HealthDynamicsTabNewActivity, for a device id. Tabs are switched by clicking children of the tab
 * bar: child 1 is steps, 2 heart rate, 3 blood pressure and 4 temperature, while the state tab
 * shows without a click. fragmentView finds each tab's view, searching child fragments too.
 * Readings come from the StandInServer seed, and values turns a chart line into its y values. Each
 * test polls for a chart to become visible before reading its data.
 */
package com.privanor.activity.index.watch_old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pingantong.main.R;
import com.privanor.activity.UserSteps;
import com.privanor.activity.index.watch_old.fragment.HealthBloodPressureFragment;
import com.privanor.activity.index.watch_old.fragment.HealthHeartRateFragment;
import com.privanor.activity.index.watch_old.fragment.HealthStateMvpFragment;
import com.privanor.activity.index.watch_old.fragment.HealthStepMvpFragment;
import com.privanor.activity.index.watch_old.fragment.HealthTemperatureFragment;
import com.privanor.activity.index.watch_old.fragment.StepThreetyFragment;
import com.privanor.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

/** The watch's health tabs: today's readings the server holds for the device, and each tab's tip under every host. */
@RunWith(RobolectricTestRunner.class)
public class HealthTabsTest {

    private static final String WATCH = "355000000000011";

    @Before
    public void signIn() {
        UserSteps.signInSeededMember();
    }

    @Test
    public void theHeartRateTabChartsTodaysReadingsAndExplainsThem() throws Exception {
        HealthDynamicsTabActivity screen = open(HealthDynamicsTabActivity.class, WATCH);
        ((ViewGroup) screen.findViewById(R.id.tab)).getChildAt(2).performClick();
        View heart = fragmentView(screen, HealthHeartRateFragment.class);
        LineChartView chart = heart.findViewById(R.id.line_chart);
        UserSteps.waitUntil(() -> chart.getVisibility() == View.VISIBLE);
        // Today's three heart-rate readings, in order, as the y values of the chart's first line.
        assertEquals("[68.0, 75.0, 81.0]", values(chart.getLineChartData().getLines().get(0)).toString());

        heart.findViewById(R.id.ibtn_explain).performClick();
        assertTip("心率说明");
    }

    @Test
    public void theBloodPressureTipOpensUnderTheNewHostToo() throws Exception {
        HealthDynamicsTabNewActivity screen = open(HealthDynamicsTabNewActivity.class, WATCH);
        ((ViewGroup) screen.findViewById(R.id.tab)).getChildAt(3).performClick();
        View blood = fragmentView(screen, HealthBloodPressureFragment.class);
        LineChartView chart = blood.findViewById(R.id.line_chart);
        UserSteps.waitUntil(() -> chart.getVisibility() == View.VISIBLE);
        assertEquals(2, chart.getLineChartData().getLines().get(0).getValues().size());

        blood.findViewById(R.id.ibtn_explain).performClick();
        assertTip("血压说明");
    }

    @Test
    public void aBloodPressureReadingOutOfRangeIsLeftOutOfTheChart() throws Exception {
        // Adds a reading for today, with shrink 520 and diastole 80, to the seed of another
        // device; the finally block removes it so later tests see the seed unchanged.
        JsonArray readings = StandInServer.shared().seed().getAsJsonObject("health").getAsJsonObject("readings")
                .getAsJsonArray("355000000000022");
        JsonObject reading = new JsonObject();
        reading.addProperty("daysAgo", 0);
        reading.addProperty("time", "08:00:00");
        reading.addProperty("shrink", 520);
        reading.addProperty("diastole", 80);
        readings.add(reading);
        try {
            HealthDynamicsTabNewActivity screen = open(HealthDynamicsTabNewActivity.class, "355000000000022");
            ((ViewGroup) screen.findViewById(R.id.tab)).getChildAt(3).performClick();
            LineChartView chart = fragmentView(screen, HealthBloodPressureFragment.class).findViewById(R.id.line_chart);
            UserSteps.waitUntil(() -> chart.getVisibility() == View.VISIBLE);
            // The chart becomes visible yet holds no point, so the reading with shrink 520 was
            // left out rather than plotted.
            assertEquals(0, chart.getLineChartData().getLines().get(0).getValues().size());
        } finally {
            readings.remove(reading);
        }
    }

    @Test
    public void theStepsTabShowsTodaysStepsAndThirtyDaysOfTotals() throws Exception {
        HealthDynamicsTabActivity screen = open(HealthDynamicsTabActivity.class, WATCH);
        ((ViewGroup) screen.findViewById(R.id.tab)).getChildAt(1).performClick();
        View steps = fragmentView(screen, HealthStepMvpFragment.class);
        TextView today = steps.findViewById(R.id.tv_steps);
        UserSteps.waitUntil(() -> "3500步".equals(today.getText().toString()));

        steps.findViewById(R.id.ll_threetyday).performClick();
        // The thirty-day view is found again by type after the click, since it is a different
        // fragment from the steps tab.
        View month = fragmentView(screen, StepThreetyFragment.class);
        LineChartView chart = month.findViewById(R.id.line_chart);
        UserSteps.waitUntil(() -> chart.getVisibility() == View.VISIBLE);
        List<Float> days = values(chart.getLineChartData().getLines().get(0));
        // One point per day for thirty days; the last six end with 3500, today's count from the
        // steps tab.
        assertEquals(30, days.size());
        assertEquals("[7800.0, 0.0, 3000.0, 6200.0, 5600.0, 3500.0]", days.subList(24, 30).toString());
    }

    @Test
    public void theStateTabChartsTodaysReportAndTheTemperatureTabTheDaysReadings() throws Exception {
        HealthDynamicsTabActivity screen = open(HealthDynamicsTabActivity.class, WATCH);
        View state = fragmentView(screen, HealthStateMvpFragment.class);
        // The state tab is read without a tab click; its chart shows the same three temperatures
        // the temperature tab charts below, and its step total matches the steps tab.
        LineChartView report = state.findViewById(R.id.line_chart_temperature);
        UserSteps.waitUntil(() -> report.getVisibility() == View.VISIBLE);
        assertEquals("[36.5, 37.1, 36.8]", values(report.getLineChartData().getLines().get(0)).toString());
        assertEquals("3500步", ((TextView) state.findViewById(R.id.tv_total_step)).getText().toString());

        ((ViewGroup) screen.findViewById(R.id.tab)).getChildAt(4).performClick();
        View temperature = fragmentView(screen, HealthTemperatureFragment.class);
        LineChartView chart = temperature.findViewById(R.id.line_chart);
        UserSteps.waitUntil(() -> chart.getVisibility() == View.VISIBLE);
        assertEquals("[36.5, 37.1, 36.8]", values(chart.getLineChartData().getLines().get(0)).toString());
    }

    @Test
    public void theStateTabLeftRightAfterItsChartDrawsStaysClosed() throws Exception {
        HealthDynamicsTabActivity screen = open(HealthDynamicsTabActivity.class, WATCH);
        View state = fragmentView(screen, HealthStateMvpFragment.class);
        UserSteps.waitUntil(() -> state.findViewById(R.id.line_chart_temperature).getVisibility() == View.VISIBLE);
        // The fragments are copied first because removing them changes the manager's list, and
        // commitNow removes each one at once. The test passes when the later looper run throws
        // nothing.
        for (Fragment f : new ArrayList<>(screen.getSupportFragmentManager().getFragments())) {
            screen.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        }
        // the chart's delayed redraw comes due after the screen has gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aNewStepTargetGoesToTheWatchAndShows() throws Exception {
        HealthDynamicsTabActivity screen = open(HealthDynamicsTabActivity.class, WATCH);
        ((ViewGroup) screen.findViewById(R.id.tab)).getChildAt(1).performClick();
        View steps = fragmentView(screen, HealthStepMvpFragment.class);
        TextView target = steps.findViewById(R.id.tv_edit_step);
        UserSteps.waitUntil(() -> "目标8000步".equals(target.getText().toString()));
        // 3500 of 8000 steps is 43.75%, shown as 43%.
        assertEquals("目标已完成43%", ((TextView) steps.findViewById(R.id.tv_proportion)).getText().toString());

        // Counts selruntime requests before the change, so the wait below can tell this setting's
        // read-back from earlier ones.
        long readBacks = UserSteps.requests("action=selruntime");
        setTarget(target, "9000");
        UserSteps.waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("目标9000步", target.getText().toString());
        // the refresh that a setting starts reads the target back; it lands before the next setting
        UserSteps.waitUntil(() -> UserSteps.requests("action=selruntime") > readBacks);
        UserSteps.idle(500);
        // Setting 8000 again returns the watch to the target it showed at the start of the test.
        setTarget(target, "8000");
        UserSteps.waitUntil(() -> "目标8000步".equals(target.getText().toString()));
    }

    private static void setTarget(TextView target, String steps) {
        // Clicking the target text opens the dialog; the newest dialog is taken, the steps are
        // typed in and it is confirmed.
        target.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_content)).setText(steps);
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void aDeviceTheMemberIsNotBoundToShowsNoReadings() throws Exception {
        // For an id not bound to the signed-in member, the heart tab shows its no-data text after
        // 300 ms and hides its chart.
        HealthDynamicsTabActivity screen = open(HealthDynamicsTabActivity.class, "355000000000099");
        ((ViewGroup) screen.findViewById(R.id.tab)).getChildAt(2).performClick();
        View heart = fragmentView(screen, HealthHeartRateFragment.class);
        UserSteps.idle(300);
        assertEquals(View.VISIBLE, heart.findViewById(R.id.tv_nodata).getVisibility());
        assertEquals(View.GONE, heart.findViewById(R.id.line_chart).getVisibility());
    }

    private static <T extends Activity> T open(Class<T> screen, String imei) {
        Intent intent = new Intent().putExtra("device_id", imei);
        // setup brings the screen to resumed and visible; the controller is not kept, so these
        // screens are never destroyed.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View fragmentView(FragmentActivity screen, Class<? extends Fragment> type) throws Exception {
        // A 50 ms idle first lets a tab click's fragment change and view creation finish.
        UserSteps.idle(50);
        // Checks each top-level fragment, then one level of its children; the first instance of
        // the type wins.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(c)) {
                    return c.getView();
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<Float> values(Line line) {
        List<Float> out = new ArrayList<>();
        for (PointValue p : line.getValues()) {
            // Only y values are kept, as floats, e.g. [68.0, 75.0, 81.0] for today's heart-rate
            // readings.
            out.add(p.getY());
        }
        return out;
    }

    private static void assertTip(String title) {
        Dialog tip = ShadowDialog.getLatestDialog();
        // Fails when no dialog has been shown or the latest one is already closed, then checks its
        // tip title.
        assertTrue(tip != null && tip.isShowing());
        assertEquals(title, ((TextView) tip.findViewById(R.id.tv_tip_title)).getText().toString());
    }
}
