/*
 * Tests the password reset screen opened from the sign-in screen. A code is requested for a phone
 * number, textedCode reads the code the server texted, and submitting it with a matching new
 * password resets the account. The first test then returns to the same sign-in screen to show the
 * old password is refused and the new one accepted. The second test covers an unregistered number
 * and a wrong code.
 */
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

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pingantong.main.R;
import com.privanor.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Setting a new password with a texted code, from the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    private static ActivityController<FindPasswordActivity> openFrom(SigninActivity signin) {
        click(signin, R.id.tv_findpassword);
        // The intent is only recorded; the reset screen is built from it so it gets whatever
        // extras sign-in passed.
        Intent intent = shadowOf(signin).getNextStartedActivity();
        assertEquals(FindPasswordActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FindPasswordActivity.class, intent).setup();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void afterAResetOnlyTheNewPasswordSignsIn() throws Exception {
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        ActivityController<FindPasswordActivity> screen = openFrom(signin);
        FindPasswordActivity find = screen.get();
        TextView getCode = find.findViewById(R.id.btn_yanzhengma);

        type(find, R.id.et_username, "13800000002");
        click(find, R.id.btn_yanzhengma);
        waitFor(() -> "验证码已发送，请注意查收".equals(toast()));
        // After the code is sent, the button shows a countdown and stays disabled while it runs.
        waitFor(() -> "剩余119秒".equals(getCode.getText().toString()));
        assertFalse(getCode.isEnabled());

        type(find, R.id.et_code, textedCode("13800000002"));
        type(find, R.id.et_newpassword, "new456");
        type(find, R.id.et_confirmnewpassword, "new456");
        click(find, R.id.btn_submit);
        waitFor(() -> "密码重置成功".equals(toast()));
        assertTrue(find.isFinishing());
        // The finished reset screen is paused and stopped before the sign-in screen is used again.
        screen.pause().stop();

        type(signin, R.id.et_username, "13800000002");
        type(signin, R.id.et_password, "abc123");
        ((CheckBox) signin.findViewById(R.id.has_read)).setChecked(true);
        click(signin, R.id.btn_submit);
        waitFor(() -> "密码错误，请重新输入".equals(toast()));
        // A refused sign-in starts no screen.
        assertNull(shadowOf(signin).getNextStartedActivity());

        // signIn returns the intent that sign-in started; with the new password it leads to the
        // main screen.
        assertEquals(MainActivity.class.getName(), signIn(signin, "13800000002", "new456").getComponent().getClassName());
    }

    @Test
    public void anUnknownNumberGetsNoCodeAndAWrongCodeIsRefused() throws Exception {
        ActivityController<FindPasswordActivity> screen =
                openFrom(Robolectric.buildActivity(SigninActivity.class).setup().get());
        FindPasswordActivity find = screen.get();

        type(find, R.id.et_username, "13899999999");
        click(find, R.id.btn_yanzhengma);
        waitFor(() -> "该手机号码未注册".equals(toast()));

        type(find, R.id.et_code, "123456");
        type(find, R.id.et_newpassword, "new456");
        type(find, R.id.et_confirmnewpassword, "new456");
        click(find, R.id.btn_submit);
        // Checked right after the click with no wait: the refusal toast is already shown.
        assertEquals("验证码错误", toast());
        // The screen stays open so the user can try again.
        assertFalse(find.isFinishing());
        screen.pause().stop();
    }
}
