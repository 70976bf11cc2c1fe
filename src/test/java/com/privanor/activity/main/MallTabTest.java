/*
 * Exercises the mall in both places it appears: the mall tab of MainActivity and the MallActivity
 * opened from the service tab. Goods come from StandInServer, and each click returns the next
 * started intent so its target class and "params_url" can be checked. The helpers poll until a
 * known device title appears in the list, find views by exact text, and switch the shadow
 * connectivity state. The offline test depends on call order: a failed first load, then an online
 * load, then an offline load that still shows the goods from the earlier reply.
 */
package com.privanor.activity.main;

import static com.privanor.activity.login.SigninSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pingantong.main.R;
import com.privanor.activity.common.CommonWebEntryActivity;
import com.privanor.activity.index.mall.MallActivity;
import com.privanor.base.BaseApplication;
import com.privanor.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;

/** The mall: banners, devices and packages from the server, each opening its page; the menu opens the mall's site. */
@RunWith(RobolectricTestRunner.class)
public class MallTabTest {

    @Test
    public void mallTabShowsTheServerGoodsAndOpensThemAndTheMallSite() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mall).performClick();
        RecyclerView list = waitForGoods(main);
        // The server's base URL is used because item pages are expected under it, while the mall
        // site link is checked as a fixed address.
        String base = StandInServer.shared().baseUrl();

        View device = find(list, "老人定位手表");
        // The price sits in a sibling of the title, so it is looked up through the title's parent.
        assertEquals("¥399.00", ((TextView) ((ViewGroup) device.getParent())
                .findViewById(R.id.shopping_mall_adapter_device_price)).getText().toString());
        assertNotNull(find(list, "推荐设备"));
        // The click goes to the title's parent, the row that carries the listener, and the
        // resulting web page intent is read from the shadow.
        Intent page = click(main, (View) device.getParent());
        assertEquals(CommonWebEntryActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(base + "pages/mall/device/11.html", page.getStringExtra("params_url"));

        // Scrolling to the last position makes the RecyclerView bind the package rows so their
        // texts can be found.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        View taocan = find(list, "平安守护年卡");
        assertNotNull(find(list, "全年定位、一键呼救与健康提醒"));
        assertEquals(base + "pages/mall/taocan/21.html",
                click(main, (View) taocan.getParent().getParent()).getStringExtra("params_url"));

        // The menu text lives in the mall tab's fragment view rather than the activity layout, so
        // it is reached through tab().
        Intent site = click(main, tab(main).getView().findViewById(R.id.menu_text));
        assertEquals(CommonWebEntryActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("http://www.mall.example/", site.getStringExtra("params_url"));
        assertEquals("商城", site.getStringExtra("params_title"));
    }

    @Test
    public void theMallTileOfTheServiceTabOpensTheMallScreenWithTheServerGoods() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_service).performClick();
        // The service content is filled asynchronously, and one known tile must be present before
        // the mall tile is looked up.
        waitFor(() -> main.findViewById(R.id.service_content) != null
                && find(main.findViewById(R.id.service_content), "养老咨询") != null);
        View tile = (View) find(main.findViewById(R.id.service_content), "实惠商城").getParent();
        Intent intent = click(main, tile.findViewById(R.id.item_layout));
        assertEquals(MallActivity.class.getName(), intent.getComponent().getClassName());

        // The intent from the tile click is used to build the MallActivity, so the screen starts
        // with exactly what the service tab sent.
        MallActivity mall = Robolectric.buildActivity(MallActivity.class, intent).setup().get();
        RecyclerView list = waitForGoods(mall);
        assertNotNull(find(list, "智能床垫"));
        assertEquals("http://www.mall.example/",
                click(mall, mall.findViewById(R.id.menu_text)).getStringExtra("params_url"));
        click(mall, mall.findViewById(R.id.ibtn_back));
        // The back button finishes the activity instead of starting another one.
        assertTrue(mall.isFinishing());
    }

    @Test
    public void offlineTheMallShowsTheLastGoodsItGotElseItsEmptyView() throws Exception {
        // A session id is set before the MallActivity screens are opened.
        BaseApplication.getInstances().setSessionID("token-mall-offline");
        // With no active network, the first mall screen has nothing cached and shows its empty
        // view in place of the refresh list.
        setOnline(false);
        MallActivity first = Robolectric.buildActivity(MallActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, first.findViewById(R.id.nodata_view).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.srl).getVisibility());

        setOnline(true);
        // This online load brings in the goods that the later offline screen must still show.
        waitForGoods(Robolectric.buildActivity(MallActivity.class).setup().get());

        setOnline(false);
        MallActivity offline = Robolectric.buildActivity(MallActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.srl).getVisibility());
        // A fresh activity built offline still lists the device title, so the goods from the
        // previous reply were kept and shown.
        assertNotNull(find(offline.findViewById(R.id.recyclerview), "老人定位手表"));
    }

    // ---- helpers ----

    private static Fragment tab(MainActivity main) {
        // Returns null until the mall tab has been opened and its fragment added under this tag.
        return main.getSupportFragmentManager().findFragmentByTag("main_tab_3");
    }

    private static RecyclerView mallList(Activity activity) {
        if (activity instanceof MainActivity) {
            Fragment tab = tab((MainActivity) activity);
            // Returning null while the fragment or its view is missing lets waitForGoods poll
            // instead of throwing.
            return tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.recyclerview);
        }
        return activity.findViewById(R.id.recyclerview);
    }

    private static RecyclerView waitForGoods(Activity activity) throws InterruptedException {
        // The known device title marks the server's goods as bound, not merely the empty list.
        waitFor(() -> mallList(activity) != null && find(mallList(activity), "老人定位手表") != null);
        return mallList(activity);
    }

    private static Intent click(Activity activity, View view) {
        view.performClick();
        idle();
        // The intent is removed from the shadow's queue as it is returned, and null means the
        // click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitive substrings, so the loop keeps only a view
        // whose text equals the target. Every match is assumed to be a TextView.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(text)) {
                return v;
            }
        }
        return null;
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstances()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline is represented by null active network info; online is a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static void idle() {
        // Runs only work that is already due and does not advance the clock, so delayed tasks are
        // left pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
