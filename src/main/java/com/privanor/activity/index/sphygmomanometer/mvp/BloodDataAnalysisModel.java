/*
 * Builds a request bean from the query fields, sends it through the shared HttpHelper and turns
 * the JSON reply into the typed payload the presenter expects. Both methods follow the same path.
 * They fill the bean and send it, then parse the reply in onNext and pass on only the inner object
 * or list. On onErro they forward the error text unchanged. The class keeps no state between
 * calls.
 */
package com.privanor.activity.index.sphygmomanometer.mvp;

import com.privanor.activity.index.sphygmomanometer.bean.BloodAnalysisDataResultBean;
import com.privanor.activity.index.sphygmomanometer.bean.BloodAnalysisReportResultBean;
import com.privanor.activity.index.sphygmomanometer.bean.BloodAnalysisRequestBean;
import com.privanor.base.mvp.IMvpModel;
import com.privanor.base.mvp.IMvpModelCallBack;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.util.entity_util.SerialUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class BloodDataAnalysisModel implements IMvpModel, BloodDataAnalysisContract.IModel {
    @Override
    public void downloadAnalysisData(String imei, int searchType, String beginDate, String endDate, int customerId, final IMvpModelCallBack<BloodAnalysisDataResultBean.AnalysisData> callBack) {
        BloodAnalysisRequestBean requestBean = new BloodAnalysisRequestBean();
        requestBean.setImei(imei);
        requestBean.setSearchType(searchType);
        // Null dates are sent as empty strings, so the request never carries a null date. When
        // called from BloodDataAnalysisPresenter, the summary path already throws on a null date
        // before it gets here, while the report path does not.
        requestBean.setBeginDate(beginDate == null ? "" : beginDate);
        requestBean.setEndDate(endDate == null ? "" : endDate);
        requestBean.setCustomerId(customerId);


        HttpHelper.getInstance().doRequestNew(HttpUrls.GET_BLOODDATA_STATISTICS, 1, requestBean, new INetWorkCallBack() {
            @Override
            public void onNext(String result) {
                // The anonymous TypeToken subclass gives Gson the full generic result type. Only
                // getObject() of the parsed wrapper reaches the callback, so any other fields in
                // the reply are dropped at this point.
                BloodAnalysisDataResultBean bean = SerialUtil.jsonToObject(result,
                        new TypeToken<BloodAnalysisDataResultBean>() {
                        }.getType());

                callBack.onSuccess(bean.getObject());
            }

            @Override
            public void onErro(String msg) {
                callBack.onError(msg);
            }
        });
    }

    @Override
    public void downloadAnalysisReportList(String imei, int searchType, String beginDate, String endDate, int customerId, int pageNum, final IMvpModelCallBack<List<BloodAnalysisReportResultBean.AnalysisReport>> callBack) {
        BloodAnalysisRequestBean requestBean = new BloodAnalysisRequestBean();
        requestBean.setImei(imei);
        requestBean.setSearchType(searchType);
        requestBean.setBeginDate(beginDate == null ? "" : beginDate);
        requestBean.setEndDate(endDate == null ? "" : endDate);
        requestBean.setCustomerId(customerId);
        // Unlike the summary request, this one carries pageNum, so each page needs its own call.
        requestBean.setPageNum(pageNum);


        HttpHelper.getInstance().doRequestNew(HttpUrls.GET_BLOODDATA_LIST, 1, requestBean, new INetWorkCallBack() {
            @Override
            public void onNext(String result) {
                BloodAnalysisReportResultBean bean = SerialUtil.jsonToObject(result,
                        new TypeToken<BloodAnalysisReportResultBean>() {
                        }.getType());

                // Only the list inside the parsed reply is passed on; nothing else in the reply
                // reaches the caller.
                callBack.onSuccess(bean.getList());
            }

            @Override
            public void onErro(String msg) {
                callBack.onError(msg);
            }
        });
    }
}
