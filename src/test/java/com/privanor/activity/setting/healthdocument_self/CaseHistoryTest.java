/*
 * Covers adding a case-history record with a picture and a description. The list screen starts
 * empty, and its menu button starts the add screen. A picture taken with the camera or picked from
 * the album is uploaded, and its server URL is stored as the image view's tag. Saving with a
 * description shows a success toast and finishes the add screen, and the record appears in the
 * list after the list is paused and resumed. A second test checks that the picture is validated
 * first and the description second, each with its own toast.
 */
package com.privanor.activity.setting.healthdocument_self;

import static com.privanor.activity.UserSteps.waitMovingClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pingantong.main.R;
import com.privanor.activity.UserSteps;
import com.privanor.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Case history: a member adds a photographed record with a description to their health documents. */
@RunWith(RobolectricTestRunner.class)
public class CaseHistoryTest {

    /**
     * Used only for its base URL, to check where the uploaded picture ended up.
     */
    private final StandInServer server = StandInServer.shared();

    @Before
    public void phoneHasStorage() {
        // the picture is taken into the app's external files
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void aMemberAddsAPhotoWithADescriptionAndTheListShowsIt() throws Exception {
        UserSteps.signInSeededMember();
        // The controller is kept so the list can be paused and resumed after the add screen
        // closes.
        ActivityController<CaseHistoryPicActivity> controller = Robolectric.buildActivity(CaseHistoryPicActivity.class).setup();
        CaseHistoryPicActivity list = controller.get();
        // A visible empty view means the list finished loading and found no records.
        waitMovingClock(() -> list.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);

        list.findViewById(R.id.menu_text).performClick();
        // The add screen is built from the intent the list started, so it gets the same extras.
        Intent adding = shadowOf(list).getNextStartedActivity();
        CaseHistoryAddPicActivity add = Robolectric.buildActivity(CaseHistoryAddPicActivity.class, adding).setup().get();
        add.findViewById(R.id.headimg).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.camera).performClick();
        // The tag is set only once the upload has finished, so a non-null tag marks the picture as
        // ready.
        waitMovingClock(() -> add.findViewById(R.id.headimg).getTag() != null);
        String picture = (String) add.findViewById(R.id.headimg).getTag();
        // The picture URL is passed as the message, so a failure shows the address that was
        // actually stored.
        assertTrue(picture, picture.startsWith(server.baseUrl() + "files/upload/"));

        ((EditText) add.findViewById(R.id.input)).setText("2024 年体检报告");
        add.findViewById(R.id.tv_book).performClick();
        // The add screen finishes only after a successful save, which is why the success toast is
        // checked next.
        waitMovingClock(add::isFinishing);
        assertEquals(add.getString(R.string.hint_add_success), ShadowToast.getTextOfLatestToast());

        // The new record appears only after a pause and resume, so the test depends on resume
        // reloading the list.
        controller.pause().resume();
        waitMovingClock(() -> descriptions(list).contains("2024 年体检报告"));
        assertEquals(View.GONE, list.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void aRecordNeedsAPictureAndADescription() throws Exception {
        UserSteps.signInSeededMember();
        CaseHistoryAddPicActivity add = Robolectric.buildActivity(CaseHistoryAddPicActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.input)).setText("化验单");
        // With a description but no picture, the picture toast appears, so the picture is checked
        // first.
        add.findViewById(R.id.tv_book).performClick();
        assertEquals(add.getString(R.string.hint_add_pic_data), ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.headimg).performClick();
        // This time the picture comes from the album, the other choice in the same dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        waitMovingClock(() -> add.findViewById(R.id.headimg).getTag() != null);
        ((EditText) add.findViewById(R.id.input)).setText("");
        // With a picture but an empty description, the description toast appears and the screen
        // stays open.
        add.findViewById(R.id.tv_book).performClick();
        assertEquals(add.getString(R.string.hint_add_pic_desc), ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());
    }

    // ---- helpers ----

    /** The description line of every record the list shows. */
    private static List<String> descriptions(Activity activity) {
        // Each row is built from the adapter with no recycled view, so rows that are off screen
        // are counted too.
        ListView listView = activity.findViewById(R.id.lv_documents);
        ListAdapter adapter = listView.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            ArrayList<View> found = new ArrayList<>();
            // Only text views containing "体检" are collected, so a description without that text
            // would be missed; the first test's description contains it.
            row.findViewsWithText(found, "体检", View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

}
