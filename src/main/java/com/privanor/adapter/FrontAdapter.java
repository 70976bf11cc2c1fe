/*
 * Computes positions from the current lists on every call instead of storing them. The banner and
 * the notice line take at most one position each, then come one position per menu entry, an
 * optional news heading, and one position per news item. getItemViewType, getItemCount and
 * onBindViewHolder all use the same offset helpers, so a change in the size of one section moves
 * every later position. The adapter keeps the last bound banner holder so that onStop can stop its
 * page turning.
 */
package com.privanor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privanor.activity.common.CommonWebNewsActivity;
import com.privanor.activity.main.ChannelActivity;
import com.privanor.base.BaseFragment;
import com.privanor.base.service.ServiceCommon;
import com.privanor.entity.FrontBean;
import com.privanor.entity.NewsBean;
import com.privanor.entity.NoticeBean;
import com.privanor.entity.ServiceBean;
import com.privanor.interfaces.IShowTips;
import com.privanor.net.HttpUrls;
import com.privanor.util.glide.ShowImageUtils;
import com.privanor.view.AutoScroll;
import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The front page list, on a 4-column grid: a banner of carousels, a scrolling notice line, the
 * service menu cells (4 to a row), then a news heading with "more" and the news rows. Sections
 * without data are left out. Banner and menu taps go through ServiceCommon; a tap on a news row
 * opens the article, a tap on its heart asks the fragment to toggle the favourite.
 */
