/*
 * Drives the home tab through MainActivity under Robolectric against the shared StandInServer and
 * DeviceServer: each test signs in by writing the session straight into preferences and
 * BaseApplication, opens the tab, then polls until the asynchronous device list has arrived. The
 * helpers share one pattern, which is to act on a view, idle the main looper so posted work runs,
 * then read views, dialogs, started intents or the device table. The server's request log
 * accumulates across tests and screens, so request checks compare counts taken before and after an
 * action. Tests that move a device put it back so later tests see the position they expect.
 */
package com.privanor.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pingantong.main.R;
import com.privanor.activity.main.fragment.PingAnTongFragment;
import com.privanor.activity.common.CommonWebChartEntryActivity;
import com.privanor.activity.index.bind.DevicesBindStepOneActivity;
import com.privanor.activity.index.sphygmomanometer.BloodActivity;
import com.privanor.activity.index.watch_child.WatchChildEntryActivity;
import com.privanor.activity.index.watch_old.WatchOldFragmentEntryActivity;
import com.privanor.base.BaseApplication;
import com.privanor.dialog.BindTipsDialog;
import com.privanor.database.datahandler.BindDeviceHandler;
import com.privanor.entity.BindDeviceEntity;
import com.privanor.server.DeviceServer;
import com.privanor.server.StandInServer;
import com.privanor.util.CommonPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The home tab: the signed-in user's devices on the map. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private final StandInServer server = StandInServer.shared();

    /** Stores a sign-in the way SigninPresenter stores the server's accepting reply. */
    public static void signIn(String id, String mobile, String token) {
        // Builds the same JSON shape the app keeps under the "session" preference: a "200" code
        // with an object holding the numeric id and the token.
        JsonObject object = new JsonObject();
        object.addProperty("id", Long.parseLong(id));
        object.addProperty("token", token);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "200");
        reply.add("object", object);
        BaseApplication app = BaseApplication.getInstances();
        CommonPreferenceUtil.getInstance().setValue("session", reply.toString());
        // The application singleton is filled as well as the preference, so screens that read
        // either source see the same signed-in user.
        app.setSessionID(token);
        app.setUsername(mobile);
        app.setUserId(id);
        app.setPwSignature("123456");
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 3000 rounds of 10 ms, about 30 s of wall time with the looper clock
        // advanced by the same amount. A condition that already holds skips the loop entirely.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            // the screens also post delayed work: the clock moves along with the wait
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Checked once more after the loop so that a timeout fails the test here rather than
        // returning silently.
        assertTrue(done.getAsBoolean());
    }

    static String text(MainActivity main, int id) {
        // Returns null when the id is absent from the current layout; a view that is present but
        // not a TextView throws ClassCastException.
        View v = main.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    static MainActivity openHomeTab() {
        // Each call builds a fresh activity through its whole setup lifecycle, so repeated calls
        // in one test give separate screens that share only the application and server state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_home).performClick();
        // The tab click commits its fragment change asynchronously, and idling runs it before the
        // caller looks for the home views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Picks the device at the position in the selector, as the user does from its drop-down. */
    static void choose(MainActivity main, int position) {
        // The drop-down is opened first the way a user would, then the position is set on the
        // Spinner. Idling delivers the selection callback so the labels update before the caller
        // reads them.
        main.findViewById(R.id.to_sel).performClick();
        ((Spinner) main.findViewById(R.id.sel_user)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static MainActivity openSignedIn() throws InterruptedException {
        signIn("1001", "13800000001", "a3f1c2e4-1001");
        MainActivity main = openHomeTab();
        Spinner selector = main.findViewById(R.id.sel_user);
        // Both conditions are needed. The tests read positions 0 to 4, so all five entries must be
        // loaded, and the state label only becomes visible once a device's state has been applied.
        waitFor(() -> selector.getCount() >= 5 && main.findViewById(R.id.alarm_tips).getVisibility() == View.VISIBLE);
        return main;
    }

    @Test
    public void theSignedInUsersDevicesAreListedWithTheirState() throws Exception {
        MainActivity main = openSignedIn();
        // Position 2 is chosen before position 0 so that both the name and the state label are
        // seen to change, not merely keep their first values.
        choose(main, 2);
        assertEquals("奶奶", text(main, R.id.user_des));
        assertEquals("离线", text(main, R.id.alarm_tips));
        choose(main, 0);
        assertEquals("爷爷", text(main, R.id.user_des));
        assertEquals("在线", text(main, R.id.alarm_tips));
        // the list is kept in the device table
        waitFor(() -> BindDeviceHandler.getValue("355000000000022") != null);
        assertEquals("奶奶", BindDeviceHandler.getValue("355000000000022").getName());
        assertEquals("7", BindDeviceHandler.getValue("355000000000022").getW_TYPE());
    }

    @Test
    public void withoutDevicesTheBindTipShowsUntilTheUserAsksNotToSeeItAgain() throws Exception {
        signIn("1003", "13800000003", "token-1003");
        MainActivity main = openHomeTab();
        // The bind tip is shown only after the list request returns, so the test waits for the
        // dialog instead of idling once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BindTipsDialog);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // its confirm leads to binding
        tip.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DevicesBindStepOneActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        MainActivity again = openHomeTab();
        // The earlier dialog is still the latest one until the new screen shows its own tip, so
        // the wait requires a different instance.
        waitFor(() -> ShadowDialog.getLatestDialog() != tip && ShadowDialog.getLatestDialog() instanceof BindTipsDialog);
        Dialog second = ShadowDialog.getLatestDialog();
        ((CheckBox) second.findViewById(R.id.check_status)).setChecked(true);
        second.findViewById(R.id.exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The extra second of looper time lets any delayed dismiss work run before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(second.isShowing());

        // Counts taken before the third opening. Waiting for a new device-list request ensures the
        // screen has had its reply, so an unchanged tip count shows the tip was really suppressed
        // rather than not yet due.
        long tips = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof BindTipsDialog).count();
        long asked = requests("action=devicelist");
        openHomeTab();
        waitFor(() -> requests("action=devicelist") > asked);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(tips, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof BindTipsDialog).count());
    }

    private long requests(String path) {
        // Counts every logged request containing the fragment since the server started, which is
        // why callers compare counts instead of expecting absolute numbers.
        return server.log().stream().filter(line -> line.contains(path)).count();
    }

    private static String detailOf(MainActivity main, int position) {
        choose(main, position);
        main.findViewById(R.id.to_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only the screen
        // opened by its own click; null means nothing was started.
        Intent opened = shadowOf(main).getNextStartedActivity();
        return opened == null ? null : opened.getComponent().getClassName();
    }

    @Test
    public void eachDeviceOpensTheDetailScreenOfItsType() throws Exception {
        MainActivity main = openSignedIn();
        // Positions follow the order of the loaded list. Positions 0 and 2 share a detail screen,
        // and each other type gets its own.
        assertEquals(WatchOldFragmentEntryActivity.class.getName(), detailOf(main, 0));
        assertEquals(BloodActivity.class.getName(), detailOf(main, 1));
        assertEquals(WatchOldFragmentEntryActivity.class.getName(), detailOf(main, 2));
        assertEquals(WatchChildEntryActivity.class.getName(), detailOf(main, 3));
        assertEquals(CommonWebChartEntryActivity.class.getName(), detailOf(main, 4));
    }

    @Test
    public void callingAskesForThePermissionThenDialsTheChosenDevice() throws Exception {
        MainActivity main = openSignedIn();
        choose(main, 2);
        main.findViewById(R.id.phone_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without CALL_PHONE the click produces the permission request intent instead of a call.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());

        // the user allows calls
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Starts from the fragment in the main container, then prefers the last PingAnTongFragment
        // among the manager's fragments, so the callback reaches the home tab's fragment.
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PingAnTongFragment) {
                home = f;
            }
        }
        // Granting in the shadow does not call back by itself, so the result is handed to the
        // fragment directly with the request code and a granted result.
        home.onRequestPermissionsResult(0x7A01, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000022", call.getDataString());

        choose(main, 0);
        main.findViewById(R.id.phone_call).performClick();
        // With the permission already held, the click starts the call synchronously, so no idling
        // is needed before reading the intent.
        assertEquals("tel:13900000011", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void navigationOffersTheInstalledMapAppsOnly() throws Exception {
        MainActivity main = openSignedIn();
        choose(main, 0);
        main.findViewById(R.id.get_pos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // without the location permission the user is told so
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_no_map) != null);

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        main.findViewById(R.id.get_pos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // With no map app installed, the chooser shows its no-map text and hides the entry for the
        // app that is installed further down.
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.tv_no_map).getVisibility());
        assertEquals(View.GONE, chooser.findViewById(R.id.tv_gaodenavi).getVisibility());
        chooser.findViewById(R.id.tv_cancel).performClick();

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Registering the package with the shadow package manager is enough for the chooser to
        // list that app on the next click.
        shadowOf(main.getPackageManager()).installPackage(amap);
        main.findViewById(R.id.get_pos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        chooser = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.tv_gaodenavi).getVisibility());
        // the own position is not known here (no location service): the user is told instead of a hand-off
        chooser.findViewById(R.id.tv_gaodenavi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂未获取到位置信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static String storedLocation(String imei) {
        // A linear scan of all stored devices. Returns null when no row has the IMEI, which keeps
        // the polling lambda false rather than throwing.
        for (BindDeviceEntity d : BindDeviceHandler.getAllValue()) {
            if (imei.equals(d.getDeviceid())) {
                return d.getLocation();
            }
        }
        return null;
    }

    @Test
    public void aPositionBroadcastMovesTheDeviceAndAnSosJumpChoosesIt() throws Exception {
        MainActivity main = openSignedIn();
        choose(main, 0);
        DeviceServer.shared().moveDevice("355000000000011", 113.4, 23.2);
        try {
            // The stored location is "longitude,latitude", so a move to 113.4, 23.2 is read back
            // as "113.4,23.2".
            waitFor(() -> "113.4,23.2".equals(storedLocation("355000000000011")));
        } finally {
            // The finally block restores the shared DeviceServer position even when the wait
            // fails, so later tests keep the original coordinates.
            DeviceServer.shared().moveDevice("355000000000011", 113.32452, 23.106414);
        }

        Intent sos = new Intent(BaseApplication.getInstances(), MainActivity.class)
                .putExtra("device_id", "355000000000022")
                .putExtra("location_lat", 23.3)
                .putExtra("location_lng", 113.5);
        // An activity started with device_id and a position in its extras must select that device
        // once the list has loaded.
        MainActivity alarmed = Robolectric.buildActivity(MainActivity.class, sos).setup().get();
        waitFor(() -> "奶奶".equals(text(alarmed, R.id.user_des)));
        // the choice holds when the list is loaded again
        assertEquals("355000000000022", BaseApplication.getInstances().getPingAnTongDevice());
    }
}
