/*
 * Tests the Mine tab of MainActivity, and the update check the main screen runs at start, against
 * the shared StandInServer. signIn writes a sign-in straight into BaseApplication and
 * CommonPreferenceUtil instead of using the sign-in screen. Tests then open the tab and read label
 * texts or the Intents that clicks started. Request counts come from the server's log and are
 * compared with a count taken before the action, so earlier traffic doesn't matter. keepRelease
 * and restoreRelease save and put back the seeded release entry, because publishNewerRelease
 * replaces it in the shared seed that later tests would otherwise see.
 */
package com.privanor.activity.main;

import static com.privanor.activity.UserSteps.column;
import static com.privanor.activity.login.SigninSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pingantong.main.R;
import com.privanor.activity.login.SigninActivity;
import com.privanor.activity.setting.AboutUsActivity;
import com.privanor.activity.setting.favor.FavorActivity;
import com.privanor.activity.setting.healthdocument_self.CaseHistoryPicActivity;
import com.privanor.activity.setting.more.FeedbackActivity;
import com.privanor.activity.setting.more.ModifyInfoActivity;
import com.privanor.activity.setting.more.SettingActivity;
import com.privanor.activity.setting.order.ServiceOrderActivity;
import com.privanor.activity.setting.order.HouseKeeperOrderHistoryListActivity;
import com.privanor.activity.setting.service.MyServiceActivity;
import com.privanor.base.BaseApplication;
import com.privanor.server.Members;
import com.privanor.server.StandInServer;
import com.privanor.util.CommonPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The Mine tab (and the update check the main screen runs at start). */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Key of the release entry inside the seed's mine.versions object; publishNewerRelease and
     * restoreRelease both replace the value under it.
     */
    private static final String ALIAS = "pingan_android_version";

    /**
     * One shared server instance for every test, so edits to its seed outlive a test unless they
     * are undone, as keepRelease/restoreRelease and the portrait test's finally do.
     */
    private final StandInServer server = StandInServer.shared();
    private JsonObject versions;
    private JsonObject shippedRelease;

    @Before
    public void keepRelease() {
        versions = server.seed().getAsJsonObject("mine").getAsJsonObject("versions");
        // deepCopy keeps the saved entry separate from the seed object, so later edits to the seed
        // can't change what restoreRelease puts back.
        shippedRelease = versions.getAsJsonObject(ALIAS).deepCopy();
    }

    @After
    public void restoreRelease() {
        // JsonObject.add replaces the existing member with the same name, so this swaps the
        // shipped entry back in.
        versions.add(ALIAS, shippedRelease);
    }

    /** The server gets a release newer than this build. */
    private void publishNewerRelease() {
        // Starts from a copy of the shipped entry so its other fields stay. versionCode is the
        // installed build's code plus one, so the release counts as newer.
        JsonObject release = shippedRelease.deepCopy();
        release.addProperty("versionCode", BaseApplication.getInstances().getVersionCodeInt() + 1);
        // "9.9" is the marker updateOffer and the version dialog assertions look for.
        release.addProperty("version", "9.9");
        // The parts are separated by ';'; both offer tests expect them shown on separate lines.
        release.addProperty("content", "新增健康周报;修复已知问题");
        versions.add(ALIAS, release);
    }

    private JsonObject member() {
        // Every test uses the first seeded member, so token, nickname and id all come from the
        // same record.
        return server.seed().getAsJsonObject("mine").getAsJsonArray("members").get(0).getAsJsonObject();
    }

    /** Stores a sign-in the way SigninPresenter stores the server's accepting reply. */
    private void signIn(String token, String nickname) {
        // Builds a reply shaped {code:"200", object:{id, token, nickname}} and stores it as JSON
        // text under "session", then sets the matching fields on BaseApplication.
        JsonObject member = member();
        JsonObject object = new JsonObject();
        object.add("id", member.get("id"));
        object.addProperty("token", token);
        object.addProperty("nickname", nickname);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "200");
        reply.add("object", object);
        BaseApplication app = BaseApplication.getInstances();
        CommonPreferenceUtil.getInstance().setValue("session", reply.toString());
        app.setKeyValue("nickname", nickname);
        app.setSessionID(token);
        app.setUsername(member.get("mobile").getAsString());
        app.setUserId(member.get("id").getAsString());
        app.setPwSignature("123456");
    }


    private long requests(String path) {
        // The log is cumulative over the whole run, so callers compare against a count they took
        // earlier rather than against zero.
        return server.log().stream().filter(line -> line.contains(path)).count();
    }

    /**
     * Same start-up as the orders test: build, click the Mine tab, idle the looper.
     */
    private static MainActivity openMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole decor view, so any view in the activity's window can be read by id.
     */
    private static String text(MainActivity main, int id) {
        return text(main.getWindow().getDecorView(), id);
    }

    /**
     * Returns the class name the click started, or null when nothing started (for a visitor a
     * prompt dialog appears instead). getNextStartedActivity takes the Intent off Robolectric's
     * queue, so each call sees only its own click.
     */
    private static String opened(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void theSignedInUserSeesTheirNameAndPortraitFromTheServer() throws Exception {
        signIn(member().get("token").getAsString(), member().get("nickname").getAsString());
        // an address no earlier test has shown, so no image cache answers for it
        JsonObject served = Members.of(server).byId(member().get("id").getAsString());
        JsonElement shipped = served.get("picture");
        // System.nanoTime makes the file path unique on each run.
        String portrait = "files/portrait/" + System.nanoTime() + ".png";
        served.addProperty("picture", portrait);
        try {
            MainActivity main = openMineTab();
            // The name label must come to show the nickname the server holds for the member.
            waitFor(() -> member().get("nickname").getAsString().equals(text(main, R.id.user_name)));
            // the portrait is fetched from the address the server gave
            waitFor(() -> requests(portrait) > 0);
        } finally {
            // The finally block puts the original picture value back even when a wait fails.
            served.add("picture", shipped);
        }
    }

    @Test
    public void anExpiredSignInShowsTheNameStoredAtSignIn() throws Exception {
        // The token is made to fail, and the nickname is stored locally only at sign-in.
        signIn("expired-token", "小明");
        long asked = requests("action=getmemberinfo");
        MainActivity main = openMineTab();

        // Waits for a new getmemberinfo request and for the label to leave the visitor text, so
        // the assertion runs after the failed request was handled; the stored nickname must then
        // still be shown.
        waitFor(() -> requests("action=getmemberinfo") > asked && !"登录/注册".equals(text(main, R.id.user_name)));
        assertEquals("小明", text(main, R.id.user_name));
    }

    @Test
    public void eachEntryOpensItsScreen() {
        signIn(member().get("token").getAsString(), member().get("nickname").getAsString());
        MainActivity main = openMineTab();

        // Each opened call consumes its own Intent, so these checks don't see each other's starts.
        assertEquals(ServiceOrderActivity.class.getName(), opened(main, R.id.tv_order));
        assertEquals(FavorActivity.class.getName(), opened(main, R.id.tv_favor));
        assertEquals(MyServiceActivity.class.getName(), opened(main, R.id.tv_service));
        assertEquals(AboutUsActivity.class.getName(), opened(main, R.id.tv_aboutus));
        assertEquals(FeedbackActivity.class.getName(), opened(main, R.id.tv_command));
        assertEquals(ModifyInfoActivity.class.getName(), opened(main, R.id.setting_button));
        assertEquals(HouseKeeperOrderHistoryListActivity.class.getName(), opened(main, R.id.tv_device));
        assertEquals(SettingActivity.class.getName(), opened(main, R.id.tv_setting));
        assertEquals(CaseHistoryPicActivity.class.getName(), opened(main, R.id.tv_missing));
    }

    @Test
    public void theHousekeepingEntryListsTheMembersOwnOrdersNewestFirst() throws Exception {
        signIn(member().get("token").getAsString(), member().get("nickname").getAsString());
        MainActivity main = openMineTab();
        main.findViewById(R.id.tv_device).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        HouseKeeperOrderHistoryListActivity orders =
                Robolectric.buildActivity(HouseKeeperOrderHistoryListActivity.class, opened).setup().get();
        ListView list = orders.findViewById(R.id.lv_orders);
        // Rows arrive asynchronously; the list has no children until the server's reply is bound.
        waitFor(() -> list.getChildCount() > 0);
        // column returns one text per row in list order, so these lists check both content and
        // newest-first order.
        assertEquals(List.of("张阿姨", "李阿姨", "王师傅"), column(list, R.id.tv_name));
        assertEquals(List.of("服务中", "已完成", "已取消"), column(list, R.id.tv_status));
        assertEquals("订单号：JZ20240522001", column(list, R.id.tv_order_no).get(0));
        assertEquals("4800元", column(list, R.id.tv_price).get(0));
    }

    @Test
    public void aVisitorIsAskedToSignInForTheirOwnEntries() {
        // No signIn here, so the app runs as a visitor.
        long asked = requests("action=getmemberinfo");
        MainActivity main = openMineTab();

        // Null means the settings entry started nothing for a visitor; the latest dialog must be
        // the sign-in prompt.
        assertNull(opened(main, R.id.tv_setting));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof AlertDialog && tip.isShowing());
        ((AlertDialog) tip).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the positive button's click handler runs and starts SigninActivity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SigninActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // My service opens even for a visitor, while the portrait leads to sign-in.
        assertEquals(MyServiceActivity.class.getName(), opened(main, R.id.tv_service));
        assertEquals(SigninActivity.class.getName(), opened(main, R.id.user_header_img));
        // nobody's info is asked for
        assertEquals(asked, requests("action=getmemberinfo"));
    }

    /** The update offer the main screen shows, if any. */
    private static AlertDialog updateOffer() {
        // Scans every dialog shown so far and returns the showing AlertDialog whose title has
        // "9.9", the version publishNewerRelease sets, so unrelated dialogs are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && d.findViewById(R.id.alertTitle) != null
                    && text(d.getWindow().getDecorView(), R.id.alertTitle).contains("9.9")) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void aNewerReleaseIsOfferedAtStartOnceADay() throws Exception {
        // The release is published before MainActivity is built so the check run at start sees a
        // newer version.
        publishNewerRelease();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> updateOffer() != null);
        AlertDialog offer = updateOffer();
        // The ';'-separated content must appear as lines joined by '\n' in the message.
        assertEquals("新增健康周报\n修复已知问题", text(offer.getWindow().getDecorView(), android.R.id.message));

        // Declines the offer; the dialog must close.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offer.isShowing());

        // A second start right after must not ask for the version again. The 300 ms sleep and idle
        // give any background check time to be logged before the counts are compared.
        long asked = requests("action=getversion");
        Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asked, requests("action=getversion"));
    }

    /** The Mine tab's own update offer, if one is showing. */
    private static Dialog versionOffer() {
        // Identifies the Mine tab's own dialog by its versionUpdataNewVersionHint view, which sets
        // it apart from the AlertDialog offered at start.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.versionUpdataNewVersionHint) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void theVersionEntrySaysLatestOrOffersTheNewerRelease() throws Exception {
        MainActivity main = openMineTab();
        // The version label shows the installed package's versionName.
        assertEquals(BaseApplication.getInstances().getPackageManager()
                .getPackageInfo(main.getPackageName(), 0).versionName, text(main, R.id.tv_version));

        main.findViewById(R.id.tv_version).performClick();
        // With the shipped release unchanged, a click only shows a toast saying this is the latest
        // version.
        waitFor(() -> ShadowToast.showedToast("当前已是最新版本"));

        // After a newer release is published, the same click shows the custom dialog; its content
        // text ends with a newline, unlike the start-up offer.
        publishNewerRelease();
        main.findViewById(R.id.tv_version).performClick();
        waitFor(() -> versionOffer() != null);
        Dialog offer = versionOffer();
        assertEquals("最新版本：9.9", text(offer.getWindow().getDecorView(), R.id.versionUpdataNewVersionHint));
        assertEquals("新增健康周报\n修复已知问题\n", text(offer.getWindow().getDecorView(), R.id.updateContent));
    }
}
