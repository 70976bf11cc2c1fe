/*
 * Screen contract for health records: personal details, a medical history list, and a paged health
 * report list whose success and failure both receive the refresh layout.
 */
package com.privanor.activity.index.oldcare.view;

import com.privanor.entity.HealthReportBean;
import com.privanor.entity.MedicalHistoryBean;
import com.privanor.entity.PersonalBean;
import com.privanor.interfaces.IBaseView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public interface IHealthRecordsView extends IBaseView {

    void showPersonalInfoView(PersonalBean bean);

    void showMedicalHistoryView(List<MedicalHistoryBean> datas);

    void showHealthReportView(List<HealthReportBean> datas, RefreshLayout refreshLayout);

    /**
     * This is called on report load failure; it gets no message, only the layout to settle.
     */
    void showHealthReportViewOnErro(RefreshLayout refreshLayout);

}
