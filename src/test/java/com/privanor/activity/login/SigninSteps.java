package com.privanor.activity.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pingantong.main.R;
import com.privanor.server.Members;
import com.privanor.server.StandInServer;

import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What a user does on the sign-in screen, and waiting for the app's replies. */
public final class SigninSteps {

    private SigninSteps() {
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in with the agreement ticked; returns the screen opened next (the main screen on success). */
    public static Intent signIn(SigninActivity signin, String phone, String password) throws InterruptedException {
        type(signin, R.id.et_username, phone);
        type(signin, R.id.et_password, password);
        ((CheckBox) signin.findViewById(R.id.has_read)).setChecked(true);
        click(signin, R.id.btn_submit);
        waitFor(() -> shadowOf(signin).peekNextStartedActivity() != null);
        return shadowOf(signin).getNextStartedActivity();
    }

    /** The code in the last text the server sent to the number. */
    public static String textedCode(String phone) {
        Matcher code = Pattern.compile("\\d{6}").matcher(Members.of(StandInServer.shared()).lastSmsTo(phone));
        assertTrue(code.find());
        return code.group();
    }
}
