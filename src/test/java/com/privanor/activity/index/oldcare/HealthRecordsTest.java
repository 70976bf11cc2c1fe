/*
 * Checks a device wearer's health record, selected by the device_id extra (and, for a blood meter,
 * also Blood_enteringId), together with the edit screen that adds and deletes history entries and
 * report photos. open() and edit() wait in two stages: first for the profile's name line, then
 * through landed() for the history header, with passRefreshDelay around each stage because the
 * history arrives in a later reply. shown() lays the list out tall enough to bind every row before
 * reading its texts. Changes made on the edit screen are checked back on the record by pausing and
 * resuming it; the test expects the record to reload on resume.
 */
package com.privanor.activity.index.oldcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pingantong.main.R;
import com.privanor.activity.UserSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The health record of a device's wearer: what it shows, and adding and deleting history and report photos. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordsTest {

    /**
     * Device id of the seeded watch whose wearer the record and edit tests use.
     */
    private static final String WATCH = "355000000000011";

    @Before
    public void signIn() {
        UserSteps.signInSeededMember();
    }

    @Test
    public void theRecordShowsTheWearersProfileHistoryAndReports() throws Exception {
        HealthRecordsActivity screen = open(new Intent().putExtra("device_id", WATCH)).get();
        // Reports arrive after the profile and history, so the test waits for the report title
        // before reading everything else.
        UserSteps.waitUntil(() -> shown(screen).contains("2026年体检报告"));
        List<String> shown = shown(screen);
        assertTrue(shown.toString(), shown.containsAll(List.of("年龄：76", "冠心病", "高血压", "2026年体检报告")));
        // The two history entries must keep the order in which the server returns them.
        assertTrue(shown.indexOf("冠心病") < shown.indexOf("高血压"));
    }

    @Test
    public void aBloodMetersUserHasARecordByEnteringId() throws Exception {
        // A blood-meter record is found through Blood_enteringId 7 together with its device id.
        HealthRecordsActivity screen = open(new Intent().putExtra("device_id", "355000000000033")
                .putExtra("Blood_enteringId", 7)).get();
        UserSteps.waitUntil(() -> shown(screen).contains("血糖复查"));
        List<String> shown = shown(screen);
        assertTrue(shown.toString(), shown.containsAll(List.of("姓名：李秀英", "糖尿病", "血糖复查")));
    }

    @Test
    public void historyAndReportPhotosAddedAndDeletedShowOnTheRecord() throws Exception {
        ActivityController<HealthRecordsActivity> records = open(new Intent().putExtra("device_id", WATCH));
        HealthRecordsEditActivity edit = edit(records.get());
        edit.findViewById(R.id.tv_history_add).performClick();
        Dialog history = ShadowDialog.getLatestDialog();
        ((EditText) history.findViewById(R.id.et_describe)).setText("骨质疏松");
        // The time icon opens a picker dialog; click() confirms it with its default, which is
        // today, so the entry must show today's date in yyyy.MM.dd form.
        history.findViewById(R.id.iv_select_time).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        history.findViewById(R.id.btn_sure).performClick();
        UserSteps.waitUntil(() -> shown(edit).contains("骨质疏松"));
        assertTrue(shown(edit).contains(new SimpleDateFormat("yyyy.MM.dd").format(new Date())));

        // External storage is reported as mounted for the album step that follows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        edit.findViewById(R.id.tv_report_add).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.iv_addimage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        // A tag on the add-image view is the signal this test uses that a picked photo has reached
        // the dialog.
        UserSteps.waitUntil(() -> report.findViewById(R.id.iv_addimage).getTag() != null);
        ((EditText) report.findViewById(R.id.input)).setText("复查报告");
        report.findViewById(R.id.btn_sure).performClick();
        UserSteps.waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        UserSteps.waitMovingClock(() -> shown(edit).contains("复查报告"));

        // Closes the edit screen and pauses and resumes the record, whose reload must then show
        // both additions.
        edit.finish();
        records.pause().resume();
        UserSteps.waitMovingClock(() -> shown(records.get()).containsAll(List.of("骨质疏松", "复查报告")));

        HealthRecordsEditActivity again = edit(records.get());
        UserSteps.waitUntil(() -> shown(again).contains("复查报告"));
        UserSteps.rowWith(again.findViewById(R.id.listview), R.id.health_tabel_adapter_detail, "骨质疏松").performClick();
        // Both deletions show the same success toast, so it is reset before each one; otherwise
        // the wait would pass at once on the earlier toast.
        ShadowToast.reset();
        again.findViewById(R.id.tv_history_delete).performClick();
        UserSteps.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shown(again).contains("骨质疏松"));
        // A report is chosen through its flag view, unlike a history entry, which is chosen by
        // clicking its row.
        UserSteps.rowWith(again.findViewById(R.id.recyclerview), R.id.intro_content, "复查报告")
                .findViewById(R.id.iv_flag).performClick();
        ShadowToast.reset();
        again.findViewById(R.id.tv_report_delete).performClick();
        UserSteps.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shown(again).contains("复查报告"));

        again.finish();
        records.pause().resume();
        // Waits out the refresh delay, since the history and the reports come back in separate
        // replies.
        UserSteps.passRefreshDelay();
        // the history and the reports come back in replies of their own
        UserSteps.waitMovingClock(() -> !shown(records.get()).contains("骨质疏松") && !shown(records.get()).contains("复查报告"));
        assertFalse(shown(records.get()).contains("复查报告"));
    }

    /**
     * Returns the controller rather than the activity, so callers can pause and resume the record
     * screen.
     */
    private static ActivityController<HealthRecordsActivity> open(Intent intent) throws Exception {
        ActivityController<HealthRecordsActivity> records = Robolectric.buildActivity(HealthRecordsActivity.class,
                intent).setup();
        UserSteps.passRefreshDelay();
        UserSteps.waitUntil(() -> shown(records.get()).stream().anyMatch(t -> t.startsWith("姓名：")));
        UserSteps.passRefreshDelay();
        landed(records.get());
        return records;
    }

    private static HealthRecordsEditActivity edit(HealthRecordsActivity records) throws Exception {
        records.findViewById(R.id.menu_text).performClick();
        Intent next = shadowOf(records).getNextStartedActivity();
        HealthRecordsEditActivity edit = Robolectric.buildActivity(HealthRecordsEditActivity.class, next).setup().get();
        UserSteps.passRefreshDelay();
        // Waits for the seeded wearer's name line, so this helper only fits records opened with
        // WATCH.
        UserSteps.waitUntil(() -> shown(edit).contains("姓名：王建国"));
        UserSteps.passRefreshDelay();
        landed(edit);
        return edit;
    }

    /** Waits for the history, which comes back in a reply of its own after the profile. */
    private static void landed(android.app.Activity screen) throws Exception {
        UserSteps.waitUntil(() -> shown(screen).contains("序号"));
    }

    /** The texts the record's list shows, laid out as on a tall screen. */
    private static List<String> shown(android.app.Activity screen) {
        View list = screen.findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 6000);
        return UserSteps.texts(list);
    }

    /**
     * Walks the whole view tree depth-first and clicks every TextView whose text matches exactly,
     * so it clicks several views when more than one matches.
     */
    private static void click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
