/*
 * Channel screen callbacks: show a news page with its page count, switch between content and empty
 * state, and report favor results.
 */
package com.privanor.activity.main.fragment.mvp;

import com.privanor.base.old_mvp.BaseMvpView;
import com.privanor.entity.NewsBean;

import java.util.List;

public interface ChannelFragmentView extends BaseMvpView {

    void showNews(List<NewsBean> newsBeanList, int maxPage);
    void showContentView();
    void onEmptyView(String error);

    void refreshList(String msg);
}
