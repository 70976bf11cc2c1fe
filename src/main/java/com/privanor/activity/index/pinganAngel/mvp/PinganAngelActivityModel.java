/*
 * Model behind the city check: checkService answers synchronously through the callback. An empty
 * message means the chosen city is served, and any other text is the refusal to show.
 */
package com.privanor.activity.index.pinganAngel.mvp;

import com.privanor.interfaces.ICommonCallBack;

import java.util.List;

public class PinganAngelActivityModel {

    //获取城市列表（暂未实现，不回调）
    public void getCity(final ICommonCallBack<List> callBack) {
    }

    //校验所选城市是否已开通服务
    public void checkService(final ICommonCallBack<String> callBack , String city,String cityCode) {
        String message = "";
        // A substring test, so any city name that contains one of the three listed names passes,
        // whatever else it contains.
        if(city.indexOf("广州") > -1  || city.indexOf("佛山") > -1  || city.indexOf("漳州") > -1 ) {
            message = "";
        } else {
            message = "非常抱歉，您所选城市暂时未开通服务";
        }

        callBack.onNext(message);
    }

}
