/*
 * Drives the children anti-loss screens under Robolectric against the shared StandInServer. The
 * tests read the volunteer-group and missing-notice lists, open a notice's detail, publish a
 * notice and find it first on a freshly built screen. They also check that the phone icon asks for
 * CALL_PHONE and dials once it is granted, and that a visitor, an empty name, a malformed phone or
 * time, or an expired sign-in publishes nothing. Each next screen is built from the intent the
 * shadow records as started, so its extras arrive as the app sent them. Lists are read either by
 * binding adapter items through texts() or by laying them out through row() when a clickable view
 * is needed.
 */
package com.privanor.activity.index.missing;

import static com.privanor.activity.UserSteps.waitMovingClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pingantong.main.R;
import com.privanor.activity.UserSteps;
import com.privanor.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Children anti-loss: the volunteer groups and the missing-person notices, publishing a notice, the service line. */
@RunWith(RobolectricTestRunner.class)
public class ChildrenPreventTest {

    /**
     * The log of this one shared instance may already hold requests from earlier steps, so the
     * last test compares addmissing counts before and after rather than expecting a fixed number.
     */
    private final StandInServer server = StandInServer.shared();

    @Test
    public void aMemberReadsTheNoticesPublishesOneAndSeesItListed() throws Exception {
        // Signs in first: the third test shows that without a member the publish menu only opens a
        // tip dialog.
        UserSteps.signInSeededMember();
        ChildrenPreventActivity screen = Robolectric.buildActivity(ChildrenPreventActivity.class).setup().get();
        // The group list loads in its own reply, so the test polls until the seeded group name is
        // bound before switching tabs.
        waitMovingClock(() -> texts(screen, R.id.recycleview, R.id.our_power_rcycle_adapter_name).contains("社区守护队"));

        screen.findViewById(R.id.rlt_tab).performClick();
        // The notice tab issues a request of its own; the test waits for exactly the two seeded
        // notices, whose order the next assertion fixes.
        waitMovingClock(() -> texts(screen, R.id.recyclerview, R.id.tv_name_missing).size() == 2);
        assertEquals("[李小宝, 张婷婷]", texts(screen, R.id.recyclerview, R.id.tv_name_missing).toString());
        // row() lays the list out so that position 0 has a real item view to click; that click
        // starts the detail activity, which is then built from the recorded intent.
        row(screen, R.id.recyclerview, 0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        Activity notice = Robolectric.buildActivity(NoticeMissingDetailActivity.class, detail).setup().get();
        assertEquals("广州市越秀公园北门", text(notice, R.id.tv_address_missing));
        assertEquals("13800000002", text(notice, R.id.tv_phone_missing));

        // For a signed-in member, menu_text starts the publish form rather than showing the tip
        // dialog.
        screen.findViewById(R.id.menu_text).performClick();
        Intent publishing = shadowOf(screen).getNextStartedActivity();
        assertEquals(PublishNoticeActivity.class.getName(), publishing.getComponent().getClassName());
        PublishNoticeActivity form = Robolectric.buildActivity(PublishNoticeActivity.class, publishing).setup().get();
        // Only the name and phone vary; fill() sets fixed values for age, address and contact.
        fill(form, "陈乐乐", "13900001111");
        form.findViewById(R.id.btn_publish).performClick();
        // Publishing waits on the server, and the form finishing is the signal that the reply
        // reported success.
        waitMovingClock(form::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // A new screen is built so the notices are fetched again instead of relying on the old
        // screen to refresh.
        ChildrenPreventActivity again = Robolectric.buildActivity(ChildrenPreventActivity.class).setup().get();
        again.findViewById(R.id.rlt_tab).performClick();
        waitMovingClock(() -> texts(again, R.id.recyclerview, R.id.tv_name_missing).contains("陈乐乐"));
        // The notice just published must be at index 0, ahead of the seeded ones.
        assertEquals("陈乐乐", texts(again, R.id.recyclerview, R.id.tv_name_missing).get(0));
    }

    @Test
    public void theCallButtonDialsTheServiceLineOnceAllowed() {
        ChildrenPreventActivity screen = Robolectric.buildActivity(ChildrenPreventActivity.class).setup().get();
        screen.findViewById(R.id.iv_tel_icon).performClick();
        // Runs the main looper so the permission request posted by the click is made; Robolectric
        // records it instead of showing system UI.
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        // Grants in the shadow before delivering the result, so a permission check made while
        // handling the result also sees CALL_PHONE as granted.
        shadowOf(screen).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number is the about_communicate2 string resource behind a tel: scheme.
        assertEquals("tel:" + screen.getString(R.string.about_communicate2), call.getDataString());
    }

    @Test
    public void aVisitorIsAskedToSignInAndABadFormOrAnExpiredSignInIsNotPublished() throws Exception {
        ChildrenPreventActivity screen = Robolectric.buildActivity(ChildrenPreventActivity.class).setup().get();
        screen.findViewById(R.id.menu_text).performClick();
        idle();
        // No sign-in yet, so the click starts nothing and a showing dialog is expected instead.
        assertNull(shadowOf(screen).getNextStartedActivity());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());

        UserSteps.signInSeededMember();
        PublishNoticeActivity form = Robolectric.buildActivity(PublishNoticeActivity.class).setup().get();
        fill(form, "", "13900001111");
        form.findViewById(R.id.btn_publish).performClick();
        // These validation checks are asserted without waiting, so each rejection is reported at
        // once, with the name checked first.
        assertEquals("请填写走失人姓名", ShadowToast.getTextOfLatestToast());
        fill(form, "陈乐乐", "12345");
        form.findViewById(R.id.btn_publish).performClick();
        // A five-digit phone is rejected once the name is filled.
        assertEquals("请填写正确的联系电话", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_time)).setText("昨天");
        // With the name and phone now valid, a free-text time field is the next thing rejected,
        // with the expected format in the message.
        form.findViewById(R.id.btn_publish).performClick();
        assertEquals("走失时间格式应为 yyyy-MM-dd HH:mm", ShadowToast.getTextOfLatestToast());

        // Baseline count of addmissing requests, taken before the expired sign-in is used.
        long asked = server.log().stream().filter(l -> l.contains("action=addmissing")).count();
        // The server answers this token with the sign-in-expired message.
        UserSteps.signInSeededMember("expired-token");
        PublishNoticeActivity expired = Robolectric.buildActivity(PublishNoticeActivity.class).setup().get();
        fill(expired, "陈乐乐", "13900001111");
        expired.findViewById(R.id.btn_publish).performClick();
        waitMovingClock(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The form stays open after the failed reply instead of finishing.
        assertTrue(!expired.isFinishing());
        // Exactly one more addmissing request: the expired attempt reached the server once.
        assertEquals(asked + 1, server.log().stream().filter(l -> l.contains("action=addmissing")).count());
    }

    // ---- helpers ----

    private static void fill(Activity form, String name, String phone) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_age)).setText("5");
        ((EditText) form.findViewById(R.id.et_address)).setText("广州市天河公园东门");
        ((EditText) form.findViewById(R.id.et_contacts)).setText("陈先生");
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of one view in every row of a list, laid out or not. */
    private static List<String> texts(Activity activity, int listId, int textId) {
        List<String> texts = new ArrayList<>();
        RecyclerView rows = activity.findViewById(listId);
        if (rows == null || rows.getAdapter() == null) {
            return texts;
        }
        RecyclerView.Adapter adapter = rows.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creating the holder for each item's own view type binds it into the matching layout,
            // even when a list mixes row kinds.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * Lays the list out at 480x800 so it creates holders; findViewHolderForAdapterPosition returns
     * null for positions that do not fit in that area.
     */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView rows = activity.findViewById(listId);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Runs the tasks pending on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

}
