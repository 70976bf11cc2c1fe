package com.privanor.entity.request;

import com.privanor.entity.BaseRequestBeanNew;

/**
 * Adds push type, search time and paging to the common fields of BaseRequestBeanNew.
 */
public class MessageRequestBean extends BaseRequestBeanNew {

    private String pushType;
    /**
     * Free-form string; its format is set by the caller and not checked here.
     */
    private String searchDatetime;
    /**
     * When expanded by RequestBase.getRequestMap, these two ints always appear, as 0 if never set,
     * because only null values are skipped.
     */
    private int pageNum;
    private int pageSize;

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getSearchDatetime() {
        return searchDatetime;
    }

    public void setSearchDatetime(String searchDatetime) {
        this.searchDatetime = searchDatetime;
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
