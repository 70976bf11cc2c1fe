package com.privanor.activity.index.voice_remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pingantong.main.R;
import com.privanor.activity.UserSteps;
import com.privanor.activity.common.TakePhotosActivity;
import com.privanor.activity.index.watch_old.VoiceChatTest;
import com.privanor.server.StandInServer;
import com.privanor.server.VoiceApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A device's voice reminders: the list, switching and deleting, and adding or changing one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VoiceChatTest.Microphone.class)
public class VoiceRemindTest {

    private final VoiceApi api = VoiceApi.of(StandInServer.shared());

    @Before
    public void setUp() {
        UserSteps.signInSeededMember();
        // Runs after sign-in, giving each test the seeded reminders again.
        api.reset();
        // The recording and picture steps need external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Any media source reports a 1000 ms duration and no preparation delay, so audition
        // playback ends within the two seconds idled later.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static VoiceRemindActivity openList(String imei) throws InterruptedException {
        Intent intent = new Intent().putExtra("device_id", imei).putExtra("device_name", "爷爷");
        VoiceRemindActivity list = Robolectric.buildActivity(VoiceRemindActivity.class, intent).setup().get();
        // Either the list or the empty view becomes visible after loading, so this also works for
        // a device with no reminders.
        UserSteps.waitUntil(() -> list.findViewById(R.id.sv_list).getVisibility() == View.VISIBLE
                || list.findViewById(R.id.ll_no_remind).getVisibility() == View.VISIBLE);
        return list;
    }

    /** The screen the activity started last, made from its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails early if the click started a different screen than expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.rlv_remind);
    }

    private static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads one field of each stored reminder as a string, in the order the server returns them.
     */
    private static List<String> states(String imei, String key) {
        List<String> out = new ArrayList<>();
        for (JsonObject o : VoiceApi.of(StandInServer.shared()).reminders(imei)) {
            out.add(o.get(key).getAsString());
        }
        return out;
    }

