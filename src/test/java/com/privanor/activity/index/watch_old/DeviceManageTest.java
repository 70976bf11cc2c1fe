/*
 * Runs the manage screens of member 1002's watch and 4G phone from intents built by hand.
 * manageTile fills the extras the device home would send, open points an intent at the wanted
 * activity class and builds it, and click taps, idles the main looper and returns the activity
 * started. Settings are changed and then read back by fresh screens. Unbinding is checked through
 * BindDeviceHandler, the result codes and the home tab's device list, and the phone book adds,
 * edits and deletes a contact through the row menu and the edit dialog.
 */
package com.privanor.activity.index.watch_old;

import static com.privanor.activity.UserSteps.idle;
import static com.privanor.activity.UserSteps.requests;
import static com.privanor.activity.UserSteps.waitUntil;
import static com.privanor.activity.main.HomeTabTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pingantong.main.R;
import com.privanor.activity.index.contact.BindingAndUnbundActivity;
import com.privanor.activity.index.contact.LocationModeDialog;
import com.privanor.activity.index.contact.SoundSettingsActivity;
import com.privanor.activity.index.contact.WatchContactesActivity;
import com.privanor.activity.index.contact.bean.WatchInfoActivity;
import com.privanor.activity.main.MainActivity;
import com.privanor.base.BaseApplication;
import com.privanor.database.datahandler.BindDeviceHandler;
import com.privanor.entity.DeviceListBean;
import com.privanor.entity.result.ContactsListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Managing a device from its home screen's manage tile: its settings, sound, information, and unbinding it; and its
 * contacts tile's phone book.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceManageTest {

    /** The member's own devices (the "manage" seed): an old-people watch and a 4G phone. */
    private static final String WATCH = "355000000000707";
    private static final String PHONE = "355000000000717";

    @Before
    public void signedIn() {
        // Runs before each test, so every screen loads with member 1002 signed in.
        signIn("1002", "13800000002", "b7d2e9f0-1002");
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass rewrites the intent's component, so a recorded or bare intent is built as the
        // given class with its extras kept.
        return Robolectric.buildActivity(screen, intent.setClass(BaseApplication.getInstances(), screen)).setup().get();
    }

    /** The intent the device home's manage tile starts (DeviceSwitchWatchFragment / DeviceSwitchPhoneFourGFragment). */
    private static Intent manageTile(String imei, String name, String phone, String type) {
        // imagepath is always empty here, and device_type is a word such as old or phone.
        return new Intent().putExtra("device_id", imei).putExtra("device_name", name).putExtra("imagepath", "")
                .putExtra("device_phone", phone).putExtra("device_type", type);
    }

    private static Intent click(Activity a, int id) {
        // Idles after the click so posted work runs, then returns the next started intent, or null
        // if the click started none.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anOldWatchsSettingsGoToTheWatchAndComeBackFromIt() throws Exception {
        WatchManager_oldActivity manage = open(WatchManager_oldActivity.class,
                manageTile(WATCH, "姥爷", "14500000707", "old"));
        // Waits for the screen time to read 10s before reading the toggles, so they show the
        // loaded settings.
        waitUntil(() -> "10s".equals(text(manage, R.id.tv_screen_time)));
        assertTrue(manage.findViewById(R.id.btn_on_line).isSelected());
        assertFalse(manage.findViewById(R.id.btn_watch_miss).isSelected());
        click(manage, R.id.btn_watch_miss);
        // The toggle is waited on, not asserted at once, because it may change only after an
        // asynchronous reply.
        waitUntil(() -> manage.findViewById(R.id.btn_watch_miss).isSelected());

        Intent sound = click(manage, R.id.rlt_sound_set);
        SoundSettingsActivity settings = open(SoundSettingsActivity.class, sound);
        waitUntil(() -> settings.findViewById(R.id.btn_voice).isSelected());
        assertFalse(settings.findViewById(R.id.btn_vibration).isSelected());
        click(settings, R.id.btn_vibration);
        waitUntil(() -> settings.findViewById(R.id.btn_vibration).isSelected());

        // the watch keeps both: a new manage screen reads them back
        WatchManager_oldActivity again = open(WatchManager_oldActivity.class,
                manageTile(WATCH, "姥爷", "14500000707", "old"));
        // A new manage screen for the same watch must load the watch-miss toggle as already on.
        waitUntil(() -> again.findViewById(R.id.btn_watch_miss).isSelected());
        SoundSettingsActivity reopened = open(SoundSettingsActivity.class, click(again, R.id.rlt_sound_set));
        waitUntil(() -> reopened.findViewById(R.id.btn_vibration).isSelected());
        assertTrue(reopened.findViewById(R.id.btn_voice).isSelected());

        WatchInfoActivity info = open(WatchInfoActivity.class, click(again, R.id.rlt_watch_info));
        // Waits for the hardware version, then reads the model from the same loaded screen.
        waitUntil(() -> "JG_SW_02BE_V2.3".equals(text(info, R.id.device_hardwave)));
        assertEquals("S520", text(info, R.id.device_watch_mode));
    }

    @Test
    public void unbindingThe4gPhoneTakesItOffTheHomeTab() throws Exception {
        // Both stores are checked before unbinding, so their change afterwards comes from the
        // unbind.
        assertTrue(homeTabDevices().contains(PHONE));
        assertNotNull(BindDeviceHandler.getValue(PHONE));

        PhoneManager_fourGActivity manage = open(PhoneManager_fourGActivity.class,
                manageTile(PHONE, "姥姥", "13900000717", "phone").putExtra("device_model", "Z7F"));
        assertEquals(manage.getString(R.string.device_manager_title_phone), text(manage, R.id.tv_title));
        // Waits until the latest dialog the screen opened on start has closed before using it.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(manage, R.id.rlt_location_mode);
        // The location-mode tile opens a LocationModeDialog; choosing rb_mode2 and confirming must
        // give the success toast.
        LocationModeDialog mode = (LocationModeDialog) ShadowDialog.getLatestDialog();
        mode.findViewById(R.id.rb_mode2).performClick();
        mode.findViewById(R.id.btn_yes).performClick();
        waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

        Intent unbindScreen = click(manage, R.id.rlt_bund_unbund);
        BindingAndUnbundActivity unbind = open(BindingAndUnbundActivity.class, unbindScreen);
        assertEquals("姥姥", text(unbind, R.id.tv_device_name));
        click(unbind, R.id.btn_unbind);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm is asynchronous, so the test waits for the unbind screen to finish before
        // reading its toast and result.
        waitUntil(unbind::isFinishing);
        assertEquals("解除绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(unbind).getResultCode());
        // The phone's local BindDeviceHandler entry is gone after unbinding.
        assertNull(BindDeviceHandler.getValue(PHONE));

        // the manage screen passes it on to the device home, which closes
        shadowOf(manage).receiveResult(unbindScreen, Activity.RESULT_OK, null);
        // Passing RESULT_OK to the manage screen as its activity result makes it finish with
        // RESULT_OK as well.
        assertTrue(manage.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());
        // homeTabDevices loads a fresh home tab, which must drop the phone but keep the watch.
        List<String> left = homeTabDevices();
        assertFalse(left.contains(PHONE));
        assertTrue(left.contains(WATCH));
    }

    @Test
    public void aPhoneWhoseNameHasAPercentSignOpensItsManageScreen() throws Exception {
        PhoneManager_fourGActivity manage = open(PhoneManager_fourGActivity.class,
                manageTile(PHONE, "姥姥100%", "13900000717", "phone").putExtra("device_model", "Z7F"));
        // The card label is the name as given, percent sign included, followed by the
        // business-card string.
        assertEquals("姥姥100%" + manage.getString(R.string.jmui_business_card), text(manage, R.id.tv_name_card));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theWearCheckShowsWhatTheWatchReports() throws Exception {
        WearStatusCheckActivity wear = open(WearStatusCheckActivity.class, new Intent().putExtra("device_id", WATCH));
        // The hint changes to the worn message once the watch's report arrives.
        waitUntil(() -> wear.getString(R.string.watch_old_status_check_hint_msg_wear).equals(text(wear, R.id.hint_msg)));
    }

    @Test
    public void theWatchsPhoneBookTakesAddedChangedAndDeletedNumbers() throws Exception {
        WatchContactesActivity book = open(WatchContactesActivity.class, new Intent().putExtra("device_id", WATCH)
                .putExtra("device_type", "old").putExtra("device_phone", "14500000707").putExtra("device_name", "姥爷"));
        ListView list = book.findViewById(R.id.lv_contacts);
        waitUntil(() -> list.getCount() > 0);
        // members is the count already on the watch, so the new contact lands at index members.
        int members = list.getCount();

        book.findViewById(R.id.menu_text).performClick();
        fillContact("楼下王阿姨", "13712345678");
        waitUntil(() -> list.getCount() == members + 1);
        assertEquals("楼下王阿姨", ((ContactsListBean) list.getItemAtPosition(members)).getName());

        // Item 0 of a row's menu edits the contact; item 1 deletes it, as used below.
        chooseFromItemMenu(list, members, 0);
        fillContact("楼下王阿姨", "13787654321");
        waitUntil(() -> "13787654321".equals(((ContactsListBean) list.getItemAtPosition(members)).getPnum()));

        // the admin cannot be deleted; the added number can
        chooseFromItemMenu(list, 0, 1);
        // Row 0 is the admin, whose deletion is refused with this toast.
        assertEquals("请先移交管理员权限", ShadowToast.getTextOfLatestToast());
        chooseFromItemMenu(list, members, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the delete brings the list back to its starting count.
        waitUntil(() -> list.getCount() == members);
    }

    private static void fillContact(String name, String phone) {
        // Idles first, so the edit dialog opened by the last tap exists before it is filled and
        // confirmed.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_contact_name)).setText(name);
        ((EditText) edit.findViewById(R.id.et_contact_phone)).setText(phone);
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void chooseFromItemMenu(ListView list, int position, int item) {
        // performItemClick with a null view calls the list's item-click listener for that position
        // and id.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        // The row's menu is the latest AlertDialog, and its items are tapped by position.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The IMEIs the home tab's device selector lists once it has loaded them. */
    private static List<String> homeTabDevices() throws InterruptedException {
        // Counts devicelist requests first, so the wait needs a request made by this new home tab
        // and not an earlier load.
        long asked = requests("action=devicelist");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Spinner selector = main.findViewById(R.id.sel_user);
        waitUntil(() -> requests("action=devicelist") > asked && selector.getCount() > 0);
        idle(300);
        List<String> imeis = new ArrayList<>();
        // Reads every selector entry's watch IMEI in order; duplicates would appear as many times
        // as listed.
        for (int i = 0; i < selector.getCount(); i++) {
            imeis.add(((DeviceListBean) selector.getItemAtPosition(i)).getWatchBean().getImei());
        }
        return imeis;
    }
}
