/*
 * Opens HealthDynamicsForPhoneActivity for the phone-type device after the seeded member signs in,
 * and waits for the screen's deviceinfo request. Tests then drive the step-target dialog and the
 * heart-rate and blood-pressure popups, checking the toasts and the field hints that come back.
 */
package com.privanor.activity.index.watch_old;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pingantong.main.R;
import com.privanor.activity.UserSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A phone-type device's health screen: today's steps, the step target, and the alarm thresholds kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class HealthForPhoneTest {

    private static final String PHONE = "355000000000022";

    @Before
    public void signIn() {
        UserSteps.signInSeededMember();
    }

    @Test
    public void todaysStepsShowAndANewTargetReachesThePhone() throws Exception {
        HealthDynamicsForPhoneActivity screen = open();
        TextView distance = screen.findViewById(R.id.tv_totaldistance);
        // Distance and calories are filled in after the server answers, so the distance text is
        // polled and the calories are read once it shows.
        UserSteps.waitUntil(() -> "里程：2.40公里".equals(distance.getText().toString()));
        assertEquals("消耗：160.00千卡", ((TextView) screen.findViewById(R.id.tv_calorie)).getText().toString());

        screen.findViewById(R.id.stepoldview).performClick();
        Dialog target = ShadowDialog.getLatestDialog();
        ((EditText) target.findViewById(R.id.tv_content)).setText("9000");
        target.findViewById(R.id.btn_confirm).performClick();
        UserSteps.waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void heartRateAndBloodPressureThresholdsAreReadAndSet() throws Exception {
        HealthDynamicsForPhoneActivity screen = open();
        // The hints show the thresholds currently held, 55 and 110 for heart rate, before new
        // values are typed.
        View heart = threshold(screen, R.id.menu_text);
        assertEquals("55", hint(heart, R.id.tv_numberone));
        assertEquals("110", hint(heart, R.id.tv_numbertwo));
        ((EditText) heart.findViewById(R.id.tv_numberone)).setText("50");
        ((EditText) heart.findViewById(R.id.tv_numbertwo)).setText("120");
        heart.findViewById(R.id.tv_sure).performClick();
        UserSteps.waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

        View blood = threshold(screen, R.id.ibtn_menu);
        assertEquals("90", hint(blood, R.id.tv_numberone));
        String[] values = {"95", "145", "65", "95"};
        int[] fields = {R.id.tv_numberone, R.id.tv_numbertwo, R.id.tv_numberthree, R.id.tv_numberfour};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) blood.findViewById(fields[i])).setText(values[i]);
        }
        // The heart-rate save already left a success toast; clearing toasts makes the next wait
        // see only the blood-pressure save's toast.
        ShadowToast.reset();
        blood.findViewById(R.id.tv_sure).performClick();
        UserSteps.waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh screen reads the thresholds back: 120 for the heart-rate upper field and 95 for
        // the fourth blood field show that the server kept the saved values.
        HealthDynamicsForPhoneActivity again = open();
        assertEquals("120", hint(threshold(again, R.id.menu_text), R.id.tv_numbertwo));
        assertEquals("95", hint(threshold(again, R.id.ibtn_menu), R.id.tv_numberfour));
    }

    private static HealthDynamicsForPhoneActivity open() throws Exception {
        HealthDynamicsForPhoneActivity screen = Robolectric.buildActivity(HealthDynamicsForPhoneActivity.class,
                new Intent().putExtra("device_id", PHONE)).setup().get();
        // Waits until at least one deviceinfo request for this device has been counted, then idles
        // 200 ms so its answer reaches the views.
        UserSteps.waitUntil(() -> UserSteps.requests("action=deviceinfo&imei=" + PHONE) > 0);
        UserSteps.idle(200);
        return screen;
    }

    private static View threshold(HealthDynamicsForPhoneActivity screen, int opener) {
        screen.findViewById(opener).performClick();
        // The popup is the one the opener click showed last.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String hint(View popup, int id) {
        // String.valueOf turns a missing hint into "null" instead of throwing.
        return String.valueOf(((EditText) popup.findViewById(id)).getHint());
    }
}
