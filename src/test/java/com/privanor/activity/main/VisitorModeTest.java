/*
 * Checks that the mine tab sends a visitor to sign-in, and that the same favourites entry opens
 * directly once a member is signed in. mineTab builds MainActivity from an intent and shows the
 * mine tab; click presses a view and returns the intent it started. Both helpers drain the main
 * looper first, so any posted work has run. The intent returned by signIn launches a fresh
 * MainActivity as the member.
 */
package com.privanor.activity.main;

import static com.privanor.activity.login.SigninSteps.signIn;
import static com.privanor.activity.login.SigninSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.pingantong.main.R;
import com.privanor.activity.login.SigninActivity;
import com.privanor.activity.setting.favor.FavorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A visitor (not signed in) is led to sign in, and afterwards the same entries run. */
@RunWith(RobolectricTestRunner.class)
public class VisitorModeTest {

    /**
     * A null intent gives a plain launch as a visitor, while an intent from signIn starts the
     * screen signed in.
     */
    private static MainActivity mineTab(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click started nothing; the shadow removes each started intent as
        // it is read, so every one is seen only once.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aVisitorSignsInFromTheMineTabAndTheEntriesThenRun() throws Exception {
        MainActivity visitor = mineTab(null);
        TextView name = visitor.findViewById(R.id.user_name);
        // With nobody signed in, the name field shows the sign-in label instead of a member's
        // name.
        assertEquals("登录/注册", name.getText().toString());

        // For a visitor the favourites entry starts no activity and shows a dialog instead.
        assertNull(click(visitor, R.id.tv_favor));
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // The positive button starts SigninActivity; the looper is idled first so the posted click
        // has run.
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SigninActivity.class.getName(), shadowOf(visitor).getNextStartedActivity().getComponent().getClassName());

        // tapping the name row leads to sign-in too
        Intent toSignin = click(visitor, R.id.user_name);
        assertEquals(SigninActivity.class.getName(), toSignin.getComponent().getClassName());
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class, toSignin).setup().get();

        // The intent that signIn returns opens the main screen as the signed-in member.
        MainActivity member = mineTab(signIn(signin, "13800000001", "abc123"));
        TextView memberName = member.findViewById(R.id.user_name);
        // The member's name is filled in asynchronously, so waitFor polls until it is shown.
        waitFor(() -> "王小明".equals(memberName.getText().toString()));
        // Signed in, the same entry now starts FavorActivity at once, with no dialog in between.
        assertEquals(FavorActivity.class.getName(), click(member, R.id.tv_favor).getComponent().getClassName());
    }
}
