/*
 * Serializable holder where most values are typed Object and sleeplog is a wildcard list, so their
 * concrete types depend on whatever fills the object. Only snore has a fixed int type, and it
 * defaults to 0. Java serialization of an instance succeeds only if the objects stored in these
 * fields are themselves serializable.
 */
package com.privanor.entity;

import java.io.Serializable;
import java.util.List;

public class MattressDataEntity implements Serializable {

    /**
     * Callers must check or cast each Object getter's result before using it as a number, for
     * example with instanceof Number.
     */
    private Object hr;
    private Object br;
    private Object mov;
    private int snore;
    private Object score;
    private Object tp;
    private Object hu;
    private Object sleep;
    /**
     * List<?> accepts a list of any element type, but callers can read its elements only as Object
     * and can add nothing but null.
     */
    private List<?> sleeplog;

    public Object getHr() {
        return hr;
    }

    public void setHr(Object hr) {
        this.hr = hr;
    }

    public Object getBr() {
        return br;
    }

    public void setBr(Object br) {
        this.br = br;
    }

    public Object getMov() {
        return mov;
    }

    public void setMov(Object mov) {
        this.mov = mov;
    }

    public int getSnore() {
        return snore;
    }

    public void setSnore(int snore) {
        this.snore = snore;
    }

    public Object getScore() {
        return score;
    }

    public void setScore(Object score) {
        this.score = score;
    }

    public Object getTp() {
        return tp;
    }

    public void setTp(Object tp) {
        this.tp = tp;
    }

    public Object getHu() {
        return hu;
    }

    public void setHu(Object hu) {
        this.hu = hu;
    }

    public Object getSleep() {
        return sleep;
    }

    public void setSleep(Object sleep) {
        this.sleep = sleep;
    }

    public List<?> getSleeplog() {
        return sleeplog;
    }

    public void setSleeplog(List<?> sleeplog) {
        this.sleeplog = sleeplog;
    }
}
