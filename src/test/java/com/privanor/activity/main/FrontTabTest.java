package com.privanor.activity.main;

import static com.privanor.activity.UserSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pingantong.main.R;
import com.privanor.activity.message.MessageActivity;
import com.privanor.base.BaseApplication;
import com.privanor.server.StandInServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The front tab, the default tab of the main screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class FrontTabTest {

    /**
     * The front tab's first server page, six titles in list order.
     */
    private static final List<String> FIRST_PAGE = Arrays.asList("夏季老人防暑六要点", "老人走失怎么办：五步寻人法",
            "长期护理保险试点扩大", "血压早晚测，数据更可靠", "防范电信诈骗：接到陌生来电先核实", "适合老人的三种轻运动");
    /**
     * The second and last page; load-more past it adds nothing.
     */
    private static final List<String> SECOND_PAGE = Arrays.asList("高龄津贴申领流程说明", "居家防跌倒：浴室加装扶手");

    @Test
    public void frontTabShowsTheServersPageAndOpensMoreAndMessages() throws Exception {
        // No signIn here, so the screen is opened as a visitor.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        waitUntil(() -> newsTitles(list).equals(FIRST_PAGE));

        assertEquals("平安通 · 守护家人", ((TextView) main.findViewById(R.id.front_title)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.have_msg).getVisibility());
        // texts() gathers every visible label in the list, so the shortcut row is checked
        // alongside the news rows.
        assertTrue(texts(list).containsAll(Arrays.asList("天气预报", "养老院", "长期护理险", "话费充值", "更多")));

        // a visitor's heart asks for signing in
        newsRow(list, "夏季老人防暑六要点").findViewById(R.id.favor).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(tip);
        assertEquals("该功能需要登录后才能使用，是否现在登录？",
                ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
        // The sign-in prompt is closed so it does not stay the latest dialog for the later steps.
        tip.dismiss();

        byText(list, "更多").performClick();
        assertEquals(ChannelActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.front_message).performClick();
        assertEquals(MessageActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInFavouriteIsKeptOnTheServerAcrossRefreshes() throws Exception {
        // Member 9101 is used by this test only, so its favourites on the server start empty.
        signIn("9101");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        waitUntil(() -> newsTitles(list).equals(FIRST_PAGE));
        assertEquals(R.drawable.index_ico_like_nor, heart(list, "长期护理保险试点扩大"));

        newsRow(list, "长期护理保险试点扩大").findViewById(R.id.favor).performClick();
        waitUntil(() -> heart(list, "长期护理保险试点扩大") == R.drawable.index_ico_like_sel);

        // a refresh reloads the page from the server
        reload(main);
        // The heart is read after a reload from the server, so the favourite was kept on the
        // server rather than only on screen.
        assertEquals(R.drawable.index_ico_like_sel, heart(list, "长期护理保险试点扩大"));
        assertEquals(R.drawable.index_ico_like_nor, heart(list, "夏季老人防暑六要点"));

        // and taking it back is kept too
        newsRow(list, "长期护理保险试点扩大").findViewById(R.id.favor).performClick();
        waitUntil(() -> heart(list, "长期护理保险试点扩大") == R.drawable.index_ico_like_nor);
        reload(main);
        assertEquals(R.drawable.index_ico_like_nor, heart(list, "长期护理保险试点扩大"));
    }

    @Test
    public void favouriteInAChannelShowsOnTheFrontTabOnReturn() throws Exception {
        signIn("9104");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView front = main.get().findViewById(R.id.recyclerview);
        waitUntil(() -> newsTitles(front).equals(FIRST_PAGE));
        // The front tab is paused and stopped while the channel screen is used, as when the user
        // leaves it.
        main.pause().stop();

        Activity channels = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        ViewPager pager = channels.findViewById(R.id.viewpager);
        // Waits for the first channel's three news rows; page() gives an empty view while the
        // fragment's view is not yet made.
        waitUntil(() -> pager.getAdapter() != null && newsTitles(page(pager, 0)).size() == 3);
        newsRow(page(pager, 0), "血压早晚测，数据更可靠").findViewById(R.id.favor).performClick();
        waitUntil(() -> heart(page(pager, 0), "血压早晚测，数据更可靠") == R.drawable.index_ico_like_sel);

        main.start().resume();
        // A single idle is enough here: the front tab shows the new favourite as soon as it
        // resumes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.index_ico_like_sel, heart(front, "血压早晚测，数据更可靠"));
        assertEquals(R.drawable.index_ico_like_nor, heart(front, "夏季老人防暑六要点"));
    }

    @Test
    public void loadMoreAddsTheNextPageUntilTheEndAndRefreshStartsOver() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        waitUntil(() -> newsTitles(list).equals(FIRST_PAGE));
        List<String> both = new ArrayList<>(FIRST_PAGE);
        both.addAll(SECOND_PAGE);

        pullUp(main);
        waitUntil(() -> newsTitles(list).equals(both));
        // past the last page nothing is added
        int searches = requestsTo("news/search");
        pullUp(main);
        waitUntil(() -> requestsTo("news/search") > searches);
        // Real time passes so a late reply could still add rows before the list is compared.
        idle(300);
        assertEquals(both, newsTitles(list));

        refresh(main);
        // After the refresh only the first page is shown again, and the next load-more fetches the
        // second page once more.
        waitUntil(() -> newsTitles(list).equals(FIRST_PAGE));
        pullUp(main);
        waitUntil(() -> newsTitles(list).equals(both));
    }

    @Test
    public void moreShowsTheChannelsAndEachChannelsNews() throws Exception {
        // Opened with a plain intent, as the front tab's more shortcut does.
        Intent more = new Intent(BaseApplication.getInstances(), ChannelActivity.class);
        Activity channels = Robolectric.buildActivity(ChannelActivity.class, more).setup().get();
        ViewPager pager = channels.findViewById(R.id.viewpager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // The channel names, in tab order, are read from the indicator's visible labels.
        assertEquals(Arrays.asList("健康养生", "安全防护", "政策资讯"), texts(channels.findViewById(R.id.line_indicator)));

        waitUntil(() -> newsTitles(page(pager, 0)).equals(
                Arrays.asList("夏季老人防暑六要点", "血压早晚测，数据更可靠", "适合老人的三种轻运动")));
        pager.setCurrentItem(1);
        waitUntil(() -> newsTitles(page(pager, 1)).equals(
                Arrays.asList("老人走失怎么办：五步寻人法", "防范电信诈骗：接到陌生来电先核实", "居家防跌倒：浴室加装扶手")));
    }

    @Test
    public void offlineTheTabsShowTheLastPagesFromTheCacheOrPlaceholders() throws Exception {
        signIn("9105");
        // never online: placeholders and the network error
        setOnline(false);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = first.get().findViewById(R.id.recyclerview);
        idle(300);
        // With no network and no cache the list holds a single placeholder row.
        assertEquals(Arrays.asList("努力加载中..."), newsTitles(list));
        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
        ActivityController<ChannelActivity> noChannels = Robolectric.buildActivity(ChannelActivity.class).setup();
        idle(300);
        assertEquals("网络异常，数据加载失败",
                ((TextView) noChannels.get().findViewById(R.id.nonedatahint)).getText().toString());
        // Each screen is destroyed before the next step so no old screen is still holding onto the
        // list.
        noChannels.pause().stop().destroy();
        first.pause().stop().destroy();

        // online once: the pages are cached
        setOnline(true);
        ActivityController<MainActivity> online = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView onlineList = online.get().findViewById(R.id.recyclerview);
        waitUntil(() -> newsTitles(onlineList).equals(FIRST_PAGE));
        // a favourite and a refresh rewrite the cached page
        newsRow(onlineList, "长期护理保险试点扩大").findViewById(R.id.favor).performClick();
        reload(online.get());
        ActivityController<ChannelActivity> onlineChannels = Robolectric.buildActivity(ChannelActivity.class).setup();
        ViewPager onlinePager = onlineChannels.get().findViewById(R.id.viewpager);
        // Opening the channel screen online lets it store its channel list for the offline start
        // below.
        waitUntil(() -> onlinePager.getAdapter() != null && onlinePager.getAdapter().getCount() == 3);
        onlineChannels.pause().stop().destroy();
        online.pause().stop().destroy();

        // offline again: the cached pages
        setOnline(false);
        ActivityController<MainActivity> cached = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView cachedList = cached.get().findViewById(R.id.recyclerview);
        idle(300);
        assertEquals(FIRST_PAGE, newsTitles(cachedList));
        // The cached page keeps the favourite made while online.
        assertEquals(R.drawable.index_ico_like_sel, heart(cachedList, "长期护理保险试点扩大"));
        assertEquals("平安通 · 守护家人", ((TextView) cached.get().findViewById(R.id.front_title)).getText().toString());
        ActivityController<ChannelActivity> cachedChannels = Robolectric.buildActivity(ChannelActivity.class).setup();
        idle(300);
        assertEquals(Arrays.asList("健康养生", "安全防护", "政策资讯"),
                texts(cachedChannels.get().findViewById(R.id.line_indicator)));
        cachedChannels.pause().stop().destroy();
        cached.pause().stop().destroy();
    }

    @Test
    public void unreadBadgeFollowsTheSignedInUsersMessages() throws Exception {
        signIn("9103");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Member 9103 has unread messages on the server, so the badge appears once the front tab
        // has loaded.
        waitUntil(() -> main.findViewById(R.id.have_msg).getVisibility() == View.VISIBLE);

        Activity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        waitUntil(() -> texts(messages.findViewById(R.id.flt_container)).contains("系统升级通知"));
        List<String> shown = texts(messages.findViewById(R.id.flt_container));
        assertTrue(shown.contains("欢迎使用"));
        assertFalse(shown.contains("设备电量低"));
        // Device messages are loaded only after the device tab is chosen.
        messages.findViewById(R.id.device).performClick();
        waitUntil(() -> texts(messages.findViewById(R.id.flt_container)).contains("设备电量低"));

        // all read: a refresh of the front tab takes the badge away
        refresh(main);
        waitUntil(() -> main.findViewById(R.id.have_msg).getVisibility() == View.GONE);

        // a visitor is asked to sign in
        BaseApplication.getInstances().setUserId("");
        BaseApplication.getInstances().setSessionID("");
        Activity visitor = Robolectric.buildActivity(MessageActivity.class).setup().get();
        waitUntil(() -> texts(visitor.findViewById(R.id.flt_container)).contains("请先登录"));
    }

    // ---- helpers ----

    private static void signIn(String memberId) {
        // Only the application's stored id and token are set; no sign-in request goes to the
        // server.
        BaseApplication app = BaseApplication.getInstances();
        app.setUserId(memberId);
        // The token is derived from the member id.
        app.setSessionID("token-" + memberId);
    }

    /**
     * The network Robolectric reports at first, kept so later calls can switch back online; each
     * test has its own instance.
     */
    private NetworkInfo network;

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstances()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (network == null) {
            // Taken once, before any call can set it to null.
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(online ? network : null);
    }

    /**
     * Waits in real time, idling the main looper every 10 ms so replies posted from other threads
     * are handled; 300 ms gives about 30 rounds.
     */
    private static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static int requestsTo(String path) {
        int n = 0;
        for (String line : StandInServer.shared().log()) {
            // Prefix match on the logged request line, so the count includes every request whose
            // path begins with this one.
            if (line.startsWith("POST " + path)) {
                n++;
            }
        }
        return n;
    }

    /** Refreshes the front tab and waits for the server's page. */
    private static void reload(Activity main) throws InterruptedException {
        // The count before the refresh; a rise shows the page was asked for again.
        int loads = requestsTo("homeIndex/search");
        refresh(main);
        waitUntil(() -> requestsTo("homeIndex/search") > loads);
        // The wait lets the reply be shown before the caller reads the rows.
        idle(300);
    }

    /** Pulls the list down and lets the refresh's delay pass. */
    private static void refresh(Activity activity) {
        SmartRefreshLayout srl = activity.findViewById(R.id.srl);
        // autoRefresh() returns false if no refresh started.
        assertTrue(srl.autoRefresh());
        // 1100 ms of looper time covers the refresh layout's delay before the load begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Scrolls the list to its end and drags it up further, as a finger does to load more. */
    private static void pullUp(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The last row must be on screen before the drag, or the drag scrolls the list instead of
        // loading more.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.findViewById(R.id.srl);
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 40 px each, 10 ms apart, drag the finger 400 px up from the centre.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        // Releasing at the end of the drag, 400 px above the start, lets the layout decide whether
        // to load more.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    private static ViewGroup page(ViewPager pager, int position) {
        View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
        // An empty FrameLayout stands in for a page with no view yet, so callers get an empty
        // title list instead of a crash.
        return view == null ? new FrameLayout(pager.getContext()) : (ViewGroup) view.findViewById(R.id.recyclerview);
    }

    private static List<String> newsTitles(ViewGroup list) {
        List<String> out = new ArrayList<>();
        // Only rows that are currently laid out are children; the tall screen keeps whole pages
        // laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.news_title);
            // Rows without a news title, such as the shortcut row, are skipped.
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }

    private static View newsRow(ViewGroup list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.news_title);
            if (t != null && t.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        // The failure names the titles that are shown, to make a missing row easy to read.
        throw new AssertionError("no row " + title + " in " + newsTitles(list));
    }

    private static int heart(ViewGroup list, String title) {
        // The favourite state is read as the resource id of the button's background.
        return shadowOf(newsRow(list, title).findViewById(R.id.favor).getBackground()).getCreatedFromResId();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only the view's own visibility is checked; labels inside a hidden parent are still
        // collected.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static View byText(View view, String text) {
        // Depth-first search for the first view with this exact text, visible or not; null if
        // none.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
