/*
 * Tests the old-care grid of ten service tiles, each service's providers fetched page by page from
 * the server, and opening a provider's web page. Providers come from the server seed's
 * care.providers array, which the paging test grows in place; dropAddedProviders trims it back
 * after each test so the seed stays as it was for other tests. names() reads the list by binding
 * each adapter item, row() lays it out to get a clickable view, and drag() sends touch events to
 * the refresh layout to pull up for the next page or pull down to start again.
 */
package com.privanor.activity.index.oldcare;

import static com.privanor.activity.UserSteps.waitMovingClock;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pingantong.main.R;
import com.privanor.activity.common.CommonWebEntryActivity;
import com.privanor.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Old care: the service grid, each service's providers paged from the server, a provider's web page. */
@RunWith(RobolectricTestRunner.class)
public class OldCareTest {

    private final StandInServer server = StandInServer.shared();
    /**
     * The live array inside the server's seed, so appending to it changes what the server returns.
     */
    private final JsonArray providers = server.seed().getAsJsonObject("care").getAsJsonArray("providers");
    /**
     * JUnit makes a new instance for each test, so this is the size before that test's additions.
     */
    private final int seeded = providers.size();

    @After
    public void dropAddedProviders() {
        while (providers.size() > seeded) {
            // Removes from the end, where the test appended its copies.
            providers.remove(providers.size() - 1);
        }
    }

    @Test
    public void aServiceTileListsItsProvidersAndAProviderOpensItsPage() throws Exception {
        OldCareActivity grid = Robolectric.buildActivity(OldCareActivity.class).setup().get();
        GridView tiles = grid.findViewById(R.id.gridview);
        assertEquals(10, tiles.getAdapter().getCount());
        // Tile 0 is the service whose title the next screen is expected to show.
        tiles.performItemClick(null, 0, 0);
        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(OldCareItemActivity.class.getName(), opened.getComponent().getClassName());

        OldCareItemActivity list = Robolectric.buildActivity(OldCareItemActivity.class, opened).setup().get();
        assertEquals("康复护理", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        // Three seeded providers are expected for this service.
        waitMovingClock(() -> names(list).size() == 3);
        assertEquals("[康乐康复护理中心, 仁心居家护理站, 福寿康复医院]", names(list).toString());

        row(list, 1).performClick();
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(CommonWebEntryActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is the server's base URL plus the provider's page path, and the provider
        // name becomes the page title.
        assertEquals(server.baseUrl() + "pages/care/renxin.html", page.getStringExtra("params_url"));
        assertEquals("仁心居家护理站", page.getStringExtra("params_title"));
    }

    @Test
    public void pullingUpLoadsTheNextPageAndPullingDownStartsAgainFromTheFirst() throws Exception {
        for (int i = 1; i <= 20; i++) {
            // Copies of the first provider, so they are listed under the same service. With the 3
            // seeded providers this makes 23 in all: the first page is expected to show 20, and
            // pulling up adds the last 3, the final one being the 20th copy.
            JsonObject p = providers.get(0).getAsJsonObject().deepCopy();
            p.addProperty("name", "护理站" + i);
            providers.add(p);
        }
        OldCareItemActivity list = Robolectric.buildActivity(OldCareItemActivity.class, openedFromGrid()).setup().get();
        waitMovingClock(() -> names(list).size() == 20);

        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // Scrolls to the last row so that an upward drag reads as a request for the next page.
        rows.scrollToPosition(19);
        idle();
        // Moving the finger from y=400 up to y=100 is the pull-up gesture.
        drag(list.findViewById(R.id.refreshLayout), 400, 100);
        waitMovingClock(() -> names(list).size() == 23);
        assertEquals("护理站20", names(list).get(22));

        rows.scrollToPosition(0);
        idle();
        // Back at the top, a downward drag from 100 to 500 restarts the list from page 1.
        drag(list.findViewById(R.id.refreshLayout), 100, 500);
        // Requires at least two page=1 requests (the first load and the refresh) and a list back
        // at 20 rows, so the refresh replaced the rows rather than appending them.
        waitMovingClock(() -> server.log().stream().filter(l -> l.contains("action=consultlist")
                && l.contains("page=1")).count() >= 2 && names(list).size() == 20);
        assertEquals("康乐康复护理中心", names(list).get(0));
    }

    // ---- helpers ----

    private static Intent openedFromGrid() {
        OldCareActivity grid = Robolectric.buildActivity(OldCareActivity.class).setup().get();
        GridView tiles = grid.findViewById(R.id.gridview);
        tiles.performItemClick(null, 0, 0);
        return shadowOf(grid).getNextStartedActivity();
    }

    /** The provider names the list shows, laid out or not. */
    private static List<String> names(OldCareItemActivity list) {
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter adapter = rows.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.old_care_recycler_adapter_name)).getText().toString());
        }
        return names;
    }

    /**
     * The same 480x800 layout as in the other tests; positions outside that area have no holder.
     */
    private static View row(OldCareItemActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger put on the view at fromY and moved to toY. */
    private static void drag(View view, float fromY, float toY) {
        // Events are timed from now: ten moves 10 ms apart, then the release at 120 ms. Example
        // from 400 to 100: the moves go to 370, 340, … down to 100, all at x=100.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
        // Lets the refresh layout's posted work run after the release.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (its delayed posts too) until done, waiting for the server's replies. */
}
