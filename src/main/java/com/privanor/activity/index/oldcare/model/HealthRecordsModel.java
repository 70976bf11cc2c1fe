package com.privanor.activity.index.oldcare.model;

import com.privanor.activity.index.oldcare.CommonListener;
import com.privanor.entity.HealthReportBean;
import com.privanor.entity.MedicalHistoryBean;
import com.privanor.entity.PersonalBean;

import java.util.List;

/**
 * 健康档案Model
 */
public interface HealthRecordsModel {

    /**
     * 获取个人资料
     */
    void getPersonalData(String imei,CommonListener<PersonalBean> commonListener);

    /**
     * 健康管理(个人资料)
     */
    void getPersonalDataForEnteringId(String imei, int enteringId, CommonListener<PersonalBean> commonListener);

    /**
     * 获取病史列表
     */
    void getMedicalHistoryListData(int page,int rows,String imei,CommonListener<List<MedicalHistoryBean>> commonListener);

    /**
     * 健康管理(病史)
     */
    void getMedicalHistoryListDataForEnteringId(int pageNum,int pageSize, String imei,int enteringId,CommonListener<List<MedicalHistoryBean>> commonListener);

    /**
     * 获取健康报告列表
     */
    void getHealthReportListData(int page,int rows,String imei,CommonListener<List<HealthReportBean>> commonListener);

    /**
     * 健康管理(健康报告)
     */
    void getHealthReportListDataForEnteringId(int pageNum,int pageSize, String imei,int enteringId,CommonListener<List<HealthReportBean>> commonListener);
}
