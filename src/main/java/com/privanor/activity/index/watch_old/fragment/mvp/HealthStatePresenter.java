/*
 * Connects HealthStateModel to an IHealthStateView: each method asks the model for data and routes
 * the outcome to view calls. Every view call is guarded by getView() != null, so results that
 * arrive after the view is detached are dropped. For the report request, a null refreshLayout
 * means a normal load shown with the loading indicator. A non-null one means a pull-to-refresh,
 * and its own spinner is finished instead.
 */
package com.privanor.activity.index.watch_old.fragment.mvp;

import com.privanor.base.old_mvp.BaseMvpPresenter;
import com.privanor.entity.HealthRealBean;
import com.privanor.entity.HealthReportDataBean;
import com.privanor.interfaces.ICommonCallBack;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class HealthStatePresenter extends BaseMvpPresenter<IHealthStateView> {
    private HealthStateModel model = new HealthStateModel();

    public void getRealData(String deviceId) {
        model.getRealData(deviceId, new ICommonCallBack<HealthRealBean>() {
            @Override
            public void onNext(HealthRealBean healthRealBean) {
                // Real-time data has no loading or refresh handling and goes straight to the view.
                if (getView() != null) {
                    getView().showRealDataView(healthRealBean);
                }
            }

            @Override
            public void onError(String msg) {
                if (getView() != null) {
                    getView().showError(msg);
                }
            }
        });
    }


    /**
     * Each of the three report lists is handled on its own: a non-empty list is shown, and a null
     * or empty one switches that section to its no-data view. One section can therefore show data
     * while another shows none.
     */
    public void getRateAndPressureData(String deviceId, String time, final RefreshLayout refreshLayout) {
        if (getView() != null && refreshLayout == null) {
            getView().showLoading(true);
        }
        model.getRateAndPressureData(deviceId, time, new ICommonCallBack<HealthReportDataBean>() {
            @Override
            public void onNext(HealthReportDataBean healthReportDataBean) {
                // Only one of these two completion steps takes effect, the one that matches how
                // the request was started; onError repeats the same pair.
                if (getView() != null && refreshLayout == null) {
                    getView().showLoading(false);
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }

                List<HealthReportDataBean.BloodreportBean> bloodreportBeanList = healthReportDataBean.getBloodreport();
                List<HealthReportDataBean.HeartreportBean> heartreportBeanList = healthReportDataBean.getHeartreport();
                List<HealthReportDataBean.TempreportBean> tempreportBeanList = healthReportDataBean.getTempreport();

                if (bloodreportBeanList != null && bloodreportBeanList.size() > 0) {
                    if (getView() != null) {
                        getView().showPressureView(bloodreportBeanList);
                    }
                } else {
                    if (getView() != null) {
                        getView().showNoPressureDataView();
                    }
                }

                if (heartreportBeanList != null && heartreportBeanList.size() > 0) {
                    if (getView() != null) {
                        getView().showRateView(heartreportBeanList);
                    }
                } else {
                    if (getView() != null) {
                        getView().showNoRateDataView();
                    }
                }

                if (tempreportBeanList != null && tempreportBeanList.size() > 0) {
                    if (getView() != null) {
                        getView().showTemperatureView(tempreportBeanList);
                    }
                } else {
                    if (getView() != null) {
                        getView().showNoTemperatureDataView();
                    }
                }
            }

            // On failure the error is shown and all three sections are set to their no-data views,
            // whatever they showed before.
            @Override
            public void onError(String msg) {
                if (getView() != null && refreshLayout == null) {
                    getView().showLoading(false);
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                if (getView() != null) {
                    getView().showError(msg);
                }
                if (getView() != null) {
                    getView().showNoPressureDataView();
                }
                if (getView() != null) {
                    getView().showNoRateDataView();
                }
                if (getView() != null) {
                    getView().showNoTemperatureDataView();
                }
            }
        });
    }
}
