/*
 * Request body for a paged blood analysis query. It adds searchType, a begin and end date,
 * customerId and pageNum to the fields of BaseDeviceRequestBean. Nothing is checked or defaulted
 * beyond Java's rules, so the ints start at 0 and the dates at null until set.
 */
package com.privanor.activity.index.sphygmomanometer.bean;

import com.privanor.net.BaseDeviceRequestBean;

public class BloodAnalysisRequestBean extends BaseDeviceRequestBean {
    private int searchType;
    private String beginDate;
    private String endDate;
    private int customerId;
    private int pageNum;

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
