/*
 * Declares the paged lookup of companies for a service type, delivered as CompanyBean lists
 * through a CommonListener.
 */
package com.privanor.activity.index.oldcare.model;

import com.privanor.activity.index.oldcare.CommonListener;
import com.privanor.entity.CompanyBean;

import java.util.List;

/**
 * 老年人关怀Activity对应的Model
 */
public interface IoldCareItemModel {
    void getRecyclerData(int serviceType, int rows, int page, CommonListener<List<CompanyBean>> commonListener);
}
