/*
 * Generic RecyclerView adapter in which subclasses supply convert to fill a row, while the base
 * class handles the optional header, data replacement and row clicks. With a header set, adapter
 * position 0 is the header and every item sits one further down, so positions are shifted by
 * headerCount before they reach convert or the listener. The list given to the constructor is kept
 * itself and changed in place by refresh, addDatas and loadMore.
 */
package com.privanor.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T, one row layout for all items, with an optional header
 * view above the items. Positions given to convert and to the click listener count items only.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 0;

    protected Context mContext;
    protected List<T> mDatas;
    private final int mLayoutId;
    private View mHeaderView;
    private OnItemClickListener<T> mListener;

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.mLayoutId = layoutId;
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T bean);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.mListener = listener;
    }

    public void setHeaderView(View headerView) {
        this.mHeaderView = headerView;
        notifyDataSetChanged();
    }

    /**
     * Replaces the items with the given ones.
     */
    public void addDatas(List<T> datas) {
        replace(datas);
    }

    /**
     * Replaces the items with a freshly loaded first page.
     */
    public void refresh(List<T> datas) {
        replace(datas);
    }

    /**
     * Appends a further page.
     */
    public void loadMore(List<T> datas) {
        if (datas != null) {
            // A null page adds nothing, but the list is still refreshed.
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    private void replace(List<T> datas) {
        // Skipped when given its own list, since clearing mDatas would empty the source before
        // addAll could copy it.
        if (datas != mDatas) {
            mDatas.clear();
            if (datas != null) {
                mDatas.addAll(datas);
            }
        }
        notifyDataSetChanged();
    }

    private int headerCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + headerCount();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header view is reused as it is, so it is first detached from any parent; Android
            // lets a view have only one parent.
            if (mHeaderView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
            }
            return new BaseViewHolder(mContext, mHeaderView);
        }
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        return new BaseViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // Example: with a header, adapter position 3 is item 2.
        final int dataPosition = position - headerCount();
        final T item = mDatas.get(dataPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position and item are read at click time because the row may have moved; the
                // bounds check drops clicks on a row that has left the list.
                int pos = holder.getAdapterPosition() - headerCount();
                if (mListener != null && pos >= 0 && pos < mDatas.size()) {
                    mListener.onItemClick(pos, mDatas.get(pos));
                }
            }
        });
        convert(holder, dataPosition, item);
    }

    protected abstract void convert(BaseViewHolder holder, int position, T item);
}
