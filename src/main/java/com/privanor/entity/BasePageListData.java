/*
 * Holds a paged list reply: code, message, the items of type T and a page number, each kept as set
 * with no checks.
 */
package com.privanor.entity;

import java.util.List;

/**
 * 分页列表返回结果：{code, message, list, pageNum}，pageNum 为 -1 表示本地数据
 */
public class BasePageListData<T> {

    private String code;
    private String message;
    private List<T> list;
    /**
     * As the class comment says, -1 marks local data; an unset value reads as 0, so that case must
     * be set explicitly.
     */
    private int pageNum;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
