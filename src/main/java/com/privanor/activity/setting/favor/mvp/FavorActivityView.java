/*
 * Screen contract for the favorites list: paged results, a refresh after a favorite change, and
 * content or empty states.
 */
package com.privanor.activity.setting.favor.mvp;

import com.privanor.base.old_mvp.BaseMvpView;
import com.privanor.entity.FavorBean;

import java.util.List;

public interface FavorActivityView  extends BaseMvpView {

    void showNews(List<FavorBean> list,int pageNum);
    void refreshList(String msg);

    void showContentView();

    void onEmptyView();

}
