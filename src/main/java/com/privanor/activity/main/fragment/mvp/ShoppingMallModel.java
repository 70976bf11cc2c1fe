/*
 * Requests the shopping mall data from the address given by HttpUrls and turns it into a
 * ShoppingBean for the caller. On success the body is parsed as BaseObjectData<ShoppingBean>
 * through SerialUtil and only its inner object goes to onNext; an error string from the network
 * layer is passed to onError unchanged.
 */
package com.privanor.activity.main.fragment.mvp;

import com.privanor.entity.BaseObjectData;
import com.privanor.entity.ShoppingBean;
import com.privanor.interfaces.ICommonCallBack;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.util.entity_util.SerialUtil;
import com.google.gson.reflect.TypeToken;

public class ShoppingMallModel {
    public void getShoppingMallData(final ICommonCallBack<ShoppingBean> callBack){
        String url= HttpUrls.getShoppingMallInfo();
        HttpHelper.getInstance().doRequest(url, 2, null, new INetWorkCallBack() {
            @Override
            public void onNext(String data) {
                // The generic wrapper type is needed so SerialUtil can rebuild the nested
                // ShoppingBean rather than a plain map.
                BaseObjectData<ShoppingBean> shoppingBean= SerialUtil.jsonToObject(data,new TypeToken<BaseObjectData<ShoppingBean>>(){}.getType());
                ShoppingBean bean=shoppingBean.getObject();
                callBack.onNext(bean);
            }

            @Override
            public void onErro(String erro) {
callBack.onError(erro);
            }
        });
    }
}