public class FrontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes. TYPE_NEWS is also the default branch of onCreateViewHolder, so any other
     * code creates a news row.
     */
    private static final int TYPE_NEWS = 0;
    private static final int TYPE_BANNER = 1;
    private static final int TYPE_NOTICE = 2;
    private static final int TYPE_MENU = 3;
    private static final int TYPE_NEWS_TITLE = 4;

    private final Context mContext;
    private final LayoutInflater inflater;
    private final IShowTips showTips;
    private final ServiceCommon serviceCommon;

    /**
     * The setters store the caller's list object itself, not a copy.
     */
    private List<NewsBean> newsList = new ArrayList<>();
    private List<FrontBean.CarouselsBean> bannerList = new ArrayList<>();
    private List<ServiceBean.ServiceMenu> menusList = new ArrayList<>();
    private List<NoticeBean> noticeList = new ArrayList<>();
    private String bannerBg;
    /**
     * Last banner holder bound; it is used only by onStop.
     */
    private BannerHolder bannerHolder;

    public FrontAdapter(BaseFragment fragment, Context context, IShowTips showTips) {
        this.mContext = context;
        this.showTips = showTips;
        this.inflater = LayoutInflater.from(context);
        this.serviceCommon = new ServiceCommon(context, fragment);
    }

    public void setNewsList(List<NewsBean> newsList) {
        // A null argument becomes an empty list, which drops that section, and its heading for
        // news, from the layout.
        this.newsList = newsList == null ? new ArrayList<NewsBean>() : newsList;
        notifyDataSetChanged();
    }

    public void setBannerList(List<FrontBean.CarouselsBean> bannerList) {
        this.bannerList = bannerList == null ? new ArrayList<FrontBean.CarouselsBean>() : bannerList;
        notifyDataSetChanged();
    }

    public void setMenusList(List<ServiceBean.ServiceMenu> menusList) {
        this.menusList = menusList == null ? new ArrayList<ServiceBean.ServiceMenu>() : menusList;
        notifyDataSetChanged();
    }

    public void setNoticeList(List<NoticeBean> noticeList) {
        this.noticeList = noticeList == null ? new ArrayList<NoticeBean>() : noticeList;
        notifyDataSetChanged();
    }

    /**
     * Image URL drawn behind the banner.
     */
    public void setBannerBg(String bannerBg) {
        // Drawn only when the banner row is bound again, which notifyDataSetChanged triggers.
        this.bannerBg = bannerBg;
        notifyDataSetChanged();
    }

    /**
     * Stops the banner from turning its pages.
     */
    public void onStop() {
        // Does nothing until a banner row has been bound.
        if (bannerHolder != null) {
            bannerHolder.stopTurning();
        }
    }

    private int bannerCount() {
        // A non-empty banner list takes one row that holds every carousel.
        return bannerList.isEmpty() ? 0 : 1;
    }

    private int noticeCount() {
        return noticeList.isEmpty() ? 0 : 1;
    }

    private int newsTitleCount() {
        return newsList.isEmpty() ? 0 : 1;
    }

    /**
     * Index of the first menu cell: 0, 1 or 2, depending on which of the banner and notice rows
     * are shown.
     */
    private int menuStart() {
        return bannerCount() + noticeCount();
    }

    /**
     * Example: with banners and notices present, menuStart is 2, and 8 menus fill positions 2 to
     * 9. The news heading is then at 10 and newsStart is 11; with 5 news items, getItemCount is
     * 16.
     */
    private int newsStart() {
        return menuStart() + menusList.size() + newsTitleCount();
    }

    @Override
    public int getItemCount() {
        return newsStart() + newsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in section order against growing bounds, so an empty section adds nothing
        // and its type never appears.
        if (position < bannerCount()) {
            return TYPE_BANNER;
        }
        if (position < menuStart()) {
            return TYPE_NOTICE;
        }
        if (position < menuStart() + menusList.size()) {
            return TYPE_MENU;
        }
        if (position < newsStart()) {
            return TYPE_NEWS_TITLE;
        }
        return TYPE_NEWS;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is installed only if a GridLayoutManager is already set when the adapter
        // is attached.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Menu cells take one span each and every other row takes the full width, so
                    // with 4 spans the menus fall 4 to a row.
                    return getItemViewType(position) == TYPE_MENU ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_BANNER:
                return new BannerHolder(inflater.inflate(R.layout.item_banner_holder, parent, false));
            case TYPE_NOTICE:
                return new NoticeHolder(inflater.inflate(R.layout.item_front_adapter_notice, parent, false));
            case TYPE_MENU:
                return new MenuHolder(inflater.inflate(R.layout.item_front_adapter_menu, parent, false));
            case TYPE_NEWS_TITLE:
                return new NewsTitleHolder(inflater.inflate(R.layout.item_front_adapter_news_title, parent, false));
            default:
                return new ChannelAdapter.NewsHolder(inflater.inflate(R.layout.item_front_news, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder class; the offsets below turn the adapter position into an index in
        // the matching list.
        if (holder instanceof BannerHolder) {
            bindBanner((BannerHolder) holder);
        } else if (holder instanceof NoticeHolder) {
            bindNotice((NoticeHolder) holder);
        } else if (holder instanceof MenuHolder) {
            bindMenu((MenuHolder) holder, menusList.get(position - menuStart()));
        } else if (holder instanceof NewsTitleHolder) {
            ((NewsTitleHolder) holder).more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, ChannelActivity.class));
                }
            });
        } else if (holder instanceof ChannelAdapter.NewsHolder) {
            bindNews((ChannelAdapter.NewsHolder) holder, position - newsStart());
        }
    }

    private void bindBanner(BannerHolder holder) {
        // Stored before setPages starts the turner, so onStop can halt it later; only the most
        // recently bound banner holder is tracked.
        bannerHolder = holder;
        if (!TextUtils.isEmpty(bannerBg)) {
            ShowImageUtils.showImageViewNoError(mContext, bannerBg, holder.itemView);
        }
        // The copy fixes the pages to the list as it is at bind time, so a later setBannerList
        // cannot make the PageBinder index past the end before the next bind.
        final List<FrontBean.CarouselsBean> banners = new ArrayList<>(bannerList);
        holder.setPages(banners.size(), new BannerHolder.PageBinder() {
            @Override
            public void bind(ImageView image, int position) {
                final FrontBean.CarouselsBean banner = banners.get(position);
                String icon = banner.getMenuIcon();
                // Only icons that start with http, in any letter case, are loaded; anything else,
                // null included, shows the placeholder.
                if (icon != null && icon.toLowerCase().startsWith("http")) {
                    ShowImageUtils.showImageView(mContext, icon, image);
                } else {
                    image.setImageResource(R.drawable.service_pic_load);
                }
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The carousel is converted to a menu entry so that banner taps go through
                        // the same handler as menu cells.
                        serviceCommon.getButtonListener(toMenu(banner)).onClick(v);
                    }
                });
            }
        });
    }

    private void bindNotice(NoticeHolder holder) {
        List<AutoScroll.ScrollItem> items = new ArrayList<>();
        for (NoticeBean notice : noticeList) {
            AutoScroll.ScrollItem item = new AutoScroll.ScrollItem();
            item.setTitle(notice.getNewsTitle());
            // Each notice links to the news web page for its id.
            item.setUrl(HttpUrls.newsWebUrl(String.valueOf(notice.getId())));
            items.add(item);
        }
        // Compares list identity, not contents: the scroll items are replaced only when a
        // different list object has been set, so rebinding with the same list leaves the scroll as
        // it is.
        if (holder.shown != noticeList) {
            holder.shown = noticeList;
            holder.scroll.setScrollItem(items);
        }
    }

    private void bindMenu(MenuHolder holder, ServiceBean.ServiceMenu menu) {
        holder.title.setText(menu.getMenuTitle());
        // An isLocal of 2 loads the icon from its address; any other value gets a drawable from
        // ServiceCommon.
        if (menu.getIsLocal() == 2) {
            ShowImageUtils.showImageView(mContext, menu.getMenuIcon(), holder.icon);
        } else {
            holder.icon.setImageDrawable(serviceCommon.getIcon(menu));
        }
        holder.itemView.setOnClickListener(serviceCommon.getButtonListener(menu));
    }

    private void bindNews(ChannelAdapter.NewsHolder holder, final int index) {
        final NewsBean news = newsList.get(index);
        // Null texts become empty strings, so a recycled row never keeps the previous item's text.
        holder.newsTitle.setText(news.getNewsTitle() == null ? "" : news.getNewsTitle());
        holder.newsAuthor.setText(news.getAuthor() == null ? "" : news.getAuthor());
        holder.newsContent.setText(news.getSummary() == null ? "" : news.getSummary());
        if (news.getFrontPic() != null) {
            ShowImageUtils.showImageView(mContext, news.getFrontPic(), holder.newsImg);
        } else {
            // Clearing the image keeps a recycled row from showing the previous news picture.
            holder.newsImg.setImageDrawable(null);
        }
        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A news item with id -1 does nothing when tapped.
                if (news.getId() != -1) {
                    Intent i = new Intent(mContext, CommonWebNewsActivity.class);
                    i.putExtra("params_url", HttpUrls.newsWebUrl(String.valueOf(news.getId())));
                    i.putExtra("params_title", news.getNewsTitle());
                    i.putExtra("params_summary", news.getSummary());
                    i.putExtra("params_image", news.getFrontPic());
                    i.putExtra("params_favor", String.valueOf(news.getIsFavorite()));
                    mContext.startActivity(i);
                }
            }
        });
        // An isFavorite of 1 shows the selected heart; any other value shows the plain one.
        Drawable heart = mContext.getResources().getDrawable(news.getIsFavorite() == 1
                ? R.drawable.index_ico_like_sel : R.drawable.index_ico_like_nor);
        holder.favorImage.setBackground(heart);
        holder.favorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the index in newsList, not the adapter position: with newsStart 11, the
                // row at position 13 reports 2.
                showTips.toShowTips(index);
            }
        });
    }

    /**
     * Turns a carousel entry into the service menu entry that ServiceCommon acts on.
     */
    private static ServiceBean.ServiceMenu toMenu(FrontBean.CarouselsBean banner) {
        // Copies id, title, icon, sort, isLocal, type and intent; any other ServiceMenu fields
        // keep their defaults.
        ServiceBean.ServiceMenu menu = new ServiceBean.ServiceMenu();
        menu.setId(banner.getId());
        menu.setMenuTitle(banner.getMenuTitle());
        menu.setMenuIcon(banner.getMenuIcon());
        menu.setMenuSort(banner.getMenuSort());
        menu.setIsLocal(banner.getIsLocal());
        menu.setMenuType(banner.getMenuType());
        menu.setMenuIntent(banner.getMenuIntent());
        return menu;
    }

    private static class NoticeHolder extends RecyclerView.ViewHolder {
        final AutoScroll scroll;
        /**
         * The notice list last given to scroll, compared by reference in bindNotice.
         */
        List<NoticeBean> shown;

        NoticeHolder(View itemView) {
            super(itemView);
            scroll = (AutoScroll) itemView.findViewById(R.id.front_adapter_notice_scroll);
        }
    }

    private static class MenuHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        MenuHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.front_adapter_menu_icon);
            title = (TextView) itemView.findViewById(R.id.front_adapter_menu_title);
        }
    }

    private static class NewsTitleHolder extends RecyclerView.ViewHolder {
        final TextView more;

        NewsTitleHolder(View itemView) {
            super(itemView);
            more = (TextView) itemView.findViewById(R.id.front_adapter_news_more);
        }
    }
}
