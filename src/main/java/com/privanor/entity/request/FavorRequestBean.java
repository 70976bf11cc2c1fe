/*
 * Adds page number and page size to the common fields of BaseRequestBeanNew; both are ints and
 * read 0 until set.
 */
package com.privanor.entity.request;

import com.privanor.entity.BaseRequestBeanNew;

public class FavorRequestBean extends BaseRequestBeanNew {

    private int pageNum;
    private int pageSize;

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
