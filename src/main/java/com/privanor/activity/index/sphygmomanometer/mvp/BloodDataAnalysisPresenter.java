/*
 * Checks the query and forwards it to BloodDataAnalysisModel, then routes each reply to the
 * screen. Data goes to the show methods and errors go to a toast. Only the summary request checks
 * that the date range is in order; the report list is requested exactly as given. Each callback
 * checks mView first, since a reply can arrive after the screen is gone.
 */
package com.privanor.activity.index.sphygmomanometer.mvp;

import com.privanor.activity.index.sphygmomanometer.BloodDataAnalysisActivity;
import com.privanor.activity.index.sphygmomanometer.bean.BloodAnalysisDataResultBean;
import com.privanor.activity.index.sphygmomanometer.bean.BloodAnalysisReportResultBean;
import com.privanor.base.mvp.IMvpModelCallBack;
import com.privanor.base.mvp.MvpBasePresenter;
import com.pingantong.main.R;

import java.util.List;

public class BloodDataAnalysisPresenter extends MvpBasePresenter<BloodDataAnalysisActivity, BloodDataAnalysisModel>
        implements BloodDataAnalysisContract.IPresenter {

    @Override
    protected BloodDataAnalysisModel initModel() {
        return new BloodDataAnalysisModel();
    }

    @Override
    public void getAnalysisData(String imei, int searchType, String beginDate, String endDate, int customerId) {
        // Stripping the dashes turns a date in yyyy-MM-dd form into the number yyyyMMdd. These
        // numbers compare in calendar order only if both dates use zero-padded months and days. A
        // null date throws NullPointerException, and any other non-digit character throws
        // NumberFormatException.
        long begin = Long.parseLong(beginDate.replace("-", ""));
        long end = Long.parseLong(endDate.replace("-", ""));


        // A begin date equal to the end date passes. Only a begin date later than the end date
        // shows the hint toast, and in that case no request is sent.
        if (begin > end) {
            mView.showToast(mView.getString(R.string.housekeeper_order_hint_2));
        } else {
            mModel.downloadAnalysisData(imei, searchType, beginDate, endDate, customerId, new IMvpModelCallBack<BloodAnalysisDataResultBean.AnalysisData>() {
                @Override
                public void onSuccess(BloodAnalysisDataResultBean.AnalysisData data) {
                    if (mView == null) {
                        // the screen was closed before the reply came
                        return;
                    }
                    mView.showAnalysisData(data);
                }

                @Override
                public void onError(String msg) {
                    if (mView == null) {
                        return;
                    }
                    mView.showToast(msg);
                }
            });
        }
    }

    @Override
    public void getAnalysisReportList(String imei, int searchType, String beginDate, String endDate, int customerId, int pageNum) {
        // There is no date check on this path, so a reversed range goes to the server as is.
        mModel.downloadAnalysisReportList(imei, searchType, beginDate, endDate, customerId, pageNum, new IMvpModelCallBack<List<BloodAnalysisReportResultBean.AnalysisReport>>() {
            @Override
            public void onSuccess(List<BloodAnalysisReportResultBean.AnalysisReport> data) {
                if (mView == null) {
                    return;
                }
                mView.showAnalysisReportList(data);
            }

            @Override
            public void onError(String msg) {
                if (mView == null) {
                    return;
                }
                mView.showToast(msg);
            }
        });
    }
}
