/*
 * Drives the Mine tab of MainActivity under Robolectric and checks the order and service screens
 * it opens. Each test signs in the seeded member through UserSteps and opens the tab with mineTab.
 * It then clicks an entry and builds the started activity from the captured Intent. The orders
 * test walks the three ViewPager pages in turn, polling with waitUntil until each page's fragment
 * has a view and its RecyclerView shows rows, then pulls up to load more recharges. page and list
 * reach through the pager's FragmentPagerAdapter to find each page's list.
 */
package com.privanor.activity.main;

import static com.privanor.activity.UserSteps.column;
import static com.privanor.activity.UserSteps.pullUp;
import static com.privanor.activity.UserSteps.signInSeededMember;
import static com.privanor.activity.UserSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pingantong.main.R;
import com.privanor.activity.setting.order.ServiceOrderActivity;
import com.privanor.activity.setting.service.MyServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The Mine tab's orders and service entries. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class MineOrdersTest {

    /**
     * Builds and sets up MainActivity, clicks the Mine tab and idles the main looper, so work the
     * tab switch posted has run before the caller looks for views.
     */
    private static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void myOrdersShowsServiceAndPaymentOrdersAndPagesTheRecharges() throws Exception {
        signInSeededMember();
        MainActivity main = mineTab();
        main.findViewById(R.id.tv_order).performClick();
        // getNextStartedActivity hands back the Intent the click started without launching
        // anything, so the test builds ServiceOrderActivity from it and the activity sees the same
        // extras.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ServiceOrderActivity.class.getName(), opened.getComponent().getClassName());
        ServiceOrderActivity orders = Robolectric.buildActivity(ServiceOrderActivity.class, opened).setup().get();
        assertEquals("我的订单", ((TextView) orders.findViewById(R.id.tv_title)).getText().toString());
        ViewPager pager = orders.findViewById(R.id.viewpager);

        // The first page fills in asynchronously, so the wait needs both a created fragment view
        // (list returns null before that) and at least one row in the type column.
        waitUntil(() -> list(pager, 0) != null && !column(list(pager, 0), R.id.order_detail_adapter_type).isEmpty());
        assertEquals("上门探访", column(list(pager, 0), R.id.order_detail_adapter_type).get(0));
        // Selecting page 1 lets the pager create that page's fragment view; the wait then polls
        // the same way as for page 0.
        pager.setCurrentItem(1);
        waitUntil(() -> list(pager, 1) != null && !column(list(pager, 1), R.id.pay_detail_adapter_type).isEmpty());
        assertEquals("平安天使服务", column(list(pager, 1), R.id.pay_detail_adapter_type).get(0));

        pager.setCurrentItem(2);
        // Waiting for exactly 10 status cells pins the first page's size, so the later count of 12
        // means the pull-up added 2 rows from the next page.
        waitUntil(() -> list(pager, 2) != null && column(list(pager, 2), R.id.order_status).size() == 10);
        RecyclerView recharges = list(pager, 2);
        assertEquals(Arrays.asList("充值成功", "充值中", "充值失败", "待支付", "已取消"),
                column(recharges, R.id.order_status).subList(0, 5));
        assertEquals(Arrays.asList("¥50", "¥100", "1G"), column(recharges, R.id.order_topay).subList(0, 3));
        assertEquals("2024-05-21 10:00:00", column(recharges, R.id.pay_date).get(0));

        // Pulls up on the list inside the page's srl refresh layout to request the next page of
        // recharges.
        pullUp(recharges, page(pager, 2).findViewById(R.id.srl));
        waitUntil(() -> recharges.getAdapter().getItemCount() == 12);
        // Scrolling to position 11 and idling lays out the last row, so column can read its date
        // from a bound view.
        recharges.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> dates = column(recharges, R.id.pay_date);
        assertEquals("2024-05-10 10:11:00", dates.get(dates.size() - 1));

        // the service orders' page, whose view was let go two pages away, lists its orders again
        pager.setCurrentItem(0);
        // list(pager, 0) may be null again until the page's view is re-created, so the wait guards
        // for that before reading rows.
        waitUntil(() -> list(pager, 0) != null && !column(list(pager, 0), R.id.order_detail_adapter_type).isEmpty());
        assertEquals("上门探访", column(list(pager, 0), R.id.order_detail_adapter_type).get(0));
    }

    @Test
    public void myServiceOpensUnderItsTitle() {
        signInSeededMember();
        MainActivity main = mineTab();
        main.findViewById(R.id.tv_service).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        MyServiceActivity service = Robolectric.buildActivity(MyServiceActivity.class, opened).setup().get();
        assertEquals("我的服务", ((TextView) service.findViewById(R.id.tv_title)).getText().toString());
        service.findViewById(R.id.ibtn_back).performClick();
        // lets ButterKnife take clicks again (it re-enables them on the looper)
        shadowOf(Looper.getMainLooper()).idle();
        // The back button's click handler must have finished the activity once the looper ran.
        assertTrue(service.isFinishing());
    }

    /**
     * Returns the view of the fragment the adapter's getItem gives for that position; this is null
     * while that fragment has no view.
     */
    private static View page(ViewPager pager, int position) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /**
     * Null-safe so waitUntil conditions can poll before a page's view exists, instead of throwing.
     */
    private static RecyclerView list(ViewPager pager, int position) {
        View view = page(pager, position);
        return view == null ? null : (RecyclerView) view.findViewById(R.id.recyclerview);
    }
}
