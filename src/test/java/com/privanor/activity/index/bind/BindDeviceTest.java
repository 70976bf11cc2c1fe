/*
 * Drives the device binding screens with Robolectric, building each screen from the Intent that
 * the previous one started. Clicks are followed by idling the main looper, and asynchronous
 * answers are awaited through a toast or the next started activity. The tests cover a scanned free
 * device that is bound and then listed on the home tab, the parsing of scanned codes, and a device
 * whose admin has to approve, which is answered through DeviceServer. They also cover step one's
 * IMEI checks and its hand-off to activation. Every test first signs in as member 1001.
 */
package com.privanor.activity.index.bind;

import static com.privanor.activity.main.HomeTabTest.signIn;
import static com.privanor.activity.main.HomeTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pingantong.main.R;
import com.privanor.activity.common.CommonWebEntryActivity_kitkat;
import com.privanor.activity.main.HomeTabTest;
import com.privanor.activity.main.MainActivity;
import com.privanor.entity.DeviceListBean;
import com.privanor.server.DeviceServer;
import com.zxing.qrcode.BindDeviceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Binding a device: step one (IMEI), step two (relation, nickname, portrait), the bind state. */
@RunWith(RobolectricTestRunner.class)
public class BindDeviceTest {

    @Before
    public void signedIn() {
        // Signs in as member 1001 before each test, since every step needs a session.
        signIn("1001", "13800000001", "a3f1c2e4-1001");
        // the phone has its storage, where pictures are taken to
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // Idles the main looper after the click, so work the click posted runs before the test
        // looks at the result.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted(Activity a) throws InterruptedException {
        // Waits until an activity has been started, then getNextStartedActivity removes it, so
        // each call returns the next screen only once.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Step one with the IMEI typed in, submitted: the screen it leads to. */
    private static Intent stepOne(String imei) throws InterruptedException {
        // A fresh step one screen per call, so text typed in earlier screens does not matter.
        DevicesBindStepOneActivity one = Robolectric.buildActivity(DevicesBindStepOneActivity.class).setup().get();
        type(one, R.id.bind_device_2dcode_value, imei);
        click(one, R.id.btn_submit);
        return nextStarted(one);
    }

    /** Takes a portrait with the camera and waits for its upload. */
    private static void takePortrait(DevicesBindStepTwoActivity two) throws InterruptedException {
        click(two, R.id.image);
        // Clicking the image opens a choice dialog, and its camera button starts the capture; the
        // upload of the portrait ends with a toast, which the wait below looks for.
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.camera).performClick();
        waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aScannedFreeDeviceIsBoundAndListedOnTheHomeTab() throws Exception {
        DevicesBindStepOneActivity one = Robolectric.buildActivity(DevicesBindStepOneActivity.class).setup().get();
        // Camera permission is granted first, so the scan button can start BindDeviceActivity,
        // which the next lines expect.
        shadowOf(one.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(one, R.id.bind_device_scan_2dcode);
        Intent scan = shadowOf(one).getNextStartedActivity();
        assertEquals(BindDeviceActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's answer comes back as an activity result, and step one is expected to keep
        // only the digits after IMEI= in the URL.
        shadowOf(one).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("BindDeviceActivity_IMEI", "http://qr.example/d?IMEI=355000000000044"));
        assertEquals("355000000000044", text(one, R.id.bind_device_2dcode_value));
        click(one, R.id.btn_submit);
        Intent toStepTwo = nextStarted(one);
        assertEquals(DevicesBindStepTwoActivity.class.getName(), toStepTwo.getComponent().getClassName());

        DevicesBindStepTwoActivity two = Robolectric.buildActivity(DevicesBindStepTwoActivity.class, toStepTwo).setup().get();
        // An empty submit is refused with the nickname toast, and a submit with a nickname but no
        // portrait with the portrait toast, so step two checks the nickname before the portrait.
        click(two, R.id.btn_submit);
        assertEquals("请输入设备昵称", ShadowToast.getTextOfLatestToast());
        type(two, R.id.bind_device_2dcode_value, "外婆");
        click(two, R.id.btn_submit);
        assertEquals("请先上传头像", ShadowToast.getTextOfLatestToast());
        takePortrait(two);
        click(two, R.id.relation_2);
        // With relation_2 chosen, this submit leads to the state screen.
        click(two, R.id.btn_submit);

        Intent toState = nextStarted(two);
        assertEquals(DevicesBindStateActivity.class.getName(), toState.getComponent().getClassName());
        DevicesBindStateActivity state = Robolectric.buildActivity(DevicesBindStateActivity.class, toState).setup().get();
        assertEquals("绑定成功", text(state, R.id.tv_title));

        // The home tab is opened after binding; its device selector must hold an item with the new
        // IMEI and the nickname typed in step two.
        MainActivity main = HomeTabTest.openSignedIn();
        Spinner selector = main.findViewById(R.id.sel_user);
        boolean listed = false;
        for (int i = 0; i < selector.getCount(); i++) {
            DeviceListBean item = (DeviceListBean) selector.getItemAtPosition(i);
            // Because of |= the flag stays true once any item matched, and every item is still
            // looked at.
            listed |= "355000000000044".equals(item.getWatchBean().getImei()) && "外婆".equals(item.getWatchBean().getNickName());
        }
        assertTrue(listed);
    }

    @Test
    public void aScannedCodeOfTheImeiAloneIsTakenAndOneTooShortIsRefusedOnSubmit() throws Exception {
        DevicesBindStepOneActivity one = Robolectric.buildActivity(DevicesBindStepOneActivity.class).setup().get();
        shadowOf(one.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The first code is only the IMEI= part and the second is a URL with a 7-digit number; in
        // both cases the field must show what follows IMEI=, which is 5 characters long.
        for (String code : new String[]{"IMEI=355000000000044", "http://qr.example/d?IMEI=3550000"}) {
            click(one, R.id.bind_device_scan_2dcode);
            shadowOf(one).receiveResult(shadowOf(one).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("BindDeviceActivity_IMEI", code));
            assertEquals(code.substring(code.indexOf("IMEI=") + 5), text(one, R.id.bind_device_2dcode_value));
        }
        // Only the second, short number is left in the field, so the submit fails the 15-digit
        // check.
        click(one, R.id.btn_submit);
        assertEquals("IMEI号应为15位数字，请核对后重新输入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeviceWithAnAdminWaitsForTheAdminsAnswer() throws Exception {
        Intent toStepTwo = stepOne("357070000000002");
        DevicesBindStepTwoActivity two = Robolectric.buildActivity(DevicesBindStepTwoActivity.class, toStepTwo).setup().get();
        // the nickname the admin gave comes filled in
        assertEquals("4G手表", text(two, R.id.bind_device_2dcode_value));
        takePortrait(two);
        // the admin's relation, the grandson, comes chosen and is taken
        click(two, R.id.btn_submit);
        // The clash with the relation that is already used is reported asynchronously, hence
        // waitFor instead of reading the toast at once.
        waitFor(() -> "该称呼已被其他联系人使用，请更换".equals(ShadowToast.getTextOfLatestToast()));
        click(two, R.id.relation_2);
        click(two, R.id.btn_submit);

        Intent toState = nextStarted(two);
        // The state extra 1 goes with the waiting title checked next, and DeviceServer must hold
        // the request as waiting for member 1001.
        assertEquals(1, toState.getIntExtra("state", 0));
        DevicesBindStateActivity state = Robolectric.buildActivity(DevicesBindStateActivity.class, toState).setup().get();
        assertEquals("等待验证", text(state, R.id.tv_title));
        assertTrue(DeviceServer.shared().isWaiting("357070000000002", "1001"));

        // Approving on the DeviceServer side must update the state screen that is already open,
        // without building it again.
        DeviceServer.shared().answerBindRequest("357070000000002", "1001", true);
        waitFor(() -> "绑定成功".equals(text(state, R.id.tv_title)));
    }

    @Test
    public void stepOneChecksTheImeiAndSendsUnactivatedDevicesToActivation() throws Exception {
        DevicesBindStepOneActivity one = Robolectric.buildActivity(DevicesBindStepOneActivity.class).setup().get();
        // An 11-digit number is refused at once, since the toast is read straight after the click;
        // a 15-digit number the server does not know is refused by the server's answer, which has
        // to be awaited.
        type(one, R.id.bind_device_2dcode_value, "35500000000");
        click(one, R.id.btn_submit);
        assertEquals("IMEI号应为15位数字，请核对后重新输入", ShadowToast.getTextOfLatestToast());
        type(one, R.id.bind_device_2dcode_value, "355000000000099");
        click(one, R.id.btn_submit);
        waitFor(() -> "设备号无效，请核对后重新输入".equals(ShadowToast.getTextOfLatestToast()));

        // A device that is not activated yet leads to the web entry screen, whose params_url ends
        // in the activation path with the IMEI.
        Intent activation = stepOne("355000000000066");
        assertEquals(CommonWebEntryActivity_kitkat.class.getName(), activation.getComponent().getClassName());
        assertTrue(activation.getStringExtra("params_url").endsWith("activate?IMEI=355000000000066"));
    }
}
