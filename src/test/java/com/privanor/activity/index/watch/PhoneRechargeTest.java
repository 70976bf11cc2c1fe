/*
 * Drives the phone recharge screens under Robolectric against the shared server. Each test builds
 * an activity from the intent its launching tile would send, waits for the product lists to fill
 * their RecyclerViews, and checks the rows through UserSteps.column. The first test then orders
 * with Alipay, waits for the failure toast, and follows the menu's intent into the records screen.
 * The second opens the fare screen for a watch's number. After each test, putTheOrdersBack calls
 * reset on the server's RechargeOrders.
 */
package com.privanor.activity.index.watch;

import static com.privanor.activity.UserSteps.column;
import static com.privanor.activity.UserSteps.passRefreshDelay;
import static com.privanor.activity.UserSteps.signInSeededMember;
import static com.privanor.activity.UserSteps.waitUntil;
import static com.privanor.activity.main.HomeTabTest.signIn;
import static com.privanor.activity.main.HomeTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pingantong.main.R;
import com.privanor.base.BaseApplication;
import com.privanor.server.RechargeOrders;
import com.privanor.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Topping up a phone's credit or data from the service tab's recharge tile, and the list of past top-ups. */
@RunWith(RobolectricTestRunner.class)
public class PhoneRechargeTest {

    /**
     * The cast is unchecked, so the view must be a TextView or a subclass of it, or a
     * ClassCastException is thrown.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Runs after every test, pass or fail, so the orders placed here go to RechargeOrders.reset
     * before the next test starts.
     */
    @After
    public void putTheOrdersBack() {
        RechargeOrders.of(StandInServer.shared()).reset();
    }

    @Test
    public void theMembersNumberGetsItsProductsAndAPaymentLeftUnpaidFails() throws Exception {
        // The seeded member's mobile is the number the screen fills in, grouped 3-4-4 as asserted
        // below.
        signInSeededMember();
        // as the service tab's recharge tile starts it (ServiceTabTest)
        Intent tile = new Intent(BaseApplication.getInstances(), PhoneRechargeActivity.class)
                .putExtra("params_service", "service_5").putExtra("type", 0);
        // setup() takes the activity through create, start, resume and becoming visible before the
        // checks begin.
        PhoneRechargeActivity recharge = Robolectric.buildActivity(PhoneRechargeActivity.class, tile).setup().get();
        assertEquals("138 0000 0001", text(recharge.findViewById(R.id.et_number)));
        RecyclerView bill = recharge.findViewById(R.id.recyclerview_bill);
        RecyclerView flow = recharge.findViewById(R.id.recyclerview_flow);
        // Waits for both lists to hold six rows and for the data list's sixth row to read 1024M,
        // so the column reads below see bound rows and not just laid-out ones.
        waitUntil(() -> bill.getChildCount() == 6 && flow.getChildCount() == 6
                && "1024M".equals(column(flow, R.id.phone_recharge_adapter_num).get(5)));
        assertEquals(Arrays.asList("10元", "20元", "30元", "50元", "100元", "200元"),
                column(bill, R.id.phone_recharge_adapter_num));
        // Index 3 is the fourth bill tile, 50元, the same row the payment below taps with
        // getChildAt(3).
        assertEquals("售价49.90元", column(bill, R.id.phone_recharge_adapter_price).get(3));
        assertEquals("售价2.97元", column(flow, R.id.phone_recharge_adapter_price).get(0));
        assertEquals(recharge.getString(R.string.recharge_hint_1), text(recharge.findViewById(R.id.tv_bind_phone)));

        // paying for 50 yuan with Alipay, which the phone has: the billing service leaves it unpaid
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Installs a package of that name in Robolectric's shadow package manager, so lookups by
        // that name find it.
        shadowOf(recharge.getPackageManager()).installPackage(alipay);
        bill.getChildAt(3).performClick();
        // getLatestDialog returns the dialog created most recently, here the one opened by tapping
        // the tile.
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.rlt_alipay).performClick();
        // (the order's key, the order and the billing service's answer take a while on a busy machine)
        waitFor(() -> recharge.getString(R.string.hint_wechat_pay_failure).equals(ShadowToast.getTextOfLatestToast()));

        // the records: the member's top-ups, newest first, the order just placed waiting for its payment
        recharge.findViewById(R.id.menu_text).performClick();
        // getNextStartedActivity takes the intent recorded by the menu tap, and the records screen
        // is built from it by hand.
        Intent records = shadowOf(recharge).getNextStartedActivity();
        PhoneRechargeRecordActivity list = Robolectric.buildActivity(PhoneRechargeRecordActivity.class, records).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        passRefreshDelay();
        waitUntil(() -> rows.getChildCount() > 0);
        // Row 0 is the newest record, and its number is shown ungrouped in brackets, unlike the
        // grouped form on the recharge screen.
        assertEquals("(13800000001)", column(rows, R.id.tv_recharge_num).get(0));
        assertEquals("待支付", column(rows, R.id.tv_state).get(0));
        // Row 1 is an earlier top-up in another state, so the list holds more than the order just
        // placed.
        assertEquals("充值成功", column(rows, R.id.tv_state).get(1));
    }

    @Test
    public void aWatchsDataCardIsToppedUpFromTheDevicesFareTile() throws Exception {
        // Signs in member 1002, whose device number is the one passed in the intent below.
        signIn("1002", "13800000002", "b7d2e9f0-1002");
        // as the watch home's fare tile starts it (DeviceSwitchWatchFragment.toFare)
        Intent tile = new Intent(BaseApplication.getInstances(), CallsTrafficQueryActivity.class)
                .putExtra("device_id", "355000000000707").putExtra("imagepath", "").putExtra("device_name", "姥爷")
                .putExtra("device_phone", "14500000707");
        CallsTrafficQueryActivity fare = Robolectric.buildActivity(CallsTrafficQueryActivity.class, tile).setup().get();
        // The number comes from the device_phone extra, grouped 3-4-4, and the field is disabled
        // so it can't be edited.
        assertEquals("145 0000 0707", text(fare.findViewById(R.id.et_number)));
        assertFalse(fare.findViewById(R.id.et_number).isEnabled());
        RecyclerView card = fare.findViewById(R.id.rlv_internet_card_bill);
        // The data card offers four amounts, starting at 30元 rather than the phone list's 10元.
        waitUntil(() -> card.getChildCount() == 4);
        assertEquals(Arrays.asList("30元", "50元", "100元", "200元"), column(card, R.id.phone_recharge_adapter_num));
        // The ll_normal_phone section is gone on this screen.
        assertEquals(View.GONE, fare.findViewById(R.id.ll_normal_phone).getVisibility());
    }
}
