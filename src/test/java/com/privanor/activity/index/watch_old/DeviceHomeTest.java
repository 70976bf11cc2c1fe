/*
 * Tests the device home reached from the home tab. homeTab signs in the member from the seed's
 * "devicehome" and waits for nine devices in the selector. open picks a device by IMEI and builds
 * WatchOldFragmentEntryActivity from the intent the detail tap records, and shown asserts which
 * fragment fills fl_container. The tests check each fragment's battery text, offline banner and
 * tiles, and a tile is judged by the class of the next activity it starts. The main looper is
 * paused, so the helpers idle it around taps to let posted work run. The tests move devices and
 * change reported battery on DeviceServer, and restoreDevices puts those values back after each
 * test.
 */
package com.privanor.activity.index.watch_old;

import static com.privanor.activity.UserSteps.requests;
import static com.privanor.activity.UserSteps.waitMovingClock;
import static com.privanor.activity.UserSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pingantong.main.R;
import com.privanor.activity.index.contact.WatchContactesActivity;
import com.privanor.activity.index.oldcare.HealthRecordsActivity;
import com.privanor.activity.index.voice_remind.VoiceRemindActivity;
import com.privanor.activity.index.watch_child.ModifyBindInfoActivity;
import com.privanor.activity.index.watch_child.WatchChildFreshLocationActivity;
import com.privanor.activity.index.watch_child.elder.CareRemindActivity;
import com.privanor.activity.index.watch_old.fragment.DeviceSwitchAlarmFragment;
import com.privanor.activity.index.watch_old.fragment.DeviceSwitchJiAiFragment;
import com.privanor.activity.index.watch_old.fragment.DeviceSwitchMilanFragment;
import com.privanor.activity.index.watch_old.fragment.DeviceSwitchPhoneFourGFragment;
import com.privanor.activity.index.watch_old.fragment.DeviceSwitchPhoneFragment;
import com.privanor.activity.index.watch_old.fragment.DeviceSwitchStickFragment;
import com.privanor.activity.index.watch_old.fragment.DeviceSwitchWatchFourGFragment;
import com.privanor.activity.index.watch_old.fragment.DeviceSwitchWatchFragment;
import com.privanor.activity.login.SigninActivity;
import com.privanor.activity.login.SigninSteps;
import com.privanor.activity.main.MainActivity;
import com.privanor.entity.DeviceListBean;
import com.privanor.entity.result.ContactsListBean;
import com.privanor.server.DeviceServer;
import com.privanor.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

