/*
 * Contract for the shopping mall screen: one method per section (banner, recommendations, goods),
 * plus switching between the content view and an empty state.
 */
package com.privanor.activity.main.fragment.mvp;

import com.privanor.base.old_mvp.BaseMvpView;
import com.privanor.entity.ShoppingBean;

import java.util.List;

public interface ShoppingMallView extends BaseMvpView{
    void showBanner(List<ShoppingBean.CarouselsBean> beens);
    void showRecommend(List<ShoppingBean.DevicesBean> beens);
    void showGoods(List<ShoppingBean.TaocansBean> beens);
    void onEmptyView();
    void showContentView();
}
