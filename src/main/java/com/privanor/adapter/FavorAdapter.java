/*
 * Shows the user's favorite news items as rows in a RecyclerView, each with picture, title,
 * author, summary and a favorite icon. setNewsList replaces the backing list and redraws all rows.
 * onCreateViewHolder inflates a row and NewsHolder binds its views, then setNewsData fills them
 * from the item at that position. A tap opens the web news screen with the item's details, and a
 * long press passes the item id to the IShowTips callback. Click handlers read newsList when they
 * fire, not when they are set.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privanor.activity.common.CommonWebNewsActivity;
import com.privanor.entity.FavorBean;
import com.privanor.interfaces.IShowTips;
import com.privanor.net.HttpUrls;
import com.privanor.util.glide.ShowImageUtils;
import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.List;

public class FavorAdapter extends RecyclerView.Adapter {
    private static final int TYPE_NEWS = 0;

    private IShowTips showTips;
    private Context mContext;
    private final LayoutInflater inflater;

    private List<FavorBean> newsList;

    public FavorAdapter(IShowTips showTips, Context context) {
        this.showTips = showTips;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        // The field has no initializer, so this always runs and getItemCount returns 0 until
        // setNewsList is called.
        if (newsList == null) {
            newsList = new ArrayList<>();
        }
    }

    /**
     * The given list is stored as is; later changes to it show only after another notify call.
     */
    public void setNewsList(List<FavorBean> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return newsList.size();
    }

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_NEWS:
                View view = inflater.inflate(R.layout.item_news_favor, parent, false);
                return new NewsHolder(view);
        }

        // Only TYPE_NEWS produces a holder; any other view type gets null.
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
        // When title or author is null, the text view keeps whatever it showed before this bind.
        if (newsList.get(position).getNewsTitle() != null) {
            holder.newsTitle.setText(newsList.get(position).getNewsTitle());
        }
        if (newsList.get(position).getAuthor() != null) {
            holder.newsAuthor.setText(newsList.get(position).getAuthor());
        }
        // The picture is cleared when there is none, so a recycled row does not keep the previous
        // item's image.
        if (newsList.get(position).getFrontPic() != null) {
            ShowImageUtils.showImageView(mContext, newsList.get(position).getFrontPic(), holder.newsImg);
        } else {
            holder.newsImg.setImageDrawable(null);
        }
        // An isFavorite of 1 shows the selected icon; any other value restores the background
        // captured when the holder was created.
        if (newsList.get(position).getIsFavorite() == 1) {//已收藏状态
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.index_ico_like_sel);
            holder.favorImg.setBackground(drawable);
        } else {
            holder.favorImg.setBackground(holder.defaultFavorBg);
        }

        // The handlers use the position passed at bind time, so they index newsList as it is when
        // the click happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommonWebNewsActivity.class);
                // The page URL is built from the item id turned into a string.
                intent.putExtra("params_url", HttpUrls.newsWebUrl(String.valueOf(newsList.get(position).getId())));
                intent.putExtra("params_title", newsList.get(position).getNewsTitle());
                intent.putExtra("params_summary", newsList.get(position).getSummary());
                intent.putExtra("params_image", newsList.get(position).getFrontPic());
                // The favorite flag travels as a string, for example 1 becomes "1".
                intent.putExtra("params_favor", String.valueOf(newsList.get(position).getIsFavorite()));
                mContext.startActivity(intent);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showTips.toShowTips(newsList.get(position).getId());
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        holder.newsContent.setText(newsList.get(position).getSummary());
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets a lookup; both branches return 1, so each item fills one
        // column.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    switch (type) {
                        case TYPE_NEWS:
                            return 1;
                        default:
                            return 1;
                    }
                }
            });
        }
    }

    /**
     * Empty; calling it or onStop has no effect.
     */
    public void onResume() {

    }

    public void onStop() {

    }

    /**
     * Holds one row's views; defaultFavorBg is read right after binding, before setNewsData
     * changes the favorite background, so it keeps the layout's own background for non-favorite
     * rows.
     */
    static class NewsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.news_img)
        ImageView newsImg;
        @BindView(R.id.news_title)
        TextView newsTitle;
        @BindView(R.id.news_author)
        TextView newsAuthor;
        @BindView(R.id.favor)
        ImageView favorImg;
        @BindView(R.id.news_content)
        TextView newsContent;
        Drawable defaultFavorBg;

        public NewsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            defaultFavorBg = favorImg.getBackground();
        }
    }
}
