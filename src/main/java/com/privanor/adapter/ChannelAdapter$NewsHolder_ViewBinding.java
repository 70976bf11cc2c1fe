/*
 * Connects the view fields of a ChannelAdapter.NewsHolder to the child views of its item layout,
 * and later releases them. The constructor looks up each required view by id and assigns it to the
 * holder. unbind resets the same fields to null and drops the target, so it can be called only
 * once.
 */
package com.privanor.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingantong.main.R;

public class ChannelAdapter$NewsHolder_ViewBinding<T extends com.privanor.adapter.ChannelAdapter.NewsHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ChannelAdapter$NewsHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails if the layout lacks the id or the view is not of the requested class;
        // the quoted field name goes into that failure message.
        target.newsImg = Utils.findRequiredViewAsType(source, R.id.news_img, "field 'newsImg'", ImageView.class);
        target.newsTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'newsTitle'", TextView.class);
        target.newsAuthor = Utils.findRequiredViewAsType(source, R.id.news_author, "field 'newsAuthor'", TextView.class);
        target.newsContent = Utils.findRequiredViewAsType(source, R.id.news_content, "field 'newsContent'", TextView.class);
        target.favorImage = Utils.findRequiredViewAsType(source, R.id.favor, "field 'favorImage'", ImageView.class);
        target.mainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mainView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.newsImg = null;
        target.newsTitle = null;
        target.newsAuthor = null;
        target.newsContent = null;
        target.favorImage = null;
        target.mainView = null;

        this.target = null;
    }
}
