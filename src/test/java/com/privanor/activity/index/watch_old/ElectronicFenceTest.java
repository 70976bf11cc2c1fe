/*
 * Drives the device fence screen under Robolectric against the app's server classes. Each test
 * signs in the seeded member and opens ElectronicFenceActivity through show, either directly or
 * from the watch home screen's fence tile. It then taps the map and the menu and checks three
 * things: what the map was asked to draw, the Efence requests DeviceServer received, and the
 * fences FenceRequests keeps. DrawnMap shadows AMap so that every marker, polygon and circle added
 * since the last clear stays readable, and map() fetches that shadow for a screen. Every built
 * screen is kept in screens so the teardown can destroy it before FenceRequests is reset.
 */
package com.privanor.activity.index.watch_old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.google.gson.JsonObject;
import com.pingantong.main.R;
import com.privanor.activity.UserSteps;
import com.privanor.base.BaseApplication;
import com.privanor.database.TableWatchProvider;
import com.privanor.server.DeviceServer;
import com.privanor.server.FenceRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

/** Electronic fences of a device on the map: shown, drawn and saved, deleted, and changed by another family member. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ElectronicFenceTest.DrawnMap.class)
public class ElectronicFenceTest {

    /**
     * Device ids passed as extras. WATCH opens with fences 1 and 3 and one polygon drawn.
     * CHILD_WATCH is drawn on from an empty map. Saving on OFFLINE_PHONE is answered with the
     * offline dialog.
     */
    private static final String WATCH = "355000000000011";
    private static final String CHILD_WATCH = "355000000000077";
    private static final String OFFLINE_PHONE = "355000000000022";

    /**
     * Controllers of every activity that show builds, in build order, so the teardown can pause,
     * stop and destroy each one, including screens that finished themselves during setup.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void signIn() {
        UserSteps.signInSeededMember();
    }

    @After
    public void closeScreensAndRestoreFences() {
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
        // Reset after the screens are gone, so fences added or deleted by a test or by an
        // other-member push are not seen by the next test.
        FenceRequests.shared().reset();
    }

    @Test
    public void theFenceTileShowsTheFencesTheServerHoldsAndTheDeviceWithItsInfoWindow() throws Exception {
        Intent noPosition = new Intent().putExtra("device_id", WATCH).putExtra("device_type", "0");
        // Without the location extras the screen does not stay open: right after setup it is
        // finishing, and its last toast is the parameter error.
        assertTrue(show(ElectronicFenceActivity.class, noPosition).isFinishing());
        assertEquals("参数传递错误", ShadowToast.getTextOfLatestToast());

        Intent home = new Intent().putExtra("device_id", WATCH).putExtra("device_type", "0").putExtra("device_model", "")
                .putExtra("device_name", "爷爷").putExtra("device_phone", "13900000011")
                .putExtra("location_lat", 23.106414).putExtra("location_lng", 113.32452);
        WatchOldFragmentEntryActivity entry = show(WatchOldFragmentEntryActivity.class, home);
        // The fence tile is polled until it exists, and its click's started intent opens the fence
        // screen, so the rest of the test runs on the extras the tile really sends.
        UserSteps.waitUntil(() -> entry.findViewById(R.id.fance_line) != null);
        entry.findViewById(R.id.fance_line).performClick();
        ElectronicFenceActivity screen = show(ElectronicFenceActivity.class, shadowOf(entry).getNextStartedActivity());
        DrawnMap map = map(screen);
        // Fences arrive from the server after setup; exactly one polygon means fence 1 has been
        // drawn, the one the delete test removes from the map.
        UserSteps.waitUntil(() -> map.polygons.size() == 1);
        assertEquals(new LatLng(23.1055, 113.3235), map.polygons.get(0).get(0));
        assertEquals(4, map.polygons.get(0).size());
        // The device marker is found by its title, sits at the extras' position, and has its info
        // window open without any tap.
        Marker device = map.marker("DEVICE");
        assertEquals(new LatLng(23.106414, 113.32452), device.getPosition());
        assertEquals(45, device.getIcons().size());
        assertTrue(device.isInfoWindowShown());

        // Picking fence 3 clears the map before drawing. DrawnMap.clear empties the recorded
        // lists, so no polygon remains, and fence 3 shows as a circle centred on the device with a
        // radius within 1 of 102.
        row(screen, "围栏3").findViewById(R.id.name).performClick();
        assertTrue(map.polygons.isEmpty());
        assertEquals(new LatLng(23.106414, 113.32452), map.circles.get(0).getCenter());
        assertEquals(102, map.circles.get(0).getRadius(), 1);

        // getInfoWindow builds the view the map would show for the device marker, so its phone
        // line and buttons can be driven directly.
        View info = screen.getInfoWindow(device);
        UserSteps.idle(300); // the address look-up fails without network: the address stays empty
        assertEquals("", text(info, R.id.info_location));
        assertEquals("电话:13900000011", text(info, R.id.phone));
        // CALL_PHONE is granted before the tap, so the tap's result is a started intent whose tel:
        // URI carries the device_phone extra.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        info.findViewById(R.id.tv_phone).performClick();
        assertEquals("tel:13900000011", shadowOf(screen).getNextStartedActivity().getDataString());

        // The guide is set up with location permissions, an installed package under the name the
        // guide dialog's choice targets, and a gps fix whose extras report error code 0 passed to
        // onMyLocationChange. The choice then starts an intent for that package whose lat query is
        // the device's latitude.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(screen.getPackageManager()).installPackage(amap);
        Location own = new Location("gps");
        own.setLatitude(23.1);
        own.setLongitude(113.3);
        Bundle status = new Bundle();
        status.putInt(MyLocationStyle.ERROR_CODE, 0);
        own.setExtras(status);
        screen.onMyLocationChange(own);
        info.findViewById(R.id.tv_guide).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gaodenavi).performClick();
        Intent guide = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", guide.getPackage());
        assertEquals("23.106414", guide.getData().getQueryParameter("lat"));
    }

    @Test
    public void aDrawnFenceIsSentToTheDeviceAndKeptByTheServer() throws Exception {
        ElectronicFenceActivity screen = open(WATCH, 23.106414, 113.32452, "13900000011");
        DrawnMap map = map(screen);
        UserSteps.waitUntil(() -> map.polygons.size() == 1);
        // The add row names the next free slot: with fences 1 and 3 held, the hint reports fence 2
        // being drawn, and confirming it makes the following map taps place vertices.
        row(screen, "添加围栏").performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("请在地图上依次点击围栏的各个顶点（3至6个），当前绘制：围栏2", text(hint.getWindow().getDecorView(), R.id.tv_content));
        hint.findViewById(R.id.btn_confirm).performClick();

        // On the grid these taps are LatLng(23.10, 113.30) and LatLng(23.10, 113.32). Two vertices
        // leave one circle, and the third tap, (23.12, 113.32), gives a three-point polygon.
        draw(screen, 0, 0, 2, 0);
        assertEquals(1, map.circles.size());
        draw(screen, 2, 2);
        assertEquals(3, map.polygons.get(0).size());
        // The success toast only appears once the server has answered the save, so it is polled
        // for rather than read at once.
        save(screen);
        UserSteps.waitUntil(() -> "电子围栏设置成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = lastFenceRequest();
        assertEquals("Add", sent.get("Action").getAsString());
        assertEquals("2", sent.get("Index").getAsString());
        // Points travel as "lng,lat" strings in tap order; for example, the tap (0,0) becomes
        // "113.3,23.1". The server keeps the same points joined with ';' as the second entry of
        // the device's list, and the menu then lists three fences.
        assertEquals("[\"113.3,23.1\",\"113.32,23.1\",\"113.32,23.12\"]", sent.getAsJsonObject("Efence").get("Points").toString());
        assertEquals("113.3,23.1;113.32,23.1;113.32,23.12", FenceRequests.shared().of(WATCH).get(1).getAsJsonObject().get("points").getAsString());
        assertEquals("[围栏1, 围栏2, 围栏3]", UserSteps.column(menu(screen), R.id.name).toString());
    }

    @Test
    public void aVertexWhoseNewEdgesWouldCrossAnEdgeIsRefusedAndSixIsTheMost() throws Exception {
        ElectronicFenceActivity screen = startDrawing(CHILD_WATCH, 23.12, 113.31);
        DrawnMap map = map(screen);
        // a square, then a point whose closing edge back to the first vertex would cross the second edge
        draw(screen, 0, 0, 2, 0, 2, 2, 0, 2, 4, 3);
        // The fifth tap, (4,3), is LatLng(23.13, 113.34); it was refused, so the square's four
        // points remain.
        assertEquals(4, map.polygons.get(0).size());
        // a point whose new edges cross nothing is taken
        draw(screen, -1, 1);
        assertEquals(5, map.polygons.get(0).size());
        // These two taps end at six vertices with the latest toast stating the six-vertex limit.
        draw(screen, -1, 0, 1, -1);
        assertEquals(6, map.polygons.get(0).size());
        assertEquals("围栏最多只能设置6个顶点", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOfflineDeviceAndAFenceSetMeanwhileGetTheirDialogs() throws Exception {
        // Saving on the offline device brings up the dialog that starts with the not-online text,
        // and FenceRequests then holds no fence for that device.
        ElectronicFenceActivity offline = startDrawing(OFFLINE_PHONE, 23.11, 113.33);
        draw(offline, 0, 0, 2, 0, 2, 2);
        save(offline);
        UserSteps.waitUntil(() -> message() != null && message().startsWith("设备当前不在线"));
        assertEquals(0, FenceRequests.shared().of(OFFLINE_PHONE).size());

        ElectronicFenceActivity screen = startDrawing(CHILD_WATCH, 23.12, 113.31);
        draw(screen, 0, 0, 2, 0, 2, 2);
        // While the drawing is unsaved, another member's fence 1 arrives for the same device. Once
        // the screen has taken it (the wait on one circle), saving is answered with the
        // already-exists dialog instead of a success toast.
        FenceRequests.shared().addedByOtherMember(CHILD_WATCH, 1, "113.31,23.12", "113.32,23.12");
        UserSteps.waitUntil(() -> map(screen).circles.size() == 1);
        save(screen);
        UserSteps.waitUntil(() -> "该围栏已存在".equals(message()));
    }

    @Test
    public void aFenceDeletedFromTheMenuGoesFromTheDeviceAndTheMap() throws Exception {
        ElectronicFenceActivity screen = open(WATCH, 23.106414, 113.32452, "13900000011");
        DrawnMap map = map(screen);
        UserSteps.waitUntil(() -> map.polygons.size() == 1);
        // The delete button on fence 1's row sends a Delete request with Index 1. Afterwards the
        // map has no polygon and only the device marker, the server list holds one fence, and
        // slots 1 and 2 become add rows while fence 3 stays.
        row(screen, "围栏1").findViewById(R.id.delete).performClick();
        UserSteps.waitUntil(() -> map.polygons.isEmpty() && map.markers.size() == 1);
        assertEquals("Delete", lastFenceRequest().get("Action").getAsString());
        assertEquals("1", lastFenceRequest().get("Index").getAsString());
        assertEquals(1, FenceRequests.shared().of(WATCH).size());
        assertEquals("[添加围栏, 添加围栏, 围栏3]", UserSteps.column(menu(screen), R.id.name).toString());
    }

    @Test
    public void aFenceAnotherMemberAddsOrDeletesReachesTheOpenScreenAndTheFenceTable() throws Exception {
        ElectronicFenceActivity screen = open(WATCH, 23.106414, 113.32452, "13900000011");
        DrawnMap map = map(screen);
        UserSteps.waitUntil(() -> map.polygons.size() == 1);
        // Another member's fence 2 is pushed while the screen is open; its row in the local fence
        // table, under position SECOND, is awaited before it is picked from the menu.
        FenceRequests.shared().addedByOtherMember(WATCH, 2, "113.31,23.1", "113.33,23.1", "113.33,23.12");
        UserSteps.waitUntil(() -> fenceTable("SECOND") != null);
        row(screen, "围栏2").findViewById(R.id.name).performClick();
        assertEquals(3, map.polygons.get(0).size());
        // Pushed points are "lng,lat", so "113.33,23.12" becomes the polygon's third vertex
        // LatLng(23.12, 113.33).
        assertEquals(new LatLng(23.12, 113.33), map.polygons.get(0).get(2));

        // The other member's delete removes the drawn fence from the map and its row from the
        // table, leaving only the device marker.
        FenceRequests.shared().deletedByOtherMember(WATCH, 2);
        UserSteps.waitUntil(() -> map.polygons.isEmpty() && fenceTable("SECOND") == null);
        assertEquals(1, map.markers.size());
    }

    // ---- steps ----

    /** Opens the fence screen with the extras the watch home screen's fence tile sends (DeviceSwitchWatchFragment.toFance). */
    private ElectronicFenceActivity open(String imei, double lat, double lng, String phone) {
        // Every screen opened here is marked online, yet the offline dialog still appears for
        // OFFLINE_PHONE, so that dialog does not rest on this extra alone.
        Intent intent = new Intent().putExtra("device_id", imei).putExtra("device_type", "0")
                .putExtra("location_lat", lat).putExtra("location_lng", lng)
                .putExtra("device_phone", phone).putExtra("device_online", true);
        return show(ElectronicFenceActivity.class, intent);
    }

    private <T extends Activity> T show(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and visible. The controller is recorded
        // before setup, so the teardown still reaches a screen that finishes itself during setup.
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        screens.add(c);
        return c.setup().get();
    }

    /** Opens a device without fences at its position and starts drawing its first fence from the "+" button. */
    private ElectronicFenceActivity startDrawing(String imei, double lat, double lng) throws Exception {
        // An empty phone is passed. The "+" button is the same view menu() clicks, and it is
        // polled until visible; its hint dialog is then confirmed so the next map taps place
        // vertices.
        ElectronicFenceActivity screen = open(imei, lat, lng, "");
        View plus = screen.findViewById(R.id.ibtn_menu);
        UserSteps.waitUntil(() -> plus.getVisibility() == View.VISIBLE);
        plus.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        return screen;
    }

    /** Taps the map at the given grid points (x east, y north, steps of 0.01 degree from 113.30, 23.10). */
    private static void draw(ElectronicFenceActivity screen, int... xy) {
        // Values are read in x, y pairs: (0,0) taps LatLng(23.10, 113.30) and (2,2) taps
        // LatLng(23.12, 113.32). An odd count throws on the missing y.
        for (int i = 0; i < xy.length; i += 2) {
            screen.onMapClick(new LatLng((2310 + xy[i + 1]) / 100.0, (11330 + xy[i]) / 100.0));
        }
    }

    /** Taps the first vertex and confirms, as the map passes a marker tap on. */
    private static void save(ElectronicFenceActivity screen) {
        // DrawnMap.marker fails with an AssertionError when no marker titled "0" has been added,
        // for example before any tap.
        screen.onMarkerClick(map(screen).marker("0"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
    }

    /** Opens the menu and gives its rows. */
    private static ViewGroup menu(ElectronicFenceActivity screen) {
        // Each call clicks the menu button again and reads the newest popup, so the rows come from
        // the menu just opened.
        screen.findViewById(R.id.ibtn_menu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(R.id.real_container);
    }

    private static View row(ElectronicFenceActivity screen, String name) {
        return UserSteps.rowWith(menu(screen), R.id.name, name);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown or the latest one is no longer showing, so callers
        // can poll it inside waitUntil.
        TextView m = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        return m == null ? null : m.getText().toString();
    }

    private static JsonObject lastFenceRequest() {
        JsonObject last = null;
        // Scans every request DeviceServer received and keeps the last one whose Category is
        // Efence; returns null when none was sent.
        for (JsonObject r : DeviceServer.shared().received()) {
            last = r.has("Category") && "Efence".equals(r.get("Category").getAsString()) ? r : last;
        }
        return last;
    }

    private static String fenceTable(String position) {
        // Returns point_data of the first row for user id 1001, WATCH and the given position, or
        // null when no row matches. A null cursor is accepted by try-with-resources, which then
        // skips close.
        try (Cursor c = BaseApplication.getInstances().getContentResolver().query(TableWatchProvider.DEVICE_RAIL_INFO_URI,
                null, "user_id=? and device_id=? and backup1=?", new String[]{"1001", WATCH, position}, null)) {
            return c != null && c.moveToFirst() ? c.getString(c.getColumnIndex("point_data")) : null;
        }
    }

    private static DrawnMap map(ElectronicFenceActivity screen) {
        // Shadow.extract gives the DrawnMap shadow of this screen's AMap, whose lists hold what
        // the screen drew.
        return Shadow.extract(((MapView) screen.findViewById(R.id.map)).getMap());
    }

    /** The real map, keeping what it was asked to draw since it was last cleared (it has no renderer here). */
    @Implements(AMap.class)
    public static class DrawnMap {
        /**
         * The shadowed AMap itself, used to forward each call to its real code through Drawing.
         */
        @RealObject
        private AMap real;
        /**
         * Recorded since the last clear: markers as returned by the real map, polygons as their
         * point lists, and circles as the options passed in.
         */
        final List<Marker> markers = new ArrayList<>();
        final List<List<LatLng>> polygons = new ArrayList<>();
        final List<CircleOptions> circles = new ArrayList<>();

        @Implementation
        protected Marker addMarker(MarkerOptions options) {
            // The real map adds the marker first, so the recorded marker is the same object the
            // screen gets back.
            Marker m = reflector(Drawing.class, real).addMarker(options);
            markers.add(m);
            return m;
        }

        @Implementation
        protected Polygon addPolygon(PolygonOptions options) {
            // Only the points are kept, taken from the options before the real map sees them.
            polygons.add(options.getPoints());
            return reflector(Drawing.class, real).addPolygon(options);
        }

        @Implementation
        protected Circle addCircle(CircleOptions options) {
            circles.add(options);
            return reflector(Drawing.class, real).addCircle(options);
        }

        @Implementation
        protected void clear() {
            // The lists are emptied together with the map, so a test can tell a redraw from added
            // shapes.
            markers.clear();
            polygons.clear();
            circles.clear();
            reflector(Drawing.class, real).clear();
        }

        Marker marker(String title) {
            // The first match wins when titles repeat; a missing title fails the test instead of
            // returning null.
            for (Marker m : markers) {
                if (title.equals(m.getTitle())) {
                    return m;
                }
            }
            throw new AssertionError("no marker " + title);
        }
    }

    @ForType(AMap.class)
    interface Drawing {
        @Direct
        Marker addMarker(MarkerOptions options);

        @Direct
        Polygon addPolygon(PolygonOptions options);

        @Direct
        Circle addCircle(CircleOptions options);

        @Direct
        void clear();
    }
}
