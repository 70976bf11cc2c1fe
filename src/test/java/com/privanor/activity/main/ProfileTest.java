/*
 * Tests the profile, feedback and sign-out screens reached from the Mine tab, after signing in
 * through the real sign-in screen with SigninSteps. signedInMineTab signs in a seeded phone and
 * builds MainActivity from the Intent that sign-in produced. open clicks an entry, asserts which
 * screen started and builds it. Server effects are checked through StandInServer's request log:
 * requests counts matching lines and last returns the latest, so tests take a count before acting
 * and wait for it to grow.
 */
package com.privanor.activity.main;

import static com.privanor.activity.UserSteps.waitMovingClock;
import static com.privanor.activity.login.SigninSteps.click;
import static com.privanor.activity.login.SigninSteps.signIn;
import static com.privanor.activity.login.SigninSteps.type;
import static com.privanor.activity.login.SigninSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingantong.main.R;
import com.privanor.activity.login.SigninActivity;
import com.privanor.activity.setting.more.FeedbackActivity;
import com.privanor.activity.setting.more.ModifyInfoActivity;
import com.privanor.activity.setting.more.SettingActivity;
import com.privanor.base.BaseApplication;
import com.privanor.base.VisitorManager;
import com.privanor.server.StandInServer;
import com.privanor.util.CommonPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** The signed-in user's profile from the Mine tab: name and portrait, feedback, signing out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Signs in on the sign-in screen and opens the Mine tab of the main screen it leads to. */
    private static MainActivity signedInMineTab(String phone) throws Exception {
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        // signIn types the phone and password on the sign-in screen and returns the Intent it
        // started; MainActivity is built from it so it gets the same extras a real start would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn(signin, phone, "abc123")).setup().get();
        click(main, R.id.tab_mine);
        return main;
    }

    /**
     * Fails fast if the click started a different screen than expected, then builds that screen
     * from the captured Intent.
     */
    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        click(from, id);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The last request whose line has that text. */
    private static String last(String part) {
        // Overwrites on every match so the final matching line wins; null when no line matches.
        String found = null;
        for (String line : StandInServer.shared().log()) {
            if (line.contains(part)) {
                found = line;
            }
        }
        return found;
    }

    private static long requests(String part) {
        return StandInServer.shared().log().stream().filter(line -> line.contains(part)).count();
    }

    @Test
    public void aNewNameAndPortraitAreSavedFromTheMineTab() throws Exception {
        MainActivity main = signedInMineTab("13800000003");
        // The name label must show the nickname seeded for this phone once the member's info has
        // loaded.
        waitFor(() -> "赵小六".equals(text(main, R.id.user_name)));

        ModifyInfoActivity modify = open(main, R.id.setting_button, ModifyInfoActivity.class);
        assertEquals("赵小六", text(modify, R.id.et_nickname));
        // the phone has storage for the picture
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Tapping the portrait shows a chooser dialog, taken as the latest dialog.
        click(modify, R.id.iv_head);
        Dialog choose = ShadowDialog.getLatestDialog();
        // Both counts are taken before choosing, so the wait below detects only the requests this
        // choice caused.
        long uploads = requests("POST familycare-binary/upload");
        long shown = requests("GET files/upload/");
        // Choosing the album leads to an upload request and then a GET of the uploaded file.
        choose.findViewById(R.id.album).performClick();
        // the picture is uploaded and the portrait shown from the address the server gave
        waitFor(() -> requests("POST familycare-binary/upload") == uploads + 1 && requests("GET files/upload/") > shown);
        ImageView head = modify.findViewById(R.id.iv_head);
        // Picasso hands its results over after a delay
        waitMovingClock(() -> head.getDrawable() instanceof BitmapDrawable
                && shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.mine_ico_portrait);

        type(modify, R.id.et_nickname, "赵六六");
        click(modify, R.id.btn_save);
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful save finishes the screen with RESULT_OK.
        assertTrue(modify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());

        // the address the picture was shown from is the portrait saved
        String picture = last("GET files/upload/").substring("GET ".length());
        assertTrue(last("action=modifyprofile").contains("icon=" + URLEncoder.encode(StandInServer.shared().baseUrl() + picture, "UTF-8")));

        // Hands the result modify set to MainActivity as if it had returned, so the Mine tab
        // reloads and shows the new name.
        shadowOf(main).receiveResult(modify.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> "赵六六".equals(text(main, R.id.user_name)));
    }

    @Test
    public void feedbackIsSentAndAnExpiredSignInIsToldSo() throws Exception {
        MainActivity main = signedInMineTab("13800000001");
        FeedbackActivity feedback = open(main, R.id.tv_command, FeedbackActivity.class);
        click(feedback, R.id.btn_submit);
        // An empty submission is refused with a toast before anything is sent.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        type(feedback, R.id.et_content, "希望增加夜间模式");
        // The counter shows typed length over the 200 limit: "希望增加夜间模式" is 8 characters, giving
        // "8/200".
        assertEquals("8/200", text(feedback, R.id.tv_count));
        click(feedback, R.id.btn_submit);
        waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(feedback.isFinishing());

        // Replacing the session id makes the next submission fail on the server; the screen shows
        // the toast and stays open.
        BaseApplication.getInstances().setSessionID("expired-token");
        FeedbackActivity again = open(main, R.id.tv_command, FeedbackActivity.class);
        type(again, R.id.et_content, "再提一条");
        click(again, R.id.btn_submit);
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void signingOutReturnsToVisitorMode() throws Exception {
        MainActivity main = signedInMineTab("13800000001");
        SettingActivity settings = open(main, R.id.tv_setting, SettingActivity.class);

        // Sign-out asks for confirmation first; the positive button confirms and the looper idle
        // runs its handler.
        click(settings, R.id.btn_sign_out);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(SigninActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertTrue(VisitorManager.isVisitor());
        // Signing out leaves the session id empty, the stored user id 0 and the app in visitor
        // mode.
        assertEquals("", BaseApplication.getInstances().getSessionID());
        assertEquals(0, CommonPreferenceUtil.getInstance().getUserId());
        // A fresh MainActivity then shows the visitor label on the Mine tab.
        MainActivity visitor = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(visitor, R.id.tab_mine);
        assertEquals("登录/注册", text(visitor, R.id.user_name));
    }
}
