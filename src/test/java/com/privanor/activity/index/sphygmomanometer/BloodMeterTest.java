/*
 * Robolectric tests that drive the blood-pressure meter's screens for the signed-in seeded member.
 * Each test opens the meter with its IMEI, clicks views, and builds each next screen from the
 * intent the previous one started. A screen's return is fed back by hand with receiveResult,
 * because the tests never run the real back stack. The steps at the bottom idle the main looper
 * after each click, so work the click posted has run before anything is read. waitUntil polls for
 * the results of asynchronous loads. BloodApi.reset runs after each test, since the tests add
 * readings and users, delete users, switch push and hand over the admin role on the same meter.
 */
package com.privanor.activity.index.sphygmomanometer;

import static com.privanor.activity.UserSteps.pullUp;
import static com.privanor.activity.UserSteps.rowWith;
import static com.privanor.activity.UserSteps.texts;
import static com.privanor.activity.UserSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pingantong.main.R;
import com.privanor.activity.UserSteps;
import com.privanor.activity.index.oldcare.HealthRecordsActivity;
import com.privanor.server.BloodApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.view.LineChartView;

/** The blood-pressure meter of the seeded member 1001 (its admin), opened as the home tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class BloodMeterTest {

    /**
     * IMEI of the seeded meter: openMeter sends it, BloodApi.measure records against it, and the
     * health-record intent must carry it back as device_id.
     */
    private static final String METER = "355000000000033";

    @Before
    public void signIn() {
        UserSteps.signInSeededMember();
    }

    @After
    public void putTheMeterBack() {
        // Runs after every test, including failed ones, because each test leaves the shared meter
        // changed.
        BloodApi.reset();
    }

    @Test
    public void theLatestReadingsOfBothUsersShowRefreshAndOpenTheirOwnScreens() throws Exception {
        BloodActivity meter = openMeter();
        assertEquals("王建国", text(meter, R.id.tv_user1));
        assertEquals("李秀英", text(meter, R.id.tv_user2));
        // The readings list is systolic, diastolic, heart rate and time, in that order; the first
        // user's latest reading is from today.
        assertEquals("[135, 88, 76, " + LocalDate.now() + " 07:10]", readings(meter).toString());
        // opened returns the intent the click started, so the extra shows which user the analysis
        // screen will load.
        assertEquals(7001, opened(meter, R.id.ll_data_analysis).getIntExtra("BloodActivity_customerId", -1));

        // Choosing the second tab swaps both the readings shown and the ids that the other entries
        // put into their intents.
        click(meter, R.id.tv_user2);
        assertEquals("[118, 75, 68, " + LocalDate.now().minusDays(1) + " 09:00]", readings(meter).toString());
        assertEquals(7002, opened(meter, R.id.ll_data_analysis).getIntExtra("BloodActivity_customerId", -1));
        Intent record = opened(meter, R.id.ll_health_record);
        assertEquals(HealthRecordsActivity.class.getName(), record.getComponent().getClassName());
        // The second user already has a health file, so the entry opens the records screen
        // directly with entering id 7; the next test shows the first user is sent to
        // CreateHealthRecordActivity instead.
        assertEquals(7, record.getIntExtra("Blood_enteringId", -1));

        // the meter takes a new reading of the second user; pulling the screen down shows it
        BloodApi.measure(METER, 2, 121, 77, 70);
        // The pull gesture triggers a refresh; a reload selects the first user again, so the
        // second tab is clicked once more before reading.
        pullDown(meter.findViewById(R.id.fresh));
        waitForReload(meter);
        click(meter, R.id.tv_user2);
        assertEquals("121", readings(meter).get(0));
    }

    @Test
    public void theAdminAddsAUserWhoThenMeasuresInASlotAndDeletesAnIdleUser() throws Exception {
        BloodActivity meter = openMeter();
        click(meter, R.id.tv_user2);
        Intent toChange = opened(meter, R.id.tv_change_user);
        // bindNum tells the change screen which slot to refill; it is 2 because the second tab is
        // active.
        assertEquals(2, toChange.getIntExtra("BloodActivity_bindNum", 0));
        BloodUserChangeActivity change = Robolectric.buildActivity(BloodUserChangeActivity.class, toChange).setup().get();
        RecyclerView idleUsers = change.findViewById(R.id.rlv_existing_user);
        // At the start the only user bound to the meter without a slot is 王小明.
        waitUntil(() -> texts(idleUsers).equals(List.of("王小明")));

        Intent toAdd = opened(change, R.id.menu_text);
        BloodUserAddActivity add = Robolectric.buildActivity(BloodUserAddActivity.class, toAdd).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("张桂兰");
        click(add, R.id.ll_select_date);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The first wheel in the date dialog is the year; the month and day are left as they are,
        // so only the year prefix is checked.
        pickers(picker.findViewById(android.R.id.content)).get(0).setValue(1958);
        clickText(picker.findViewById(android.R.id.content), "确定");
        assertTrue(text(add, R.id.tv_date).startsWith("1958-"));
        click(add, R.id.tv_female);
        click(add, R.id.btn_add_submit);
        waitUntil(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The change screen reloads its idle list only when it receives the add screen's OK
        // result.
        shadowOf(change).receiveResult(toAdd, Activity.RESULT_OK, null);
        waitUntil(() -> texts(idleUsers).equals(List.of("王小明", "张桂兰")));
        // Selecting the new user's row and submitting puts that user into the slot passed as
        // bindNum.
        rowWith(idleUsers, R.id.tv_user_name, "张桂兰").findViewById(R.id.tv_user_name).performClick();
        click(change, R.id.btn_submit);
        waitUntil(change::isFinishing);

        // the new user measures in slot 2 and has no readings yet: nothing of the former user is kept
        shadowOf(meter).receiveResult(toChange, Activity.RESULT_OK, null);
        // This screen was left on the second tab, so the reload is seen when the tabs return to
        // the first user.
        waitForReload(meter);
        click(meter, R.id.tv_user2);
        // A user without readings shows zeros and the no-data text in place of a time.
        assertEquals("[0, 0, 0, 当前没有测量数据]", readings(meter).toString());
        assertEquals(0, opened(meter, R.id.ll_data_analysis).getIntExtra("BloodActivity_customerId", -1));
        // Both entries carry customer id 0 because the new user has none yet.
        assertEquals(0, opened(meter, R.id.ll_health_record).getIntExtra("BloodActivity_customerId", -1));

        // the admin deletes an idle user after confirming
        BloodUserManagerActivity users = openUserManager(meter);
        RecyclerView grid = users.findViewById(R.id.rlv_associated_user);
        // Four users are listed: the two slot users, the idle 王小明 and 李秀英, who lost her slot.
        waitUntil(() -> column(grid, R.id.tv_user_role).size() == 4);
        // The menu button switches the grid into the mode where a row's in-use view deletes that
        // user once the dialog is confirmed.
        click(users, R.id.ibtn_menu);
        rowWith(grid, R.id.tv_user_role, "王小明").findViewById(R.id.tv_be_in_use).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> column(grid, R.id.tv_user_role).equals(List.of("王建国", "李秀英", "张桂兰")));
    }

    @Test
    public void theAnalysisSummarisesTheStoredReadingsOfARangeAndPagesTheReports() throws Exception {
        BloodActivity meter = openMeter();
        BloodDataAnalysisActivity analysis = Robolectric.buildActivity(BloodDataAnalysisActivity.class,
                opened(meter, R.id.ll_data_analysis)).setup().get();
        RecyclerView reports = analysis.findViewById(R.id.rlv_analysis_report);
        // The first page of reports holds five entries.
        waitUntil(() -> reports.getAdapter().getItemCount() == 5);
        // six readings in the last 7 days
        assertEquals("146mmHg/\n118mmHg", text(analysis, R.id.tv_sbp_interval));
        // The interval text is maximum over minimum, separated by a newline.
        assertEquals("94mmHg/\n76mmHg", text(analysis, R.id.tv_dbp_interval));
        // The six values are the high and low blood-pressure counts, maximum and minimum pulse,
        // and the high and low pulse counts.
        assertEquals("[1次, 0次, 104hpm, 58hpm, 1次, 1次]", textsOf(analysis, R.id.tv_bp_high_count, R.id.tv_bp_low_count,
                R.id.tv_hr_max_count, R.id.tv_hr_min_count, R.id.tv_hr_high_count, R.id.tv_hr_low_count).toString());
        // Reads the five reports through fresh view holders, so rows outside the laid-out area are
        // included.
        assertEquals("[正常, 正常, 正常, 血压偏高, 正常]", column(reports, R.id.tv_result, 5).toString());
        LineChartView chart = analysis.findViewById(R.id.line_chart);
        // pulse 58 on the right axis, which labels the left axis' 80 as 60
        assertEquals(78f, chart.getLineChartData().getLines().get(0).getValues().get(0).getY(), 0f);
        // The third line has one point for each of the six readings in range.
        assertEquals(6, chart.getLineChartData().getLines().get(2).getValues().size());
        // Pulling up loads the next page, bringing the total to all six readings.
        pullUp(reports, analysis.findViewById(R.id.refreshlayout));
        waitUntil(() -> reports.getAdapter().getItemCount() == 6);

        click(analysis, R.id.tv_thirty_btn);
        // The 30-day range adds older readings with a higher systolic maximum (152); the first
        // page again has five reports, and pulling up reaches seven.
        waitUntil(() -> "152mmHg/\n118mmHg".equals(text(analysis, R.id.tv_sbp_interval))
                && reports.getAdapter().getItemCount() == 5);
        pullUp(reports, analysis.findViewById(R.id.refreshlayout));
        waitUntil(() -> reports.getAdapter().getItemCount() == 7);

        // a custom range: from up to three days ago (within this month, which the start wheel shows) to today
        click(analysis, R.id.tv_custom_btn);
        click(analysis, R.id.tv_start_date);
        // Capped at the day of the month minus one so the start stays inside this month: on the
        // 1st days is 0 and the range is today only; on the 2nd days is 1.
        int days = Math.min(3, LocalDate.now().getDayOfMonth() - 1);
        LocalDate from = LocalDate.now().minusDays(days);
        View wheels = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The start dialog's wheels are year, month and day, in the depth-first order pickers
        // returns them.
        pickers(wheels).get(0).setValue(from.getYear());
        pickers(wheels).get(1).setValue(from.getMonthValue());
        pickers(wheels).get(2).setValue(from.getDayOfMonth());
        clickText(wheels, "确定");
        click(analysis, R.id.tv_end_date);
        // Confirming the end wheels without changes keeps today as the end.
        clickText(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), "确定");
        // the systolic readings of today and the three days before
        String expected = new String[]{"135mmHg/\n135mmHg", "135mmHg/\n128mmHg", "135mmHg/\n122mmHg", "146mmHg/\n122mmHg"}[days];
        waitUntil(() -> expected.equals(text(analysis, R.id.tv_sbp_interval))
                && reports.getAdapter().getItemCount() == days + 1);
    }

    @Test
    public void aHealthFileIsCreatedForTheFirstUserAndItsRecordOpens() throws Exception {
        BloodActivity meter = openMeter();
        // The first user has no health file yet, so the entry opens the create screen with that
        // user's customer id.
        Intent toCreate = opened(meter, R.id.ll_health_record);
        assertEquals(CreateHealthRecordActivity.class.getName(), toCreate.getComponent().getClassName());
        assertEquals(7001, toCreate.getIntExtra("BloodActivity_customerId", -1));
        CreateHealthRecordActivity create = Robolectric.buildActivity(CreateHealthRecordActivity.class, toCreate).setup().get();
        ((EditText) create.findViewById(R.id.et_name)).setText("王建国");
        ((EditText) create.findViewById(R.id.et_idcard)).setText("440100195001010011");
        ((EditText) create.findViewById(R.id.et_height)).setText("168");
        ((EditText) create.findViewById(R.id.et_weight)).setText("62");
        click(create, R.id.btn_submit);
        waitUntil(create::isFinishing);
        // After submitting, the create screen starts the records screen for the new file (entering
        // id 8) on this meter, then finishes.
        Intent record = shadowOf(create).getNextStartedActivity();
        assertEquals(HealthRecordsActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(8, record.getIntExtra("Blood_enteringId", -1));
        assertEquals(METER, record.getStringExtra("device_id"));
        // the file opened shows the profile submitted
        HealthRecordsActivity file = Robolectric.buildActivity(HealthRecordsActivity.class, record).setup().get();
        UserSteps.passRefreshDelay();
        View profile = file.findViewById(R.id.recyclerview);
        waitUntil(() -> texts(profile).containsAll(List.of("姓名：王建国", "身高：168", "体重：62")));

        click(meter, R.id.tv_user2);
        // The second tab is chosen first so waitForReload can see the reload's switch back to the
        // first user, whose record entry now carries the new file's id.
        shadowOf(meter).receiveResult(toCreate, Activity.RESULT_OK, null);
        waitForReload(meter);
        assertEquals(8, opened(meter, R.id.ll_health_record).getIntExtra("Blood_enteringId", -1));
    }

    @Test
    public void theDeviceScreensShowServiceAndDetailsKeepThePushSwitchAndManageTheFamily() throws Exception {
        BloodActivity meter = openMeter();
        BloodPriceInfoActivity price = Robolectric.buildActivity(BloodPriceInfoActivity.class,
                opened(meter, R.id.ll_price_info)).setup().get();
        // The price screen loads the service dates asynchronously.
        waitUntil(() -> "2027-12-31".equals(text(price, R.id.tv_end_time)));
        assertEquals("2026-01-01", text(price, R.id.tv_start_time));

        Intent toManager = opened(meter, R.id.ll_device_manager);
        BloodDeviceManagerActivity manager = Robolectric.buildActivity(BloodDeviceManagerActivity.class, toManager).setup().get();
        BloodDeviceInfoActivity info = Robolectric.buildActivity(BloodDeviceInfoActivity.class,
                opened(manager, R.id.ll_device_info)).setup().get();
        waitUntil(() -> "BP-V2.1.6".equals(text(info, R.id.tv_firmware_version)));
        assertEquals("PAT-BP01", text(info, R.id.tv_unit_type));

        Intent toPush = opened(manager, R.id.ll_inform_manager);
        // Each call submits a state and reads it back through a new screen, so off then on shows
        // that the server keeps the switch.
        assertFalse(switchPush(toPush, false));
        assertTrue(switchPush(toPush, true));

        // the bound family: a member is deleted, then the admin hands over to another and the meter's screens close
        Intent toUsers = opened(manager, R.id.ll_user_manager);
        BloodUserManagerActivity users = Robolectric.buildActivity(BloodUserManagerActivity.class, toUsers).setup().get();
        ListView family = users.findViewById(R.id.slv_binded_user);
        waitUntil(() -> column(family, R.id.tx_name).equals(List.of("儿子", "女儿", "女婿")));
        // Clicks the row's swipe-menu button labelled 删除, which removes 女婿 from the family list.
        clickText(rowWith(family, R.id.tx_name, "女婿"), "删除");
        waitUntil(() -> column(family, R.id.tx_name).equals(List.of("儿子", "女儿")));
        // Handing the admin role to 女儿 finishes the user screen with a toast; the results passed
        // up then close the device manager and the meter screen in turn.
        clickText(rowWith(family, R.id.tx_name, "女儿"), "设为管理员");
        waitUntil(users::isFinishing);
        assertEquals("设置管理员成功", ShadowToast.getTextOfLatestToast());
        shadowOf(manager).receiveResult(toUsers, Activity.RESULT_OK, null);
        assertTrue(manager.isFinishing());
        shadowOf(meter).receiveResult(toManager, Activity.RESULT_OK, null);
        assertTrue(meter.isFinishing());

        // no longer the admin: neither the slots nor the users can be changed
        BloodActivity again = openMeter();
        // Once the member is no longer admin, the meter hides the slot-change entry.
        assertEquals(View.GONE, again.findViewById(R.id.tv_change_user).getVisibility());
        BloodUserManagerActivity notAdmin = openUserManager(again);
        // Three users are listed here, and the non-admin gets no menu button for deleting them.
        waitUntil(() -> column(notAdmin.findViewById(R.id.rlv_associated_user), R.id.tv_user_role).size() == 3);
        assertEquals(View.GONE, notAdmin.findViewById(R.id.ibtn_menu).getVisibility());
    }

    // ---- steps ----

    /** The meter's screen, opened with the intent the home tab builds for a blood meter, once its readings show. */
    private static BloodActivity openMeter() throws InterruptedException {
        // The meter screen reads the IMEI from the deviceid_imei extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BloodActivity.class)
                .putExtra("deviceid_imei", METER);
        BloodActivity meter = Robolectric.buildActivity(BloodActivity.class, intent).setup().get();
        // The first user's name shows only after the meter's data has loaded.
        waitUntil(() -> "王建国".equals(text(meter, R.id.tv_user1)));
        return meter;
    }

    /** Waits until the screen shows its readings loaded again (a load selects the first user), the second user chosen before. */
    private static void waitForReload(BloodActivity meter) throws InterruptedException {
        View tabs = meter.findViewById(R.id.ll_point_user);
        // Compares the tab strip's background resource; it already matches when the first tab is
        // selected, so callers must choose the second tab before a reload.
        waitUntil(() -> shadowOf(tabs.getBackground()).getCreatedFromResId() == R.drawable.tonometer_bg_nav_one);
    }

    private static BloodUserManagerActivity openUserManager(BloodActivity meter) {
        // The user manager is reached only through the device manager, as a user would go.
        BloodDeviceManagerActivity manager = Robolectric.buildActivity(BloodDeviceManagerActivity.class,
                opened(meter, R.id.ll_device_manager)).setup().get();
        return Robolectric.buildActivity(BloodUserManagerActivity.class, opened(manager, R.id.ll_user_manager)).setup().get();
    }

    /** Switches the meter's push on or off and submits it; then whether a newly opened push screen shows it on. */
    private static boolean switchPush(Intent toPush, boolean on) throws InterruptedException {
        BloodPushManagerActivity push = Robolectric.buildActivity(BloodPushManagerActivity.class, toPush).setup().get();
        // Waits until the latest dialog, the loading one, has closed, so the click lands on a
        // screen that has its state.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(push, on ? R.id.ll_allow_push : R.id.ll_no_allow_push);
        // Clears earlier toasts, so the wait below cannot pass on the 设置成功 toast left by a
        // previous call.
        ShadowToast.reset();
        click(push, R.id.btn_submit);
        waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // A new screen reloads the state, so the answer comes from what was stored, not from the
        // screen that was clicked.
        BloodPushManagerActivity again = Robolectric.buildActivity(BloodPushManagerActivity.class, toPush).setup().get();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return isOn(again);
    }

    private static boolean isOn(BloodPushManagerActivity push) {
        // The push state is read from the allow option's background: the selected drawable means
        // on.
        return shadowOf(push.findViewById(R.id.tv_allow_push).getBackground()).getCreatedFromResId()
                == R.drawable.add_ico_sex_sel;
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Runs what the click posted to the main thread before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent opened(Activity screen, int id) {
        click(screen, id);
        // Pops the next started intent from the shadow, so each call returns a different intent;
        // it is null when the click started nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> readings(BloodActivity meter) {
        return textsOf(meter, R.id.tv_sbp, R.id.tv_dbp, R.id.tv_hr, R.id.tv_measure_time);
    }

    private static List<String> textsOf(Activity screen, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(text(screen, id));
        }
        return out;
    }

    private static List<String> column(ViewGroup list, int id) {
        // Idles first, so adapter changes that were posted are laid out before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        return UserSteps.column(list, id);
    }

    /** The texts of the rows' views with the given id as the list's adapter shows its first rows. */
    private static List<String> column(RecyclerView list, int id, int rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            // Creates and binds a holder for each position instead of reading laid-out children,
            // which only cover the visible rows; view type 0 is used for every row.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            out.add(((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * Depth-first, so pickers come back in layout order: for a date dialog the year, month and day
     * wheels.
     */
    private static List<NumberPicker> pickers(View root) {
        List<NumberPicker> out = new ArrayList<>();
        if (root instanceof NumberPicker) {
            out.add((NumberPicker) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(pickers(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** Clicks the view under root that shows the text (a dialog's button, a row's swipe menu button). */
    private static void clickText(View root, String text) {
        if (!clickIn(root, text)) {
            // The error lists every text under root so a missing label is easy to find.
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns performClick's result, which is true only if a click listener ran; a matching
     * TextView without a listener does not end the search.
     */
    private static boolean clickIn(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickIn(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Pulls the screen down until it refreshes. Robolectric runs the spinner's animation but does not tell the spinner
     * it ended, as a device's draw pass does (View.onAnimationEnd, which starts the refresh): the step does that.
     */
    private static void pullDown(SwipeRefreshLayout fresh) throws ReflectiveOperationException {
        // A synthetic drag: down at y 50, ten moves 40 px apart reaching y 450 over 100 ms, then
        // up at 450; this 400 px pull is deep enough to release into a refresh.
        long t = SystemClock.uptimeMillis();
        float x = fresh.getWidth() / 2f;
        fresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        for (int i = 1; i <= 10; i++) {
            fresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 50 + i * 40, 0));
        }
        fresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 450, 0));
        // 500 ms of main-looper time lets the spinner's return animation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // onAnimationEnd is not public, so it is called through reflection on each ImageView
        // child, the spinner, to start the refresh.
        Method ended = View.class.getDeclaredMethod("onAnimationEnd");
        ended.setAccessible(true);
        for (int i = 0; i < fresh.getChildCount(); i++) {
            if (fresh.getChildAt(i) instanceof ImageView) {
                ended.invoke(fresh.getChildAt(i));
            }
        }
    }
}
