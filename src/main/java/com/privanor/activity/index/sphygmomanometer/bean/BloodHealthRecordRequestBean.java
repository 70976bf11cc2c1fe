/*
 * Paged request for the health records of one enteringId, with pageNum and pageSize. No value is
 * validated, and all three ints are 0 until set.
 */
package com.privanor.activity.index.sphygmomanometer.bean;

import com.privanor.net.BaseDeviceRequestBean;

public class BloodHealthRecordRequestBean extends BaseDeviceRequestBean {
    private int enteringId;
    private int pageNum;
    private int pageSize;

    public int getEnteringId() {
        return enteringId;
    }

    public void setEnteringId(int enteringId) {
        this.enteringId = enteringId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
