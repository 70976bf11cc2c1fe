/*
 * Response model for a blood analysis report list: a BaseResultBean whose list holds
 * AnalysisReport rows. Each row has dateTime, the ints sys, dia and pul, and a result text.
 */
package com.privanor.activity.index.sphygmomanometer.bean;

import com.privanor.net.BaseResultBean;

import java.util.ArrayList;
import java.util.List;

public class BloodAnalysisReportResultBean extends BaseResultBean {

    /**
     * Starts as an empty list, so getList() is non-null unless setList is given null.
     */
    private List<AnalysisReport> list = new ArrayList<>();

    public List<AnalysisReport> getList() {
        return list;
    }

    public void setList(List<AnalysisReport> list) {
        this.list = list;
    }

    public static class AnalysisReport {
        private String dateTime;
        private int sys;
        private int dia;
        private int pul;
        // 测量结论，如"血压偏高"
        private String result;

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public int getSys() {
            return sys;
        }

        public void setSys(int sys) {
            this.sys = sys;
        }

        public int getDia() {
            return dia;
        }

        public void setDia(int dia) {
            this.dia = dia;
        }

        public int getPul() {
            return pul;
        }

        public void setPul(int pul) {
            this.pul = pul;
        }

        public String getResult() {
            // Returns "" instead of null, so callers can show or compare the result without a null
            // check.
            return result == null ? "" : result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
