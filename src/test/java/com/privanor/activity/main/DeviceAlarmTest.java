/*
 * Robolectric tests of what the app does when the device server pushes a message for one of the
 * signed-in member's bound devices. Each message is a JSON object built by results() with the
 * device IMEI and a Category, plus fields for that category, and is sent through the shared
 * DeviceServer. The tests wait until a notification is posted or a dialog is shown, then check its
 * text and what tapping it does. That can be a started activity, a reply sent back to the server,
 * or rows written to the app's local device and fence tables. The shared server keeps device
 * positions between tests, so those are restored after each one.
 */
package com.privanor.activity.main;

import static com.privanor.activity.main.HomeTabTest.openSignedIn;
import static com.privanor.activity.main.HomeTabTest.text;
import static com.privanor.activity.main.HomeTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pingantong.main.R;
import com.privanor.base.BaseApplication;
import com.privanor.database.TableWatchProvider;
import com.privanor.database.datahandler.BindDeviceHandler;
import com.privanor.entity.BindDeviceEntity;
import com.privanor.entity.DeviceListBean;
import com.privanor.server.DeviceServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Alarms and broadcasts of the bound devices, as the device server sends them to the app. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAlarmTest {

    /**
     * The same server object is used by every test in this class, so state a test changes stays
     * for the next.
     */
    private final DeviceServer devices = DeviceServer.shared();

    @After
    public void restorePositions() {
        // Fall reports move devices, so both bound devices are put back at their starting
        // coordinates after every test.
        devices.moveDevice("355000000000011", 113.32452, 23.106414);
        devices.moveDevice("355000000000022", 113.33, 23.11);
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) BaseApplication.getInstances()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // All notifications the app has posted and not yet cancelled, read from the Robolectric
        // shadow.
        return shadowOf(nm).getAllNotifications();
    }

    private static String title(Notification n) {
        // String.valueOf turns a missing title into the text "null", so a failed check still shows
        // a value.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static String dialogText(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * The fields every pushed message carries: which device sent it and which kind of message it
     * is.
     */
    private static JsonObject results(String imei, String category) {
        JsonObject r = new JsonObject();
        r.addProperty("IMEI", imei);
        r.addProperty("Category", category);
        return r;
    }

    @Test
    public void aFallAlarmShowsAndOpensTheHomeTabAtTheFallPlaceWhichIsKept() throws Exception {
        MainActivity main = openSignedIn();
        JsonObject report = new JsonObject();
        // Location is given as longitude then latitude, separated by a comma.
        report.addProperty("Location", "113.5,23.3");
        JsonObject fall = results("355000000000022", "FalldownReport");
        fall.add("FalldownReport", report);
        devices.broadcast("355000000000022", fall);
        waitFor(() -> !notifications().isEmpty() && ShadowDialog.getLatestDialog() != null);

        assertEquals("跌倒警报", title(notifications().get(0)));
        Dialog alarm = ShadowDialog.getLatestDialog();
        assertTrue(alarm.isShowing());
        assertEquals("奶奶发出跌倒求救警报，请立即确认当前状况是否安全", dialogText(alarm, R.id.hint_msg));
        alarm.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the alarm cancels its notification.
        assertTrue(notifications().isEmpty());
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("355000000000022", opened.getStringExtra("device_id"));
        // The Location 113.5,23.3 is split into longitude 113.5 and latitude 23.3 in the started
        // intent.
        assertEquals(23.3, opened.getDoubleExtra("location_lat", 0), 1e-9);
        assertEquals(113.5, opened.getDoubleExtra("location_lng", 0), 1e-9);

        // The main screen is started with the alarm's intent, which selects the fallen device on
        // the home tab.
        ActivityController<MainActivity> alarmed = Robolectric.buildActivity(MainActivity.class, opened).setup();
        waitFor(() -> "奶奶".equals(text(alarmed.get(), R.id.user_des)));
        assertEquals("355000000000022", BaseApplication.getInstances().getPingAnTongDevice());

        // back on the home tab the devices are loaded again: the device stays at the fall place
        Spinner selector = alarmed.get().findViewById(R.id.sel_user);
        // The selected item before the reload; once the list is rebuilt a new object takes its
        // place.
        Object before = selector.getSelectedItem();
        alarmed.pause().resume();
        // The wait compares references, so it ends when the reloaded list supplies a new selected
        // item.
        waitFor(() -> selector.getSelectedItem() != before);
        assertEquals("113.5,23.3", ((DeviceListBean) selector.getSelectedItem()).getWatchBean().getLocation());
    }

    private static String storedLocation(String imei) {
        // Scans the devices stored locally for the signed-in member; null if the IMEI is not among
        // them.
        for (BindDeviceEntity d : BindDeviceHandler.getAllValue()) {
            if (imei.equals(d.getDeviceid())) {
                return d.getLocation();
            }
        }
        return null;
    }

    @Test
    public void aFallInTheOlderFormMovesTheDeviceAndOneOfAnUnboundDeviceIsIgnored() throws Exception {
        openSignedIn();
        // The bound devices are written to the local table only after sign-in has loaded them, so
        // the fall below has a row to update.
        waitFor(() -> storedLocation("355000000000011") != null);
        JsonObject stranger = results("355000000000099", "FalldownReport");
        JsonObject place = new JsonObject();
        // The older fall form gives Longitude and Latitude as separate fields instead of one
        // Location.
        place.addProperty("Longitude", "113.6");
        place.addProperty("Latitude", "23.4");
        stranger.add("FalldownReport", place);
        // This IMEI is not bound to the member, so the app must post nothing for it.
        devices.broadcast("355000000000099", stranger);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notifications().isEmpty());

        JsonObject fall = results("355000000000011", "FalldownReport");
        fall.add("FalldownReport", place);
        devices.broadcast("355000000000011", fall);
        waitFor(() -> !notifications().isEmpty());
        assertEquals("跌倒警报", title(notifications().get(0)));
        // The separate fields are stored as one longitude,latitude string on the device's row.
        assertEquals("113.6,23.4", storedLocation("355000000000011"));
        // The fall changes only the location; the device's name is kept.
        assertEquals("爷爷", BindDeviceHandler.getValue("355000000000011").getName());
    }

    @Test
    public void aNotifyFamilyHintShowsItsNotification() throws Exception {
        openSignedIn();
        JsonObject hint = results("355000000000011", "NotifyFamily");
        hint.addProperty("EventType", 2);
        // Title and Master are sent percent-encoded, and the notification checks below expect
        // plain text.
        hint.addProperty("Title", "%E7%88%B7%E7%88%B7%E9%9C%80%E8%A6%81%E5%B8%AE%E5%8A%A9");
        hint.addProperty("Master", "%E7%88%B7%E7%88%B7");
        hint.addProperty("Location", "113.32452,23.106414");
        hint.add("Members", new JsonArray());
        devices.broadcast("355000000000011", hint);
        waitFor(() -> !notifications().isEmpty());
        assertEquals("爷爷SOS报警", title(notifications().get(0)));
        assertEquals("爷爷需要帮助", String.valueOf(notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void aRequestToSeeTheHealthArchivesIsAnsweredThroughTheDeviceServer() throws Exception {
        openSignedIn();
        JsonObject ask = results("355000000000011", "Authorize");
        ask.addProperty("AuthorizeType", "HealthArchives");
        ask.addProperty("AuthorizePerson", "1002");
        // The request comes from user 1002 rather than from a device, so it is sent with
        // sendFromUser.
        devices.sendFromUser(1002, ask.toString());
        waitFor(() -> !notifications().isEmpty() && ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("申请查看健康档案", dialogText(dialog, R.id.tv_title));
        assertEquals("同意", dialogText(dialog, R.id.btn_confirm));

        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(notifications().isEmpty());
        List<JsonObject> sent = devices.received();
        // The app's reply is the last message the server received.
        JsonObject answer = sent.get(sent.size() - 1);
        assertEquals("AuthorizeReply", answer.get("Category").getAsString());
        assertEquals("HealthArchives", answer.get("AuthorizeType").getAsString());
        assertEquals("Agree", answer.get("Answer").getAsString());
    }

    @Test
    public void aMattressWarningShowsItsNotificationAndDialog() throws Exception {
        openSignedIn();
        JsonObject warn = results("355000000000022", "Mattress");
        // Action "1" is the code that triggers the leaving-bed-too-long warning checked below.
        warn.addProperty("Action", "1");
        devices.broadcast("355000000000022", warn);
        waitFor(() -> !notifications().isEmpty() && ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("离床超时", dialogText(dialog, R.id.watch_name));
        assertTrue(dialogText(dialog, R.id.hint_msg).startsWith("奶奶离床超时了"));
    }

    private static String fence(String imei, String position) {
        // Looks up the fence for user 1001, this device and a slot name kept in backup1; slot
        // Index 2 is stored as SECOND.
        Cursor c = BaseApplication.getInstances().getContentResolver().query(TableWatchProvider.DEVICE_RAIL_INFO_URI,
                null, "user_id=? and device_id=? and backup1=?", new String[]{"1001", imei, position}, null);
        try {
            // Returns the stored point data, or null when no row matches; the cursor is closed in
            // either case.
            return c != null && c.moveToFirst() ? c.getString(c.getColumnIndex("point_data")) : null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Test
    public void aFenceAddedOrDeletedElsewhereFollowsInTheFenceTable() throws Exception {
        openSignedIn();
        JsonObject add = results("355000000000011", "Efence");
        add.addProperty("Action", "Add");
        add.addProperty("Index", "2");
        JsonArray points = new JsonArray();
        points.add("113.1,23.1");
        points.add("113.2,23.1");
        points.add("113.2,23.2");
        JsonObject efence = new JsonObject();
        efence.add("Points", points);
        add.add("Efence", efence);
        devices.broadcast("355000000000011", add);
        waitFor(() -> fence("355000000000011", "SECOND") != null);
        // The stored points include the second and third corners' longitude 113.2.
        assertTrue(fence("355000000000011", "SECOND").contains("113.2"));

        JsonObject delete = results("355000000000011", "Efence");
        delete.addProperty("Action", "Delete");
        delete.addProperty("Index", "2");
        devices.broadcast("355000000000011", delete);
        // Deleting slot 2 removes its row, so the lookup turns null again.
        waitFor(() -> fence("355000000000011", "SECOND") == null);
    }
}
