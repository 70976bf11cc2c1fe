/*
 * Declares what the health screen must render for the presenter: the real-time reading, the
 * pressure, heart-rate and temperature report lists with a no-data counterpart for each, and a
 * loading toggle. showError, which the presenter also calls, comes through BaseMvpView.
 */
package com.privanor.activity.index.watch_old.fragment.mvp;

import com.privanor.base.old_mvp.BaseMvpView;
import com.privanor.entity.HealthRealBean;
import com.privanor.entity.HealthReportDataBean;

import java.util.List;

public interface IHealthStateView extends BaseMvpView {
    void showRealDataView(HealthRealBean healthRealBean);

    void showPressureView(List<HealthReportDataBean.BloodreportBean> bloodreportBeans);

    void showRateView(List<HealthReportDataBean.HeartreportBean> heartreportBeans);

    void showTemperatureView(List<HealthReportDataBean.TempreportBean> tempreportBeans);

    void showNoPressureDataView();

    void showNoRateDataView();

    void showNoTemperatureDataView();

    void showLoading(boolean show);
}
