package com.privanor.activity.login;

import static com.privanor.activity.login.SigninSteps.click;
import static com.privanor.activity.login.SigninSteps.signIn;
import static com.privanor.activity.login.SigninSteps.textedCode;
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
import android.widget.TextView;

import com.pingantong.main.R;
import com.privanor.activity.main.MainActivity;
import com.privanor.base.BaseApplication;
import com.privanor.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing up from the sign-in screen: the texted code, the agreement, the account on the server. */
@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {

    /**
     * The number signed up in the first test; that sign-up succeeds, so the number has no account
     * beforehand.
     */
    private static final String PHONE = "13700000101";

    /** The sign-up screen as the sign-in screen opens it. */
    private static ActivityController<SignupActivity> openFrom(SigninActivity signin) {
        // Clicking the sign-up link starts no real activity under Robolectric; the intent is only
        // recorded, so it is taken here and started by hand.
        click(signin, R.id.tv_signup);
        Intent intent = shadowOf(signin).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume, so its views and listeners
        // are ready for typing and clicks.
        return Robolectric.buildActivity(SignupActivity.class, intent).setup();
    }

    /**
     * Returns the text of the newest toast only, so each check must follow the click whose toast
     * it expects.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aNewUserSignsUpWithTheTextedCodeAndThenSignsIn() throws Exception {
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        ActivityController<SignupActivity> screen = openFrom(signin);
        SignupActivity signup = screen.get();
        TextView getCode = signup.findViewById(R.id.btn_yanzhengma);

        // Seven digits is too short for a phone number, so the code request is refused at once,
        // without waitFor.
        type(signup, R.id.et_username, "1370000");
        click(signup, R.id.btn_yanzhengma);
        assertEquals("请输入正确的手机号码", toast());
        // a number that has an account gets no code
        type(signup, R.id.et_username, "13800000001");
        click(signup, R.id.btn_yanzhengma);
        waitFor(() -> "该手机号码已注册".equals(toast()));
        // The button still reads its idle label, so no countdown started for the refused number.
        assertEquals("获取验证码", getCode.getText().toString());

        type(signup, R.id.et_username, PHONE);
        click(signup, R.id.btn_yanzhengma);
        waitFor(() -> "验证码已发送，请注意查收".equals(toast()));
        // the 120 s wait before another code
        waitFor(() -> "剩余119秒".equals(getCode.getText().toString()));
        assertFalse(getCode.isEnabled());

        type(signup, R.id.et_name, "小新");
        type(signup, R.id.et_password, "pass1234");
        type(signup, R.id.et_confirmpassword, "pass1234");
        String code = textedCode(PHONE);
        // The wrong code must differ from the real one: 000001 is typed if the texted code is
        // 000000, and 000000 otherwise.
        type(signup, R.id.et_code, code.equals("000000") ? "000001" : "000000");
        click(signup, R.id.btn_submit);
        assertEquals("验证码错误", toast());

        // the agreement is not ticked yet: agreeing signs up
        type(signup, R.id.et_code, code);
        click(signup, R.id.btn_submit);
        // Submitting with the agreement unticked opens a dialog that asks for consent instead of
        // signing up.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "注册成功".equals(toast()));
        assertTrue(signup.isFinishing());
        // The finished sign-up screen is paused and stopped so the sign-in screen can be used
        // again.
        screen.pause().stop();

        assertEquals(MainActivity.class.getName(), signIn(signin, PHONE, "pass1234").getComponent().getClassName());
        // The nickname kept by the app after sign-in is the name typed at sign-up.
        assertEquals("小新", BaseApplication.getInstances().getKeyValue("nickname"));
    }

    @Test
    public void mistakesInTheNumberOrCodeAreShownBeforeAnythingIsSent() throws Exception {
        ActivityController<SignupActivity> screen =
                openFrom(Robolectric.buildActivity(SigninActivity.class).setup().get());
        SignupActivity signup = screen.get();
        // Requests the server logged for the member handler before the test; the count must be
        // unchanged at the end.
        long asked = StandInServer.shared().log().stream().filter(l -> l.contains("handler=member")).count();

        click(signup, R.id.btn_submit);
        assertEquals("请输入手机号码", toast());
        type(signup, R.id.et_username, "1370000");
        click(signup, R.id.btn_submit);
        assertEquals("手机号码格式不正确", toast());
        type(signup, R.id.et_username, "13700000102");
        type(signup, R.id.et_code, "123456");
        click(signup, R.id.btn_submit);
        // A code typed without asking for one is refused before any request is sent.
        assertEquals("请先获取验证码", toast());

        assertNull(shadowOf(signup).getNextStartedActivity());
        assertEquals(asked, StandInServer.shared().log().stream().filter(l -> l.contains("handler=member")).count());
        screen.pause().stop();
    }
}
