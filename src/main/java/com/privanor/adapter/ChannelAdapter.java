/*
 * Shows news items in a RecyclerView, one row per NewsBean, with image, title, author, summary and
 * a favourite icon. The caller replaces the whole list through setNewsList, which rebinds all
 * rows, and onBindViewHolder hands each NewsHolder to setNewsData. Tapping a row opens
 * CommonWebNewsActivity with the item's web address and details. Tapping the favourite icon passes
 * the row position to the IShowTips callback supplied in the constructor. When attached to a grid,
 * each row takes one span.
 */
package com.privanor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privanor.activity.common.CommonWebNewsActivity;
import com.privanor.entity.NewsBean;
import com.privanor.interfaces.IShowTips;
import com.privanor.net.HttpUrls;
import com.privanor.util.glide.ShowImageUtils;
import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private final LayoutInflater inflater;
    private List<NewsBean> newsList;
    private static final int TYPE_NEWS = 0;
    /**
     * Receives the position of a row whose favourite icon was tapped; the adapter itself never
     * changes the favourite state.
     */
    IShowTips showTips;

    public ChannelAdapter(IShowTips showTips, Context mContext) {
        this.showTips = showTips;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        // newsList is always null at this point, so the adapter starts with an empty list and
        // getItemCount returns 0 until setNewsList is called.
        if (null == newsList) {
            newsList = new ArrayList<>();
        }
    }

    /**
     * The list is stored as given and must not be null, because getItemCount calls size on it.
     */
    public void setNewsList(List<NewsBean> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView.Adapter reports 0 by default, so every position resolves to TYPE_NEWS.
        if (super.getItemViewType(position) != 0)
            return super.getItemViewType(position);
        else
            return TYPE_NEWS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Only TYPE_NEWS inflates a row; any other view type returns null.
        switch (viewType) {
            case TYPE_NEWS: {
                view = inflater.inflate(R.layout.item_front_news, parent, false);
                return new NewsHolder(view);
            }

        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsHolder) {
            setNewsData((NewsHolder) holder, position);
        }


    }

    @SuppressLint("SetTextI18n")
    private void setNewsData(NewsHolder holder, final int position) {
        if (newsList.get(position).getNewsTitle() != null) {
            holder.newsTitle.setText(newsList.get(position).getNewsTitle());
        }
        if (newsList.get(position).getAuthor() != null) {
            holder.newsAuthor.setText(newsList.get(position).getAuthor());
        }
        // The else branch clears the image so a recycled row does not keep the picture of the item
        // it showed before.
        if (newsList.get(position).getFrontPic() != null) {
            ShowImageUtils.showImageView(mContext, newsList.get(position).getFrontPic(), holder.newsImg);
        } else {
            holder.newsImg.setImageDrawable(null);
        }
        if (newsList.get(position).getSummary() != null) {
            holder.newsContent.setText(newsList.get(position).getSummary());
        }
        // The position is captured when the row is bound and is read again when the click happens.
        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An id of -1 leaves the row inert. Otherwise the id forms the page address
                // through HttpUrls.newsWebUrl, and the title, summary, image and favourite flag
                // travel as extras that the activity reads under these keys.
                if (newsList.get(position).getId() != -1) {
                    Intent i = new Intent(mContext, CommonWebNewsActivity.class);
                    i.putExtra("params_url", HttpUrls.newsWebUrl(String.valueOf(newsList.get(position).getId())));
                    i.putExtra("params_title", newsList.get(position).getNewsTitle());
                    i.putExtra("params_summary", newsList.get(position).getSummary());
                    i.putExtra("params_image", newsList.get(position).getFrontPic());
                    // The favourite flag is sent as a string, e.g. "1" for a favourite item.
                    i.putExtra("params_favor", String.valueOf(newsList.get(position).getIsFavorite()));
                    mContext.startActivity(i);
                }
            }
        });
        // Only the value 1 shows the selected like drawable; any other value shows the normal one.
        if (newsList.get(position).getIsFavorite() == 1) {
            Drawable db = mContext.getResources().getDrawable(R.drawable.index_ico_like_sel);
            holder.favorImage.setBackground(db);
        } else {
            Drawable db = mContext.getResources().getDrawable(R.drawable.index_ico_like_nor);
            holder.favorImage.setBackground(db);
        }
        holder.favorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTips.toShowTips(position);
            }
        });

    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The lookup is installed only if a GridLayoutManager is already set on the RecyclerView
        // when the adapter is attached; other layout managers are left untouched.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Every view type resolves to one span, so a grid with N spans places N news
                    // rows side by side.
                    switch (getItemViewType(position)) {
                        case TYPE_NEWS:
                            return 1;
                    }
                    return 1;
                }
            });
        }
    }


    public void onResume() {

    }

    public void onStop() {
    }


    /**
     * Holds the row's child views; ButterKnife.bind fills the annotated fields from the item view
     * through ChannelAdapter$NewsHolder_ViewBinding.
     */
    static class NewsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.news_img)
        ImageView newsImg;
        @BindView(R.id.news_title)
        TextView newsTitle;
        @BindView(R.id.news_author)
        TextView newsAuthor;
        @BindView(R.id.news_content)
        TextView newsContent;
        @BindView(R.id.favor)
        ImageView favorImage;
        @BindView(R.id.main_view)
        RelativeLayout mainView;

        public NewsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
