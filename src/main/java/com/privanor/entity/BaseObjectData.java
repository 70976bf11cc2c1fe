/*
 * Holds a reply whose payload is one object of type T next to a code string and a message, each
 * only stored and returned.
 */
package com.privanor.entity;

/**
 * 对象型返回结果：{code, message, object}
 */
public class BaseObjectData<T> {

    private String code;
    private String message;
    /**
     * null until setObject is called or a parser fills it.
     */
    private T object;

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

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }
}
