/*
 * Checks the service tab of MainActivity: sections and tiles built from the server's menu, the
 * Intent each tile starts, tiles gated by an account, the SOS tile's phone permission path and the
 * offline fallback. findTile locates a tile by its exact text inside service_content. clickTile
 * clicks it, idles the main looper and returns the next started Intent. setOnline swaps the
 * ConnectivityManager's active network, so the tab loads its menu from the server or has to do
 * without it.
 */
package com.privanor.activity.main;

import static com.privanor.activity.login.SigninSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pingantong.main.R;
import com.privanor.activity.common.CommonWebActivity;
import com.privanor.activity.common.CommonWebChartEntryActivity;
import com.privanor.activity.index.mall.MallActivity;
import com.privanor.activity.index.missing.ChildrenPreventActivity;
import com.privanor.activity.index.oldcare.OldCareActivity;
import com.privanor.activity.index.pinganAngel.PinganAngelActivity;
import com.privanor.activity.index.watch.PhoneRechargeActivity;
import com.privanor.activity.setting.healthdocument_self.CaseHistoryPicActivity;
import com.privanor.activity.weather.WeatherActivity;
import com.privanor.base.BaseApplication;
import com.privanor.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** The service tab: its menu grid from the server and the screen each tile opens. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTabTest {

    @Test
    public void serviceTabShowsTheServerMenusAndEachTileOpensItsScreen() throws Exception {
        // openServiceTab returns once the server's menu is shown, so every tile below is present.
        MainActivity main = openServiceTab();
        String base = StandInServer.shared().baseUrl();

        // sectionTitles reads one header per section, in the order the server sends them.
        assertEquals("[生活服务, 爱心公益, 紧急救援]", sectionTitles(main).toString());
        assertEquals(WeatherActivity.class.getName(), clickTile(main, "天气预报").getComponent().getClassName());
        assertEquals(OldCareActivity.class.getName(), clickTile(main, "养老咨询").getComponent().getClassName());
        assertEquals(MallActivity.class.getName(), clickTile(main, "实惠商城").getComponent().getClassName());
        assertEquals(ChildrenPreventActivity.class.getName(), clickTile(main, "寻人发布").getComponent().getClassName());
        assertEquals(CommonWebChartEntryActivity.class.getName(), clickTile(main, "居家安全").getComponent().getClassName());
        Intent canteen = clickTile(main, "长者饭堂");
        assertEquals(CommonWebActivity.class.getName(), canteen.getComponent().getClassName());
        // Web tiles open CommonWebActivity with the page's full address under baseUrl and the
        // tile's title as extras.
        assertEquals(base + "pages/service/canteen.html", canteen.getStringExtra("params_url"));
        assertEquals("长者饭堂", canteen.getStringExtra("params_title"));
        assertEquals(PinganAngelActivity.class.getName(), clickTile(main, "平安天使").getComponent().getClassName());
    }

    @Test
    public void tilesThatNeedAnAccountAskAVisitorToSignInAndOpenForAMember() throws Exception {
        MainActivity main = openServiceTab();
        // As a visitor both tiles start nothing and show a dialog, which is dismissed before the
        // next tile.
        for (String title : new String[]{"话费充值", "健康档案"}) {
            assertNull(clickTile(main, title));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.dismiss();
        }

        // Setting a user id and session id is enough to act as a member here; both tiles then open
        // their screens.
        BaseApplication.getInstances().setUserId("501");
        BaseApplication.getInstances().setSessionID("token-501");
        Intent recharge = clickTile(main, "话费充值");
        assertEquals(PhoneRechargeActivity.class.getName(), recharge.getComponent().getClassName());
        // The recharge screen is opened with type 0; -1 would mean the extra was missing.
        assertEquals(0, recharge.getIntExtra("type", -1));
        assertEquals(CaseHistoryPicActivity.class.getName(), clickTile(main, "健康档案").getComponent().getClassName());
    }

    @Test
    public void theSosTileCallsTheServiceLineOnceThePhonePermissionIsGranted() throws Exception {
        MainActivity main = openServiceTab();
        // The first click starts only the permission request, recorded with the
        // REQUEST_PERMISSIONS action, and no call.
        Intent asked = clickTile(main, "一键呼救");
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        assertNull(shadowOf(main).getNextStartedActivity());

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        shadowOf(main).grantPermissions(Manifest.permission.CALL_PHONE);
        // The test grants CALL_PHONE and calls onRequestPermissionsResult itself with a granted
        // result; the call must follow.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call dials the number held in the about_communicate2 string resource.
        assertEquals("tel:" + main.getString(R.string.about_communicate2), call.getDataString());
    }

    @Test
    public void offlineTheTabShowsTheLastMenusItGotElseTheBuiltInOnes() throws Exception {
        // Offline with no stored menu, the tab shows its built-in menu, which has "长期护理险" and
        // lacks the server-only "养老咨询".
        setOnline(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_service).performClick();
        waitFor(() -> findTile(main, "长期护理险") != null);
        assertNull(findTile(main, "养老咨询"));

        setOnline(true);
        // Leaving the tab and coming back reloads the menu, now from the server.
        main.findViewById(R.id.tab_front).performClick();
        main.findViewById(R.id.tab_service).performClick();
        waitFor(() -> findTile(main, "养老咨询") != null);

        // Offline again, the tab must keep the last menu it got from the server rather than fall
        // back to the built-in one.
        setOnline(false);
        main.findViewById(R.id.tab_front).performClick();
        main.findViewById(R.id.tab_service).performClick();
        idle();
        assertNotNull(findTile(main, "养老咨询"));
        assertNull(findTile(main, "长期护理险"));
    }

    // ---- helpers ----

    private static MainActivity openServiceTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_service).performClick();
        // "养老咨询" comes only from the server's menu, so its tile shows that the server menu has
        // loaded.
        waitFor(() -> findTile(main, "养老咨询") != null);
        return main;
    }

    /** Clicks the tile of the title; the activity it started, or null. */
    private static Intent clickTile(Activity activity, String title) {
        // Clicks the item_layout inside the tile, the view that takes the click.
        findTile(activity, title).findViewById(R.id.item_layout).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Returns null when service_content isn't inflated yet or no tile has the title, so waitFor
     * can poll it.
     */
    private static View findTile(Activity activity, String title) {
        ViewGroup content = activity.findViewById(R.id.service_content);
        if (content == null) {
            return null;
        }
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText also matches parts of longer texts, so the loop keeps only the
        // item_content view whose whole text equals the title and returns its parent as the tile.
        content.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.getId() == R.id.item_content && ((TextView) v).getText().toString().equals(title)) {
                return (View) v.getParent();
            }
        }
        return null;
    }

    private static List<String> sectionTitles(Activity activity) {
        ViewGroup content = activity.findViewById(R.id.service_content);
        List<String> titles = new ArrayList<>();
        // Children alternate section header and tile grid, and each header's first child is its
        // title. The bound count - 1 skips a trailing header with no grid: 6 children give i = 0,
        // 2, 4 and three titles.
        for (int i = 0; i < content.getChildCount() - 1; i += 2) {
            titles.add(((TextView) ((ViewGroup) content.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return titles;
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstances()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (online) {
            // A connected Wi-Fi network counts as online; a null active network, set below, counts
            // as offline.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        } else {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    private static void idle() {
        // Runs everything posted to the main looper, such as click handlers and finished replies.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