    @Test
    public void theRemindersListSwitchOnAndOffAndOneIsDeletedInEditMode() throws Exception {
        VoiceRemindActivity list = openList("355000000000011");
        RecyclerView rows = rows(list);
        assertEquals("[按时吃药, 记得喝水, 出门散步]", UserSteps.column(rows, R.id.tv_remind_content).toString());
        assertEquals("[每天, 周一|周二|周三|周四|周五, 一次]", UserSteps.column(rows, R.id.tv_remind_date).toString());
        assertEquals("[08:00, 10:30, 16:00]", UserSteps.column(rows, R.id.tv_remind_time).toString());

        // The second row's switch: after the first click every reminder is on (1, 1, 1); the
        // second click turns only that one off.
        View toggle = rows.getChildAt(1).findViewById(R.id.tb_switch);
        toggle.performClick();
        UserSteps.waitUntil(() -> "提醒已开启".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[1, 1, 1]", states("355000000000011", "actStat").toString());
        rows.getChildAt(1).findViewById(R.id.tb_switch).performClick();
        UserSteps.waitUntil(() -> "提醒已关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[1, 0, 1]", states("355000000000011", "actStat").toString());

        // The menu entry switches the list into edit mode and relabels itself 完成.
        list.findViewById(R.id.menu_text).performClick();
        assertEquals("完成", text(list, R.id.menu_text));
        list.findViewById(R.id.btn_delete).performClick();
        // Deleting with nothing selected is refused with a toast.
        assertEquals("请选择要删除的提醒", ShadowToast.getTextOfLatestToast());
        UserSteps.idle(50);
        // Selects the first reminder; after the delete, ids 2 and 3 remain, so it was id 1.
        rows.getChildAt(0).findViewById(R.id.tb_select).performClick();
        list.findViewById(R.id.btn_delete).performClick();
        UserSteps.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        UserSteps.idle(50);
        assertEquals("[记得喝水, 出门散步]", UserSteps.column(rows, R.id.tv_remind_content).toString());
        assertEquals("[2, 3]", states("355000000000011", "id").toString());
    }

    @Test
    public void aNewReminderWithAPresetThemeChosenDaysAndAPictureIsAddedAndListed() throws Exception {
        VoiceRemindActivity list = openList("355000000000022");
        list.findViewById(R.id.tv_add_remind).performClick();
        RemindEditActivity edit = next(list, RemindEditActivity.class);
        assertEquals("添加提醒", text(edit, R.id.tv_title));

        edit.findViewById(R.id.ll_remind_theme).performClick();
        // The first preset theme fills in 按时吃药.
        dialogView(R.id.btn_theme01).performClick();
        UserSteps.waitUntil(() -> "按时吃药".equals(text(edit, R.id.tv_remind_theme)));

        edit.findViewById(R.id.ll_remind_time).performClick();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        // collect gathers wheels depth-first; the 08:30 result shows that wheels 3 and 4 are the
        // hour and the minute.
        wheels.get(3).setValue(8);
        wheels.get(4).setValue(30);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("08:30", text(edit, R.id.tv_remind_time));

        edit.findViewById(R.id.ll_remind_frequency).performClick();
        // Turning on custom days and confirming with none chosen is refused with a toast.
        dialogView(R.id.tb_custom_switch).performClick();
        dialogView(R.id.btn_confirm).performClick();
        assertEquals("请选择重复频率", ShadowToast.getTextOfLatestToast());
        RecyclerView week = (RecyclerView) dialogView(R.id.rlv_week);
        UserSteps.idle(50);
        // Week items 1 and 3 are chosen, which the screen shows as 周一|周三.
        week.getChildAt(1).performClick();
        week.getChildAt(3).performClick();
        dialogView(R.id.btn_confirm).performClick();
        assertEquals("周一|周三", text(edit, R.id.tv_remind_frequency));

        edit.findViewById(R.id.tv_default_tones).performClick();
        edit.findViewById(R.id.btn_default_audition).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Two seconds exceed the one-second clip from setUp, so the audition dialog has closed by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        edit.findViewById(R.id.ll_illustration).performClick();
        Dialog picture = ShadowDialog.getLatestDialog();
        picture.findViewById(R.id.iv_illustration).performClick();
        TakePhotosActivity photos = next(edit, TakePhotosActivity.class);
        photos.findViewById(R.id.tv_album).performClick();
        UserSteps.waitUntil(photos::isFinishing);
        // The photo screen's own result code and intent are passed back to the edit screen, which
        // then uploads the picture.
        shadowOf(edit).receiveResult(new Intent(edit, TakePhotosActivity.class), shadowOf(photos).getResultCode(),
                shadowOf(photos).getResultIntent());
        // Waits for the upload request to reach the server, then for its progress dialog to close.
        UserSteps.waitUntil(() -> UserSteps.requests("storage=2") > 0);
        Dialog uploading = ShadowDialog.getLatestDialog();
        UserSteps.waitUntil(() -> !uploading.isShowing());
        picture.findViewById(R.id.btn_confirm).performClick();

        edit.findViewById(R.id.btn_save).performClick();
        UserSteps.waitUntil(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Device 022 starts with no reminders, so the only stored one is the new reminder.
        JsonObject added = api.reminders("355000000000022").get(0);
        assertEquals("10101000", added.get("daily").getAsString());
        assertEquals(1, added.get("defSound").getAsInt());
        assertTrue(added.get("pic").getAsString().startsWith(StandInServer.shared().baseUrl() + "files/upload/"));

        // The list reloads on an OK result and the wait covers both the new adapter and its one
        // laid-out row.
        shadowOf(list).receiveResult(new Intent(list, RemindEditActivity.class), Activity.RESULT_OK, null);
        UserSteps.waitUntil(() -> rows(list).getAdapter() != null && rows(list).getChildCount() == 1);
        assertEquals("[按时吃药]", UserSteps.column(rows(list), R.id.tv_remind_content).toString());
        assertEquals("[周一|周三]", UserSteps.column(rows(list), R.id.tv_remind_date).toString());
        assertEquals("[08:30]", UserSteps.column(rows(list), R.id.tv_remind_time).toString());
    }

    @Test
    public void aReminderGetsACustomThemeAndARecordedToneAndTheListShowsTheChange() throws Exception {
        VoiceRemindActivity list = openList("355000000000077");
        // Tapping a row opens the edit screen filled in with that reminder.
        rows(list).getChildAt(0).performClick();
        RemindEditActivity edit = next(list, RemindEditActivity.class);
        UserSteps.waitUntil(() -> "该午休了".equals(text(edit, R.id.tv_remind_theme)));
        assertEquals("12:30", text(edit, R.id.tv_remind_time));
        assertEquals("每天", text(edit, R.id.tv_remind_frequency));

        edit.findViewById(R.id.ll_remind_theme).performClick();
        // The sixth theme button opens free text, which becomes the theme on confirm.
        dialogView(R.id.btn_theme06).performClick();
        ((EditText) dialogView(R.id.et_theme)).setText("陪孙子下棋");
        dialogView(R.id.btn_confirm).performClick();
        assertEquals("陪孙子下棋", text(edit, R.id.tv_remind_theme));

        edit.findViewById(R.id.btn_custom_edit).performClick();
        Dialog tones = ShadowDialog.getLatestDialog();
        // Confirming the tones dialog starts RecordingActivity, which the test builds from that
        // intent.
        tones.findViewById(R.id.btn_confirm).performClick();
        Intent recordIntent = shadowOf(edit).getNextStartedActivity();
        ActivityController<RecordingActivity> recording = Robolectric.buildActivity(RecordingActivity.class, recordIntent).setup();
        // The hold-to-record button lives in a dialog that the recording screen shows.
        View hold = ShadowDialog.getLatestDialog().findViewById(R.id.btn_recording);
        long t = SystemClock.uptimeMillis();
        // Held for three seconds of looper time, then released; the release finishes the recording
        // screen with a result.
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        hold.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(recording.get().isFinishing());
        Intent result = shadowOf(recording.get()).getResultIntent();
        // The controller is closed after taking the result intent, which stays usable.
        recording.pause().stop().destroy();
        assertTrue(result.getStringExtra(RecordingActivity.FILE_PATH).endsWith("/SoundRecorder/" + result.getStringExtra(RecordingActivity.FILE_NAME)));
        shadowOf(edit).receiveResult(recordIntent, Activity.RESULT_OK, result);
        // Once the recording is received, the tones dialog shows its playback row.
        assertEquals(View.VISIBLE, tones.findViewById(R.id.ll_paly).getVisibility());
        tones.findViewById(R.id.btn_save).performClick();
        UserSteps.waitUntil(() -> !tones.isShowing());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.btn_custom_audition).getVisibility());

        edit.findViewById(R.id.btn_save).performClick();
        UserSteps.waitUntil(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject changed = api.reminders("355000000000077").get(0);
        assertEquals("陪孙子下棋", changed.get("details").getAsString());
        // A recorded tone is stored with defSound 0, unlike the preset tone (1) in the previous
        // test.
        assertEquals(0, changed.get("defSound").getAsInt());
        assertTrue(changed.get("soundUrl").getAsString().endsWith(".amr"));
        shadowOf(list).receiveResult(new Intent(list, RemindEditActivity.class), Activity.RESULT_OK, null);
        UserSteps.waitUntil(() -> "[陪孙子下棋]".equals(UserSteps.column(rows(list), R.id.tv_remind_content).toString()));
    }

    @Test
    public void aReminderWithoutThemeOrTimeIsRefusedWithTheServersMessage() throws Exception {
        // Opened directly, with no reminder, the edit screen starts empty.
        Intent intent = new Intent().putExtra("device_id", "355000000000022").putExtra(VoiceRemindActivity.REMIND_TYPE, false);
        RemindEditActivity edit = Robolectric.buildActivity(RemindEditActivity.class, intent).setup().get();
        edit.findViewById(R.id.btn_save).performClick();
        // The theme is checked first; only once it is chosen is the missing time reported.
        UserSteps.waitUntil(() -> "请选择提醒主题".equals(ShadowToast.getTextOfLatestToast()));
        edit.findViewById(R.id.ll_remind_theme).performClick();
        dialogView(R.id.btn_theme02).performClick();
        UserSteps.waitUntil(() -> "记得喝水".equals(text(edit, R.id.tv_remind_theme)));
        edit.findViewById(R.id.btn_save).performClick();
        UserSteps.waitUntil(() -> "请选择提醒时间".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!edit.isFinishing());
        // Neither refusal stored anything for the device.
        assertTrue(api.reminders("355000000000022").isEmpty());
    }

    @Test
    public void aNinthReminderCannotBeAdded() throws Exception {
        VoiceRemindActivity list = openList("355000000000088");
        // Device 088 already holds eight reminders, the limit.
        assertEquals(8, rows(list).getAdapter().getItemCount());
        list.findViewById(R.id.btn_add).performClick();
        assertEquals("最多只能添加8条提醒", ShadowToast.getTextOfLatestToast());
        // At the limit no edit screen is started, only the toast.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /**
     * Depth-first, so wheels come back in layout order.
     */
    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Searches depth-first and returns whether a matching view handled the click; it does not idle
     * the looper afterwards.
     */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
