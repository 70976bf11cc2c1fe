/*
 * Declares the three roles of the blood pressure analysis screen. The presenter takes the query
 * from the screen, and the model fetches data from the server and reports back through an
 * IMvpModelCallBack. The view draws the result. Two flows share the same query fields, a summary
 * and a report list, and only the report list adds pageNum.
 */
package com.privanor.activity.index.sphygmomanometer.mvp;

import com.privanor.activity.index.sphygmomanometer.bean.BloodAnalysisDataResultBean;
import com.privanor.activity.index.sphygmomanometer.bean.BloodAnalysisReportResultBean;
import com.privanor.base.mvp.IMvpModelCallBack;

import java.util.List;

public interface BloodDataAnalysisContract {
    interface IPresenter {
        void getAnalysisData(String imei, int searchType, String beginDate, String endDate, int customerId);

        /**
         * pageNum is handed on to the model's request unchanged; no paging rule is applied at this
         * level.
         */
        void getAnalysisReportList(String imei, int searchType, String beginDate, String endDate, int customerId, int pageNum);
    }

    interface IModel {
        void downloadAnalysisData(String imei, int searchType, String beginDate, String endDate, int customerId, IMvpModelCallBack<BloodAnalysisDataResultBean.AnalysisData> callBack);
        void downloadAnalysisReportList(String imei, int searchType, String beginDate, String endDate, int customerId, int pageNum, IMvpModelCallBack<List<BloodAnalysisReportResultBean.AnalysisReport>> callBack);
    }

    interface IView {
        void showAnalysisData(BloodAnalysisDataResultBean.AnalysisData analysisData);

        void showAnalysisReportList(List<BloodAnalysisReportResultBean.AnalysisReport> reportData);
    }
}
