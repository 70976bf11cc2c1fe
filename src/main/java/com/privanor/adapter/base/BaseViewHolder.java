/*
 * Row holder used by BaseRecyclerAdapter that finds child views by id on first use and keeps them
 * in a SparseArray. The setters skip ids the row lacks and return the holder so calls can be
 * chained; setImagebyUrl loads its image through Picasso.
 */
package com.privanor.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * ViewHolder for BaseRecyclerAdapter: finds the views of a row by id once and keeps them.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A missing id stores null, which reads as absent, so it is looked up again on each
            // call.
            views.put(viewId, view);
        }
        // Unchecked cast, so asking for the wrong view type fails where the caller uses the
        // result, not here.
        return (V) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public BaseViewHolder setText(int viewId, String text) {
        TextView tv = getTextView(viewId);
        if (tv != null) {
            tv.setText(text);
        }
        return this;
    }

    public BaseViewHolder setBackground(int viewId, int resId) {
        View view = getView(viewId);
        if (view != null) {
            view.setBackgroundResource(resId);
        }
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public BaseViewHolder setImagebyUrl(int viewId, String url) {
        ImageView iv = getImageView(viewId);
        // An empty url leaves whatever the ImageView showed before.
        if (iv != null && !TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url).into(iv);
        }
        return this;
    }
}
