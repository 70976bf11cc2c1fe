/*
 * Response listing reminders: a BaseResultBean whose list holds DataBean rows with id, details,
 * dailyView, time and actStat. Every field is a plain value with no conversion, so time stays a
 * string such as "08:30".
 */
package com.privanor.activity.index.voice_remind.bean;

import com.privanor.net.BaseResultBean;

import java.util.ArrayList;
import java.util.List;

public class RemindListRes extends BaseResultBean {

    /**
     * Starts empty, so getList() is not null unless setList is given null.
     */
    private List<DataBean> list = new ArrayList<>();

    public List<DataBean> getList() {
        return list;
    }

    public void setList(List<DataBean> list) {
        this.list = list;
    }

    /**
     * 列表中的一条提醒，字段同 RemindEditReq
     */
    public static class DataBean {
        private int id;
        // 提醒内容
        private String details;
        // 提醒星期的文字说明
        private String dailyView;
        // 提醒时间 HH:mm
        private String time;
        // 激活状态 0: 暂停 1: 激活
        private int actStat;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public String getDailyView() {
            return dailyView;
        }

        public void setDailyView(String dailyView) {
            this.dailyView = dailyView;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getActStat() {
            return actStat;
        }

        public void setActStat(int actStat) {
            this.actStat = actStat;
        }
    }
}