/** A device's home screen, opened from the home tab: one screen per device type and model, switching, calls, tiles. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHomeTest {

    /**
     * IMEIs of the seed's devices, one per screen variant plus a spare 4G phone; CARDS below gives
     * the order the card list shows them in.
     */
    private static final String WATCH = "357070000000001";
    private static final String WATCH_4G = "357070000000002";
    private static final String STICK = "357070000000003";
    private static final String PHONE = "357070000000004";
    private static final String PHONE_4G = "357070000000005";
    private static final String ALARM = "357070000000006";
    private static final String JIAI = "357070000000007";
    private static final String MILAN = "357070000000008";
    private static final String PHONE_4G_SPARE = "357070000000009";

    /**
     * Puts WATCH and PHONE_4G back at 113.26, 23.13 and PHONE_4G's electric report back to 45,
     * undoing moveDevice and setReported in the tests so later tests still see the 45% they
     * assert.
     */
    @After
    public void restoreDevices() {
        DeviceServer.shared().moveDevice(WATCH, 113.26, 23.13);
        DeviceServer.shared().moveDevice(PHONE_4G, 113.26, 23.13);
        DeviceServer.shared().setReported(PHONE_4G, "electric", 45);
    }

    /** The home tab of the member who looks after the devices of the seed's "devicehome", signed in on the sign-in screen. */
    private static MainActivity homeTab() throws InterruptedException {
        // The member's mobile comes from the seed rather than being written here, and the password
        // is fixed at abc123.
        JsonObject member = StandInServer.shared().seed().getAsJsonObject("devicehome").getAsJsonObject("member");
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        Intent signedIn = SigninSteps.signIn(signin, member.get("mobile").getAsString(), "abc123");
        // Sign-in must end in an intent for MainActivity, which is then built by hand from that
        // intent.
        assertEquals(MainActivity.class.getName(), signedIn.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signedIn).setup().get();
        main.findViewById(R.id.tab_home).performClick();
        // Idles the main looper so the work posted by the tab switch runs before the wait on the
        // selector.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner selector = main.findViewById(R.id.sel_user);
        // The selector holds the member's nine devices once loaded, and open indexes into it.
        waitUntil(() -> selector.getCount() == 9);
        return main;
    }

    /** Chooses the device on the home tab and opens its detail, the device home. */
    private static WatchOldFragmentEntryActivity open(MainActivity main, String imei) {
        Spinner selector = main.findViewById(R.id.sel_user);
        main.findViewById(R.id.to_sel).performClick();
        // Checks every entry and selects each match by watch IMEI; with no match the selection
        // stays as it was.
        for (int i = 0; i < selector.getCount(); i++) {
            if (imei.equals(((DeviceListBean) selector.getItemAtPosition(i)).getWatchBean().getImei())) {
                selector.setSelection(i);
            }
        }
        // Idles so the selection is handled before the detail tile is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.to_detail).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        // The detail tile must start WatchOldFragmentEntryActivity, built here with that intent so
        // its extras reach it.
        assertEquals(WatchOldFragmentEntryActivity.class.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(WatchOldFragmentEntryActivity.class, detail).setup().get();
    }

    /** Taps a view; the screens' click handlers take one tap per frame, so the frame passes first. */
    private static void tap(View screen, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View shown(WatchOldFragmentEntryActivity home, Class<? extends Fragment> type) {
        shadowOf(Looper.getMainLooper()).idle();
        // The device home hosts one fragment in fl_container; the assert pins the subclass chosen
        // for the device, and that fragment's root view is returned for lookups.
        Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertEquals(type, f.getClass());
        return f.getView();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int icon(View screen, int id) {
        ImageView v = screen.findViewById(id);
        // Returns 0 when no drawable is set, else the resource id Robolectric recorded when the
        // drawable was made, so tests compare it with R.drawable constants.
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static boolean offline(View screen) {
        // The disconnected view is the only offline signal checked; INVISIBLE or GONE both count
        // as online.
        return screen.findViewById(R.id.disconnected).getVisibility() == View.VISIBLE;
    }

    /** Drags the screen down from its top, as a finger does to refresh it. */
    private static void pullDown(View screen) throws Exception {
        View swipe = screen.findViewById(R.id.fresh);
        // All events share the down time t: down at y 10, ten moves of 80 px each 10 ms apart
        // reaching y 810, then up at y 810 after 120 ms.
        long t = SystemClock.uptimeMillis();
        float x = 100;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 80, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 810, 0));
        // the spinner's animation ends in a drawn frame, which is not drawn here: end it as that frame does
        for (int i = 0; i < ((ViewGroup) swipe).getChildCount(); i++) {
            View child = ((ViewGroup) swipe).getChildAt(i);
            if (child instanceof ImageView) {
                Method end = View.class.getDeclaredMethod("onAnimationEnd");
                end.setAccessible(true);
                end.invoke(child);
            }
        }
        // Idles so work posted when the animation ends runs before the caller waits for new
        // values.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachDeviceTypeOpensItsOwnHomeWithNameOnlineStateAndBattery() throws Exception {
        MainActivity main = homeTab();

        // the old-people watch asks the device server for its Config: battery levels, fall detector, worn
        WatchOldFragmentEntryActivity home = open(main, WATCH);
        View watch = shown(home, DeviceSwitchWatchFragment.class);
        // Waits on the battery icon because the Config arrives asynchronously; the title and the
        // other icons are checked only after it.
        waitUntil(() -> icon(watch, R.id.watch_battery_img) == R.drawable.baby_dainchi05_iocn);
        assertEquals("姥姥手表", text(home.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(R.drawable.baby_dainchi03_iocn, icon(watch, R.id.fall_battery_img));
        assertEquals(R.drawable.old_ico_connect_down, icon(watch, R.id.disconnect_img));
        // requests counts server hits on a path, so a count above 0 shows the device picture was
        // fetched.
        assertTrue(!offline(watch) && requests("files/devices/laolao.png") > 0);
        waitUntil(() -> "语音提醒".equals(text(watch, R.id.tv_device_type)));

        // the stick is off: the device server says so and the device list confirms it
        WatchOldFragmentEntryActivity stickHome = open(main, STICK);
        View stick = shown(stickHome, DeviceSwitchStickFragment.class);
        waitUntil(() -> offline(stick));
        // The stick's plan tile opens CareRemindActivity, where the watch's plan tile opens
        // VoiceRemindActivity.
        assertEquals(CareRemindActivity.class.getName(), opened(stickHome, stick, R.id.plan_line));

        WatchOldFragmentEntryActivity phoneHome = open(main, PHONE);
        View phone = shown(phoneHome, DeviceSwitchPhoneFragment.class);
        // The basic phone's battery shows as a percentage text, not as an icon as on the watch.
        waitUntil(() -> "70%".equals(text(phone, R.id.battery_line_below)));
        assertTrue(!offline(phone) && requests("files/devices/phone.png") > 0);
        // its picture opens the device's card
        assertEquals(ModifyBindInfoActivity.class.getName(), opened(phoneHome, phone, R.id.phone_device_headicon));

        // the 4G devices ask the command centre for their status; the watch, JiAi and Milan chat over HTTP
        String[][] rest = {{WATCH_4G, "85%"}, {PHONE_4G, "45%"}, {ALARM, "10%"}, {JIAI, "60%"}, {MILAN, "100%"}};
        // These arrays run in step with rest by index. For example, i = 1 is PHONE_4G, which shows
        // 45% in DeviceSwitchPhoneFourGFragment, and its battery line opens
        // HealthDynamicsForPhoneActivity.
        Class<?>[] screens = {DeviceSwitchWatchFourGFragment.class, DeviceSwitchPhoneFourGFragment.class,
                DeviceSwitchAlarmFragment.class, DeviceSwitchJiAiFragment.class, DeviceSwitchMilanFragment.class};
        int[] tiles = {R.id.chat, R.id.device_phone_battery_line, R.id.device_phone_battery_line, R.id.chat, R.id.chat};
        Class<?>[] tileScreens = {VoiceChatNewActivity.class, HealthDynamicsForPhoneActivity.class,
                HealthDynamicsForPhoneActivity.class, VoiceChatNewActivity.class, VoiceChatNewActivity.class};
        for (int i = 0; i < rest.length; i++) {
            // Copied to a local so the lambda below captures an effectively final value.
            String battery = rest[i][1];
            WatchOldFragmentEntryActivity deviceHome = open(main, rest[i][0]);
            // The cast is unchecked because screens is a Class<?> array, but each entry is a
            // Fragment subclass.
            @SuppressWarnings("unchecked")
            View screen = shown(deviceHome, (Class<? extends Fragment>) screens[i]);
            waitUntil(() -> battery.equals(text(screen, R.id.battery_line_below)));
            // Only the alarm must show the offline banner; every other device in the loop must
            // show online.
            assertEquals(ALARM.equals(rest[i][0]), offline(screen));
            assertEquals(tileScreens[i].getName(), opened(deviceHome, screen, tiles[i]));
        }

        // pulling the screen down asks again
        View phone4g = shown(open(main, PHONE_4G), DeviceSwitchPhoneFourGFragment.class);
        waitUntil(() -> "45%".equals(text(phone4g, R.id.battery_line_below)));
        // The battery changes only after 45% is on screen, so 20% can appear only through the
        // request the pull makes.
        DeviceServer.shared().setReported(PHONE_4G, "electric", 20);
        pullDown(phone4g);
        waitUntil(() -> "20%".equals(text(phone4g, R.id.battery_line_below)));
    }

    /** The wearer's devices as the card list shows them: watches, then the stick, then the phones. */
    private static final String[] CARDS = {WATCH, WATCH_4G, JIAI, MILAN, STICK, PHONE, PHONE_4G, ALARM, PHONE_4G_SPARE};

    /** Opens the card list of the screen on show and picks the device. */
    private static View switchTo(WatchOldFragmentEntryActivity home, View screen, String imei,
                                 Class<? extends Fragment> type) throws InterruptedException {
        // Waits for all nine cards, because the position picked below is an index into CARDS and
        // must match the adapter.
        RecyclerView cards = screen.findViewById(R.id.recyclerview);
        waitUntil(() -> cards.getAdapter().getItemCount() == CARDS.length);
        // The card list is opened from the menu, and the looper is idled again so it is laid out
        // before a card is tapped.
        tap(screen, R.id.menu);
        shadowOf(Looper.getMainLooper()).idle();
        // The position is CARDS.indexOf(imei), so CARDS must follow the adapter's order; an IMEI
        // missing from CARDS gives -1, for which there is no view holder.
        cards.findViewHolderForAdapterPosition(Arrays.asList(CARDS).indexOf(imei)).itemView.performClick();
        return shown(home, type);
    }

    private static String title(WatchOldFragmentEntryActivity home) {
        return text(home.getWindow().getDecorView(), R.id.tv_title);
    }

    @Test
    public void theCardListSwitchesTheScreenToAnotherDeviceOfTheWearer() throws Exception {
        WatchOldFragmentEntryActivity home = open(homeTab(), WATCH);
        View watch = shown(home, DeviceSwitchWatchFragment.class);

        // a 4G phone gets the 4G phone's screen, with its own name and status
        View phone = switchTo(home, watch, PHONE_4G, DeviceSwitchPhoneFourGFragment.class);
        waitUntil(() -> "45%".equals(text(phone, R.id.battery_line_below)));
        // The title bar belongs to the activity, not the fragment, so it is read from the decor
        // view and follows the device picked.
        assertEquals("4G老人机", title(home));

        // another 4G phone: the same screen now shows that phone
        View spare = switchTo(home, phone, PHONE_4G_SPARE, DeviceSwitchPhoneFourGFragment.class);
        waitUntil(() -> "70%".equals(text(spare, R.id.battery_line_below)));
        assertEquals("备用4G老人机", title(home));
        // The fence tile must carry the spare's IMEI and type 7, showing that the screen now
        // serves the newly picked device.
        tap(spare, R.id.device_phone_fance_line);
        Intent fence = shadowOf(home).getNextStartedActivity();
        assertEquals(PHONE_4G_SPARE, fence.getStringExtra("device_id"));
        assertEquals("7", fence.getStringExtra("device_type"));
    }

    @Test
    public void aDeviceThatHasNotReportedWhereItIsCanBeSwitchedTo() throws Exception {
        // the 4G phone has no position yet: the device list gives it an empty location
        Method device = DeviceServer.class.getDeclaredMethod("device", String.class);
        device.setAccessible(true);
        ((JsonObject) device.invoke(DeviceServer.shared(), PHONE_4G)).addProperty("location", "");
        WatchOldFragmentEntryActivity home = open(homeTab(), WATCH_4G);
        View phone = switchTo(home, shown(home, DeviceSwitchWatchFourGFragment.class), PHONE_4G, DeviceSwitchPhoneFourGFragment.class);
        waitUntil(() -> "45%".equals(text(phone, R.id.battery_line_below)));
        assertEquals("4G老人机", title(home));
    }

    /**
     * Taps the tile and returns the class name of the activity it started. getNextStartedActivity
     * removes that intent, so each call sees only its own tap; a tap that starts nothing leaves
     * null and throws.
     */
    private static String opened(WatchOldFragmentEntryActivity home, View screen, int tile) {
        tap(screen, tile);
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void fromTheWatchTheUserCallsItLocatesItAndOpensEachTile() throws Exception {
        WatchOldFragmentEntryActivity home = open(homeTab(), WATCH);
        View watch = shown(home, DeviceSwitchWatchFragment.class);
        waitUntil(() -> "语音提醒".equals(text(watch, R.id.tv_device_type)));

        // the call goes to the number the watch reports
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(watch, R.id.call);
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13907070011", call.getDataString());

        // the watch has moved: locating asks it where it is and shows that
        DeviceServer.shared().moveDevice(WATCH, 113.27, 23.14);
        tap(watch, R.id.location);
        Intent locate = shadowOf(home).getNextStartedActivity();
        WatchChildFreshLocationActivity where = Robolectric.buildActivity(WatchChildFreshLocationActivity.class, locate).setup().get();
        // The address reads latitude then longitude to six places, so the move to 113.27, 23.14
        // reads 23.140000, 113.270000.
        waitUntil(() -> "23.140000, 113.270000".equals(text(where.getWindow().getDecorView(), R.id.tv_address)));
        where.findViewById(R.id.ibtn_back).performClick();
        // Activities built by hand don't pass results to each other, so the location screen's
        // result is delivered to the device home through the shadow.
        shadowOf(home).receiveResult(locate, Activity.RESULT_OK, shadowOf(where).getResultIntent());
        // the fence then opens where the watch is now
        tap(watch, R.id.fance_line);
        Intent fence = shadowOf(home).getNextStartedActivity();
        assertEquals(ElectronicFenceActivity.class.getName(), fence.getComponent().getClassName());
        // The fence opens at the latitude the locate returned, 23.14, not the one from before the
        // move.
        assertEquals(23.14, fence.getDoubleExtra("location_lat", 0), 1e-9);

        assertEquals(HealthRecordsActivity.class.getName(), opened(home, watch, R.id.health_line));
        assertEquals(VoiceChatActivity.class.getName(), opened(home, watch, R.id.chat));
        assertEquals(VoiceRemindActivity.class.getName(), opened(home, watch, R.id.plan_line));
        assertEquals(HealthDynamicsTabActivity.class.getName(), opened(home, watch, R.id.health_dynamic_line));
        // Each call taps a tile and checks the activity class it starts, one tile after another on
        // the same screen.
        assertEquals(WatchManager_oldActivity.class.getName(), opened(home, watch, R.id.fance_line2));

        // the contacts tile lists the watch's contacts
        tap(watch, R.id.contact_line);
        Intent contacts = shadowOf(home).getNextStartedActivity();
        ListView list = Robolectric.buildActivity(WatchContactesActivity.class, contacts).setup().get().findViewById(R.id.lv_contacts);
        // The contacts screen is built from the started intent and waited on until its adapter
        // holds the watch's single contact.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("外孙", ((ContactsListBean) list.getAdapter().getItem(0)).getName());
    }

    @Test
    public void aFourGPhoneIsLocatedThroughTheCommandCentre() throws Exception {
        WatchOldFragmentEntryActivity home = open(homeTab(), PHONE_4G);
        View phone = shown(home, DeviceSwitchPhoneFourGFragment.class);
        waitUntil(() -> "45%".equals(text(phone, R.id.battery_line_below)));

        // The count before the tap, so the wait below needs a refresh made by this locate.
        long refreshes = requests("api/locator/refresh");
        tap(phone, R.id.location);
        Intent locate = shadowOf(home).getNextStartedActivity();
        WatchChildFreshLocationActivity where = Robolectric.buildActivity(WatchChildFreshLocationActivity.class, locate).setup().get();
        waitUntil(() -> requests("api/locator/refresh") > refreshes);
        // the position is fetched once the phone has had its time to find it, counted from the refresh's reply
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitMovingClock(() -> "23.160000, 113.290000".equals(text(where.getWindow().getDecorView(), R.id.tv_address)));
        shadowOf(home).receiveResult(locate, Activity.RESULT_OK, shadowOf(where).getResultIntent());
        tap(phone, R.id.device_phone_fance_line);
        // The fence intent carries the newly located longitude 113.29, passed back through the
        // result delivered above.
        assertEquals(113.29, shadowOf(home).getNextStartedActivity().getDoubleExtra("location_lng", 0), 1e-9);

        // The 4G phone's manage tile opens PhoneManager_fourGActivity, unlike the watch's
        // WatchManager_oldActivity.
        assertEquals(PhoneManager_fourGActivity.class.getName(), opened(home, phone, R.id.device_phone_manage_line));
        assertEquals(HealthDynamicsForPhoneActivity.class.getName(), opened(home, phone, R.id.device_phone_battery_line));
    }
}
