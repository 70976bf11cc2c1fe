/*
 * Forwards requests for personal details, health reports and medical history to a model it creates
 * itself, and hands each asynchronous result to the view it was given. Each query has two forms.
 * The form taking an entering id uses the model's ForEnteringId call only when that id is
 * positive, and otherwise falls back to the plain form. Personal and history failures reach the
 * view as showErrorInfo with the message. Report failures go to showHealthReportViewOnErro with
 * only the refresh layout, so the message is not passed on.
 */
package com.privanor.activity.index.oldcare.presenter;

import com.privanor.activity.index.oldcare.CommonListener;
import com.privanor.activity.index.oldcare.model.HealthRecordsModel;
import com.privanor.activity.index.oldcare.model.HealthRecordsModelImpl;
import com.privanor.activity.index.oldcare.view.IHealthRecordsView;
import com.privanor.entity.HealthReportBean;
import com.privanor.entity.MedicalHistoryBean;
import com.privanor.entity.PersonalBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class HealthRecordsPresenter {

    private HealthRecordsModel model;
    /**
     * The view receives every callback; it is fixed at construction and never replaced.
     */
    private IHealthRecordsView view;

    public HealthRecordsPresenter(IHealthRecordsView view) {
        this.view = view;
        model = new HealthRecordsModelImpl();
    }

    public void showPersonalInfo(String imei) {
        model.getPersonalData(imei, new CommonListener<PersonalBean>() {
            @Override
            public void onSuccess(PersonalBean bean) {
                view.showPersonalInfoView(bean);
            }

            @Override
            public void onErro(String msg) {
                view.showErrorInfo(msg);
            }
        });
    }

    /**
     * An entering id of zero or less counts as absent, so for example entering 0 takes the
     * imei-only lookup.
     */
    public void showPersonalInfo(String imei, int entering) {
        if (entering > 0) {
            model.getPersonalDataForEnteringId(imei, entering, new CommonListener<PersonalBean>() {
                @Override
                public void onSuccess(PersonalBean data) {
                    view.showPersonalInfoView(data);
                }

                @Override
                public void onErro(String msg) {
                    view.showErrorInfo(msg);
                }
            });
        } else {
            showPersonalInfo(imei);
        }
    }

    /**
     * The refresh layout is passed through untouched on both success and failure, so the view can
     * end the refresh or load-more it started.
     */
    public void showHealthReport(int page, int rows, String imei, final RefreshLayout refreshLayout) {
        model.getHealthReportListData(page, rows, imei, new CommonListener<List<HealthReportBean>>() {
            @Override
            public void onSuccess(List<HealthReportBean> data) {
                view.showHealthReportView(data, refreshLayout);
            }

            @Override
            public void onErro(String msg) {
                view.showHealthReportViewOnErro(refreshLayout);
            }
        });
    }

    /**
     * This follows the same positive-id rule as showPersonalInfo; page and rows go to the model
     * unchanged.
     */
    public void showHealthReport(int page, int rows, String imei, int entering, final RefreshLayout refreshLayout) {
        if (entering > 0) {
            model.getHealthReportListDataForEnteringId(page, rows, imei, entering, new CommonListener<List<HealthReportBean>>() {
                @Override
                public void onSuccess(List<HealthReportBean> data) {
                    view.showHealthReportView(data, refreshLayout);
                }

                @Override
                public void onErro(String msg) {
                    view.showHealthReportViewOnErro(refreshLayout);
                }
            });
        } else {
            showHealthReport(page, rows, imei, refreshLayout);
        }
    }

    public void loadMedicalHistoryData(int page, int rows, String imei) {
        model.getMedicalHistoryListData(page, rows, imei, new CommonListener<List<MedicalHistoryBean>>() {
            @Override
            public void onSuccess(List<MedicalHistoryBean> data) {
                view.showMedicalHistoryView(data);
            }

            @Override
            public void onErro(String msg) {
                view.showErrorInfo(msg);
            }
        });
    }

    /**
     * Entering ids that are not positive fall back to the imei-only history query, whose results
     * go to the same view method.
     */
    public void loadMedicalHistoryData(int page, int rows, String imei, int entering) {
        if (entering > 0) {
            model.getMedicalHistoryListDataForEnteringId(page, rows, imei, entering, new CommonListener<List<MedicalHistoryBean>>() {
                @Override
                public void onSuccess(List<MedicalHistoryBean> data) {
                    view.showMedicalHistoryView(data);
                }

                @Override
                public void onErro(String msg) {
                    view.showErrorInfo(msg);
                }
            });
        } else {
            loadMedicalHistoryData(page, rows, imei);
        }
    }

}
