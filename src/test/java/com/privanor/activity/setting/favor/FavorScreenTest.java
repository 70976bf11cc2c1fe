/*
 * Favourites three news items for the seeded member by posting directly to the server's favourite
 * endpoint, then checks the favourites screen against them. The screen must list all three, narrow
 * them to one when text is typed in the search box, open that one with its title and favourite
 * flag, and drop one after a long-press and confirmation. After each test every kept id is posted
 * back with isFavorite 0, so the shared server does not keep these favourites for later tests.
 */
package com.privanor.activity.setting.favor;

import static com.privanor.activity.UserSteps.column;
import static com.privanor.activity.UserSteps.rowWith;
import static com.privanor.activity.UserSteps.signInSeededMember;
import static com.privanor.activity.UserSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.pingantong.main.R;
import com.privanor.activity.common.CommonWebNewsActivity;
import com.privanor.base.BaseApplication;
import com.privanor.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** The signed-in member's favourite news. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class FavorScreenTest {

    /**
     * These three ids correspond to the three titles the list is expected to show.
     */
    private static final int[] KEPT = {401, 403, 408};

    @After
    public void forget() throws IOException {
        // This cleanup runs even when the test fails. An id the test already removed is still
        // posted as 0 here.
        for (int id : KEPT) {
            favour(id, 0);
        }
    }

    /** What the heart on a news page sends for the signed-in member. */
    private static void favour(int newsId, int isFavorite) throws IOException {
        // The member id and session token are read from the application, so favour only works
        // after signInSeededMember has run.
        BaseApplication app = BaseApplication.getInstances();
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.shared().baseUrl() + "news/favorite")
                .openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        // The body is built by string concatenation: memberId and token are quoted strings, while
        // newsId and isFavorite are bare numbers.
        String body = "{\"memberId\":\"" + app.getUserId_2() + "\",\"token\":\"" + app.getSessionID()
                + "\",\"newsId\":" + newsId + ",\"isFavorite\":" + isFavorite + "}";
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response is what sends the request and waits for its reply;
        // HttpURLConnection throws an IOException here on an error status, which fails the test or
        // its cleanup.
        c.getInputStream().close();
    }

    @Test
    public void theMembersFavouritesAreFilteredOpenedAndRemoved() throws Exception {
        signInSeededMember();
        for (int id : KEPT) {
            favour(id, 1);
        }
        Activity favor = Robolectric.buildActivity(FavorActivity.class).setup().get();
        RecyclerView list = favor.findViewById(R.id.recyclerview);
        // Waits for three rows, one for each id in KEPT.
        waitUntil(() -> column(list, R.id.news_title).size() == 3);
        assertEquals(Arrays.asList("居家防跌倒：浴室加装扶手", "长期护理保险试点扩大", "夏季老人防暑六要点"),
                column(list, R.id.news_title));

        ((EditText) favor.findViewById(R.id.favor_search)).setText("老人");
        // The looper is idled so that filtering queued by the text change has run before the list
        // is read; the typed text matches only one of the three titles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("夏季老人防暑六要点"), column(list, R.id.news_title));
        rowWith(list, R.id.news_title, "夏季老人防暑六要点").performClick();
        Intent opened = shadowOf(favor).getNextStartedActivity();
        assertEquals(CommonWebNewsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("夏季老人防暑六要点", opened.getStringExtra("params_title"));
        // The opened page receives its title and a favourite flag of "1" as string extras.
        assertEquals("1", opened.getStringExtra("params_favor"));
        ((EditText) favor.findViewById(R.id.favor_search)).setText("");
        // With the search box empty again, all three rows come back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, column(list, R.id.news_title).size());

        rowWith(list, R.id.news_title, "长期护理保险试点扩大").performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否取消收藏选择消息?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removing goes through the server asynchronously, so the test waits for the two remaining
        // titles, which keep their earlier order.
        waitUntil(() -> column(list, R.id.news_title).equals(
                Arrays.asList("居家防跌倒：浴室加装扶手", "夏季老人防暑六要点")));
    }
}
