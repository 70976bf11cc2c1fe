/*
 * Adds search time, paging and a channel id to the common fields of BaseRequestBeanNew.
 */
package com.privanor.entity.request;

import com.privanor.entity.BaseRequestBeanNew;

public class NewsRequestBean extends BaseRequestBeanNew {

    private String searchDatetime;
    private int pageNum;
    private int pageSize;
    /**
     * Strings left null here are dropped by RequestBase.getRequestMap, while pageNum and pageSize
     * are always included, as 0 when unset.
     */
    private String channelId;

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

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
