/*
 * Loads shopping mall data through ShoppingMallModel and spreads it over the view. On success it
 * shows the content view, then passes the carousels to showBanner, the devices to showRecommend
 * and the taocans to showGoods, in that order. On error it shows the empty view. Each view call is
 * skipped when getView() returns null.
 */
package com.privanor.activity.main.fragment.mvp;

import com.privanor.base.old_mvp.BaseMvpPresenter;
import com.privanor.entity.ShoppingBean;
import com.privanor.interfaces.ICommonCallBack;

import java.util.List;

public class ShoppingMallPresenter extends BaseMvpPresenter<ShoppingMallView> {
    private ShoppingMallModel model=new ShoppingMallModel();
    public void getShoppingMallData(){
        model.getShoppingMallData(new ICommonCallBack<ShoppingBean>() {
            @Override
            public void onNext(ShoppingBean data) {
                if (getView() != null){
                    getView().showContentView();
                }
                // Each list is passed on as ShoppingBean returns it, with no copying or filtering.
                List<ShoppingBean.CarouselsBean> carouselsBeans=data.getCarousels();
                if (getView() != null){
                    getView().showBanner(carouselsBeans);
                }
                List<ShoppingBean.DevicesBean> devicesBeans=data.getDevices();
                if (getView() != null){
                    getView().showRecommend(devicesBeans);
                }
                List<ShoppingBean.TaocansBean> taocansBeans=data.getTaocans();
                if (getView() != null){
                    getView().showGoods(taocansBeans);
                }
            }

            @Override
            public void onError(String error) {
                if (getView() != null){
                    getView().onEmptyView();
                }
            }
        });
    }
}
