/*
 * Robolectric tests of the launcher's route on each start: the agreement dialog, the guide pages,
 * or the main screen. start() builds the launcher and moves the main looper's clock on past the
 * splash delay, so whatever dialog or activity comes next is already in place. The tests then read
 * the latest dialog from ShadowDialog and the next started activity from the launcher's shadow.
 * Stored preferences decide the route, so a test sets them before start() to act as an earlier
 * run. The last test follows the guide from the launcher through to its last page.
 */
package com.privanor.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pingantong.main.R;
import com.privanor.activity.main.MainActivity;
import com.privanor.base.BaseApplication;
import com.privanor.dialog.AgreementCancelDialog;
import com.privanor.dialog.AgreementDialog;
import com.privanor.util.CommonPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The launcher: the agreement on a first start, then the guide on a first run or upgrade, else the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private static WelcomeActivity start() {
        // setup() runs create, start and resume in one call.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // the splash waits a second before it goes on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return welcome;
    }

    private static String next(WelcomeActivity welcome) {
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        // A null result means the launcher has started nothing yet, as while a dialog is still
        // open.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, such as dismissing a dialog or
        // starting an activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartAsksForTheAgreementAndAgreeingGoesOn() {
        WelcomeActivity welcome = start();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog);
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.agreementText)).getText().toString().contains("《用户协议》"));
        // Nothing starts while the agreement is on screen.
        assertNull(next(welcome));

        click(dialog, R.id.agree);
        assertFalse(dialog.isShowing());
        // Agreeing stores the app's current agreement version, which is what later starts compare
        // against.
        assertEquals(BaseApplication.getInstances().getAgreementVersion(),
                CommonPreferenceUtil.getInstance().getAgreementVersion());
        // On a first start the guide follows the agreement.
        assertEquals(GuidePageActivity.class.getName(), next(welcome));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void rejectingAsksAgainAndASecondRejectClosesTheApp() {
        WelcomeActivity welcome = start();
        Dialog agreement = ShadowDialog.getLatestDialog();

        click(agreement, R.id.reject);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof AgreementCancelDialog);
        assertTrue(confirm.isShowing());

        // going back to read the agreement leaves it on screen; rejecting again asks the same question
        click(confirm, R.id.agree);
        assertFalse(confirm.isShowing());
        assertTrue(agreement.isShowing());
        click(agreement, R.id.reject);
        // assertSame shows the confirmation dialog is reused, not built again, on the second
        // reject.
        assertSame(confirm, ShadowDialog.getLatestDialog());
        assertTrue(confirm.isShowing());

        click(confirm, R.id.reject);
        assertTrue(welcome.isFinishing());
        assertNull(next(welcome));
        // Rejecting twice leaves -1 as the stored agreement version.
        assertEquals(-1, CommonPreferenceUtil.getInstance().getAgreementVersion());
    }

    @Test
    public void theAgreementIsAskedUntilThisVersionIsAccepted() {
        // A stored version one below the current one acts as an older accepted agreement, which
        // must be asked again.
        CommonPreferenceUtil.getInstance().setAgreementVersion(BaseApplication.getInstances().getAgreementVersion() - 1);
        start();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
        click(ShadowDialog.getLatestDialog(), R.id.agree);

        // Clearing the recorded dialogs lets the next assertNull tell whether the second start
        // opened a new one.
        ShadowDialog.reset();
        WelcomeActivity second = start();
        assertNull(ShadowDialog.getLatestDialog());
        // On the second start the guide is not shown again, so the main screen follows.
        assertEquals(MainActivity.class.getName(), next(second));
    }

    @Test
    public void theGuideShowsOnTheFirstRunAndAfterAnUpgradeOnly() {
        // The current agreement is marked as accepted so these starts skip the dialog and only the
        // guide logic decides.
        CommonPreferenceUtil.getInstance().setAgreementVersion(BaseApplication.getInstances().getAgreementVersion());
        int versionCode = BaseApplication.getInstances().getVersionCodeInt();

        WelcomeActivity first = start();
        assertEquals(GuidePageActivity.class.getName(), next(first));

        assertEquals(MainActivity.class.getName(), next(start()));

        // a build that went before this one
        CommonPreferenceUtil.getInstance().setValue("isyindaoye", "" + (versionCode - 1));
        assertEquals(GuidePageActivity.class.getName(), next(start()));
        assertEquals(MainActivity.class.getName(), next(start()));
    }

    @Test
    public void theGuidesLastPageOpensTheMainScreen() {
        CommonPreferenceUtil.getInstance().setAgreementVersion(BaseApplication.getInstances().getAgreementVersion());
        Intent toGuide = shadowOf(start()).getNextStartedActivity();
        // The guide is built with the launcher's own intent, so it gets whatever extras the
        // launcher passed.
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, toGuide).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        View enter = guide.findViewById(R.id.guide_start);

        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Idling lets the pager's page-change handling run, which shows the enter button.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, enter.getVisibility());

        enter.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
