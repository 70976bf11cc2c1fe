/*
 * Fetches health data for one device over HTTP and hands the parsed result to a callback. Each
 * method issues a GET and parses the JSON body with SerialUtil into a BaseObjectData wrapper. It
 * then passes only the inner object to onNext, while a request failure reaches onError with its
 * message unchanged.
 */
package com.privanor.activity.index.watch_old.fragment.mvp;

import com.privanor.entity.BaseObjectData;
import com.privanor.entity.HealthRealBean;
import com.privanor.entity.HealthReportDataBean;
import com.privanor.interfaces.ICommonCallBack;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.util.entity_util.SerialUtil;
import com.google.gson.reflect.TypeToken;

public class HealthStateModel {

    public void getRealData(String deviceId, final ICommonCallBack<HealthRealBean> callBack) {
        // The real-time URL is the base path with the deviceId appended directly.
        HttpHelper.getInstance().getRequest(HttpUrls.getStepsRealTimeByold() + deviceId, new INetWorkCallBack() {
            @Override
            public void onNext(String result) {
                // The anonymous TypeToken subclass keeps the generic type
                // BaseObjectData<HealthRealBean> available at runtime, which Gson needs so that
                // the inner object is built as a HealthRealBean.
                BaseObjectData<HealthRealBean> baseObjectData = SerialUtil.jsonToObject(result, new TypeToken<BaseObjectData<HealthRealBean>>() {
                }.getType());
                HealthRealBean realBean = baseObjectData.getObject();
                callBack.onNext(realBean);
            }

            @Override
            public void onErro(String str) {
                callBack.onError(str);
            }
        }, 30);
    }


    public void getRateAndPressureData(String deviceId, String time, final ICommonCallBack<HealthReportDataBean> callBack) {
        HttpHelper.getInstance().getRequest(HttpUrls.getReportDataByold(deviceId, time), new INetWorkCallBack() {
            @Override
            public void onNext(String result) {
                BaseObjectData<HealthReportDataBean> baseObjectData = SerialUtil.jsonToObject(result, new TypeToken<BaseObjectData<HealthReportDataBean>>() {
                }.getType());
                HealthReportDataBean reportDataBean = baseObjectData.getObject();
                callBack.onNext(reportDataBean);
            }

            @Override
            public void onErro(String str) {
                callBack.onError(str);
            }
        }, 30);
    }
}
