/*
 * Tests sign-in on SigninActivity through its fields, the agreement check box and the submit
 * button. A successful sign-in must fill the application's session values and then fetch the
 * member's devices into the device table, read back through device(). Failures must show their
 * message, start nothing and leave the user a visitor. Input checks are told apart from server
 * answers by counting sign-in requests in the server's log.
 */
package com.privanor.activity.login;

import static com.privanor.activity.login.SigninSteps.click;
import static com.privanor.activity.login.SigninSteps.type;
import static com.privanor.activity.login.SigninSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;

import com.pingantong.main.R;
import com.privanor.activity.main.MainActivity;
import com.privanor.base.BaseApplication;
import com.privanor.base.VisitorManager;
import com.privanor.database.datahandler.BindDeviceHandler;
import com.privanor.entity.BindDeviceEntity;
import com.privanor.server.StandInServer;
import com.privanor.util.CommonPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing in with a phone number and password. */
@RunWith(RobolectricTestRunner.class)
public class SigninActivityTest {

    private static SigninActivity open() {
        return Robolectric.buildActivity(SigninActivity.class).setup().get();
    }

    /** A device of the signed-in user's device table, null when it is not there. */
    private static BindDeviceEntity device(String imei) {
        // Reads the whole table on each call, so waitFor can poll it until the fetch has stored
        // the device.
        for (BindDeviceEntity device : BindDeviceHandler.getAllValue()) {
            if (imei.equals(device.getDeviceid())) {
                return device;
            }
        }
        return null;
    }

    @Test
    public void signingInKeepsTheSessionFetchesTheDevicesAndOpensTheMainScreen() throws Exception {
        SigninActivity signin = open();
        type(signin, R.id.et_username, "13800000001");
        type(signin, R.id.et_password, "abc123");
        click(signin, R.id.btn_submit);

        // the agreement was not ticked: the user is asked to agree first, and agreeing goes on
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Submitting without the agreement ticked shows this dialog before sign-in goes on.
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's posted work run, so the box is ticked and sign-in continues.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) signin.findViewById(R.id.has_read)).isChecked());

        // Peeks first so waitFor does not consume the intent that the next line checks.
        waitFor(() -> shadowOf(signin).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(signin).getNextStartedActivity().getComponent().getClassName());
        assertTrue(signin.isFinishing());
        BaseApplication app = BaseApplication.getInstances();
        assertFalse(VisitorManager.isVisitor());
        // The session and user id come from the server's reply; the id is stored both as text and
        // as a number.
        assertEquals("a3f1c2e4-1001", app.getSessionID());
        assertEquals("1001", app.getUserId_2());
        assertEquals(1001, CommonPreferenceUtil.getInstance().getUserId());
        assertEquals("王小明", app.getKeyValue("nickname"));
        assertEquals("13800000001", app.getMobile());

        // the member's devices are fetched into the device table
        waitFor(() -> device("355000000000011") != null && device("355000000000022") != null);
        BindDeviceEntity watch = device("355000000000011");
        assertEquals("爷爷", watch.getName());
        // Device type codes are kept as the server sends them: 0 for the watch and 7 for the other
        // device.
        assertEquals("0", watch.getW_TYPE());
        assertEquals("113.32452,23.106414", watch.getLocation());
        assertEquals("7", device("355000000000022").getW_TYPE());
    }

    @Test
    public void mistakesShowTheirMessagesAndTheVisitorStays() throws Exception {
        SigninActivity signin = open();
        ((CheckBox) signin.findViewById(R.id.has_read)).setChecked(true);
        // Baseline count of sign-in requests; the server log also holds earlier tests' lines.
        long asked = StandInServer.shared().log().stream().filter(l -> l.contains("action=signin")).count();

        click(signin, R.id.btn_submit);
        // Empty fields are refused with a toast.
        assertEquals("请输入手机号码和密码", ShadowToast.getTextOfLatestToast());
        type(signin, R.id.et_username, "1380000");
        type(signin, R.id.et_password, "abc123");
        click(signin, R.id.btn_submit);
        // A 7-digit number is refused as malformed.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // Neither mistake reached the server.
        assertEquals(asked, StandInServer.shared().log().stream().filter(l -> l.contains("action=signin")).count());

        type(signin, R.id.et_username, "13800000001");
        type(signin, R.id.et_password, "abc124");
        click(signin, R.id.btn_submit);
        // Only the wrong password is answered by the server, so its toast is awaited.
        waitFor(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));

        Intent next = shadowOf(signin).getNextStartedActivity();
        assertNull(next);
        assertFalse(signin.isFinishing());
        // The failed attempt leaves the app in visitor mode.
        assertTrue(VisitorManager.isVisitor());
    }
}
