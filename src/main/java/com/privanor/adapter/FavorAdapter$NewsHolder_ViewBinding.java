/*
 * Binds the five view fields of a news row holder to views looked up by id in the row's layout,
 * and clears them again on unbind. The constructor fills the fields and keeps the holder as
 * target, and unbind nulls every field and then the target.
 */
package com.privanor.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingantong.main.R;

public class FavorAdapter$NewsHolder_ViewBinding<T extends FavorAdapter.NewsHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FavorAdapter$NewsHolder_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when no view with the id exists in source, and
    // the quoted field name appears in that error.
    target.newsImg = Utils.findRequiredViewAsType(source, R.id.news_img, "field 'newsImg'", ImageView.class);
    target.newsTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'newsTitle'", TextView.class);
    target.newsAuthor = Utils.findRequiredViewAsType(source, R.id.news_author, "field 'newsAuthor'", TextView.class);
    target.favorImg = Utils.findRequiredViewAsType(source, R.id.favor, "field 'favorImg'", ImageView.class);
    target.newsContent = Utils.findRequiredViewAsType(source, R.id.news_content, "field 'newsContent'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Because target is nulled at the end of this method, a second unbind call always fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.newsImg = null;
    target.newsTitle = null;
    target.newsAuthor = null;
    target.favorImg = null;
    target.newsContent = null;

    this.target = null;
  }
}
