/*
 * Holds a list reply: a code string, a message, the items of type T and an int row count, each
 * only stored and returned through plain getters and setters.
 */
package com.privanor.entity;

import java.util.List;

/**
 * 列表型返回结果：{code, message, list, rows}
 */
public class BaseListData<T> {

    private String code;
    private String message;
    private List<T> list;
    /**
     * rows is an int and reads 0 when never set; nothing here ties it to the size of list.
     */
    private int rows;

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

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }
}
