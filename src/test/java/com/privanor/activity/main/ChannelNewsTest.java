/*
 * Robolectric test of a news channel: paging its list, keeping its page view after the pager drops
 * it, and opening one news item. The pager's pages are reached through its FragmentPagerAdapter,
 * and list() returns null while a page's view is gone. Server requests are counted through the
 * UserSteps helpers, so load-more and refresh can be awaited even when they change no rows. The
 * opened news item is started by hand from the recorded intent, and its favourite button is
 * toggled twice against the server.
 */
package com.privanor.activity.main;

import static com.privanor.activity.UserSteps.column;
import static com.privanor.activity.UserSteps.idle;
import static com.privanor.activity.UserSteps.passRefreshDelay;
import static com.privanor.activity.UserSteps.pullUp;
import static com.privanor.activity.UserSteps.requests;
import static com.privanor.activity.UserSteps.rowWith;
import static com.privanor.activity.UserSteps.signInSeededMember;
import static com.privanor.activity.UserSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingantong.main.R;
import com.privanor.activity.common.CommonWebNewsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** News by channel: paging a channel and a news item's own page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ChannelNewsTest {

    /**
     * The news titles expected on the second channel, in list order; the whole channel fits in one
     * server page.
     */
    private static final List<String> SAFETY = Arrays.asList(
            "老人走失怎么办：五步寻人法", "防范电信诈骗：接到陌生来电先核实", "居家防跌倒：浴室加装扶手");

    @Test
    public void aChannelPagesItsNewsAndANewsItemIsFavouredOnItsPage() throws Exception {
        signInSeededMember();
        Activity channels = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        ViewPager pager = channels.findViewById(R.id.viewpager);
        // The channel list comes from the server, so the pager's adapter is absent until that
        // reply arrives.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        pager.setCurrentItem(2, false);
        // Two pages away the pager drops the first channel's view, so list() gives null for it.
        waitUntil(() -> list(pager, 0) == null);
        pager.setCurrentItem(1, false);
        // the first channel's page, whose view was let go two pages away, has its list set up again
        waitUntil(() -> list(pager, 1) != null && column(list(pager, 1), R.id.news_title).equals(SAFETY)
                && list(pager, 0) != null && list(pager, 0).getAdapter() != null);
        // The second channel's page view, whose refresh layout drives load-more and refresh below.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        SmartRefreshLayout srl = page.findViewById(R.id.srl);

        // the whole channel fits one page: loading more asks the server and adds nothing
        long searches = requests("news/search");
        pullUp(list(pager, 1), srl);
        waitUntil(() -> requests("news/search") > searches);
        // The wait gives the reply time to be applied before the rows are checked again.
        idle(200);
        assertEquals(SAFETY, column(list(pager, 1), R.id.news_title));
        // a refresh starts over from the first page, not on top of the old list
        long again = requests("news/search");
        // autoRefresh() returns false if a refresh could not be started, so the assertion catches
        // a refresh that never began.
        assertTrue(srl.autoRefresh());
        passRefreshDelay();
        // The titles stay the same three rows after the reload; a refresh that appended would
        // repeat them.
        waitUntil(() -> requests("news/search") > again);
        idle(200);
        assertEquals(SAFETY, column(list(pager, 1), R.id.news_title));

        rowWith(list(pager, 1), R.id.news_title, "防范电信诈骗：接到陌生来电先核实").findViewById(R.id.main_view).performClick();
        // The click only records the intent; the news screen is then built from it by hand.
        Intent opened = shadowOf(channels).getNextStartedActivity();
        assertEquals(CommonWebNewsActivity.class.getName(), opened.getComponent().getClassName());
        Activity news = Robolectric.buildActivity(CommonWebNewsActivity.class, opened).setup().get();
        assertEquals("防范电信诈骗：接到陌生来电先核实", text(news, R.id.tv_title));
        assertEquals("不转账、不透露验证码。", text(news, R.id.tv_summary));
        assertEquals(View.VISIBLE, news.findViewById(R.id.iv_news_image).getVisibility());
        // The outline heart drawable means this item is not yet a favourite for the signed-in
        // member.
        assertEquals(R.drawable.index_ico_like_nor, heart(news));

        news.findViewById(R.id.iv_favor).performClick();
        // Each tap waits for the server's toast before the heart is checked, since the icon
        // changes after the reply.
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.index_ico_like_sel, heart(news));
        news.findViewById(R.id.iv_favor).performClick();
        waitUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.index_ico_like_nor, heart(news));
    }

    private static RecyclerView list(ViewPager pager, int position) {
        View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
        // Null when the page's fragment has no view, as after the pager dropped it.
        return view == null ? null : (RecyclerView) view.findViewById(R.id.recyclerview);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int heart(Activity news) {
        // The favourite state is read as the resource id the button's drawable was made from.
        return shadowOf(((ImageView) news.findViewById(R.id.iv_favor)).getDrawable()).getCreatedFromResId();
    }
}
