/*
 * Request bean holding one reminder's settings on top of the common device request fields: repeat
 * pattern, time, text, active flag, picture, sound, id, a display form of the pattern and
 * defSound. It is also the payload type of RemindDetailRes, so one shape carries a reminder both
 * ways. The accessors store and return values unchanged and make no checks.
 */
package com.privanor.activity.index.voice_remind.bean;

import com.privanor.net.BaseDeviceRequestBean;

public class RemindEditReq extends BaseDeviceRequestBean {

    // 用户添加提醒
    // 提醒星期(可以提醒多个提醒日期)
    // 首位 0: 单次提醒 1: 每天提醒
    // 第1位到第7位 0: 表示不提醒，1: 表示提醒
    // 实例： 1 1111111 ：每天提醒
    // 实例： 0 1000000 ：单次提醒、仅在周日提醒
    private String daily;
    // 提醒时间
    // 格式: HH:mm ; 如： 08:05 或 18:30
    private String time;
    // 提醒内容
    private String details;
    // 激活状态 0://提醒暂停 1://提醒激活
    private int actStat;
    // 提醒图片
    private String pic;
    // 提醒声音
    private String soundUrl;

    private int id;


    /**
     * Display text for daily. No accessor here derives it, so whoever fills the bean must set it.
     */
    private String dailyView; // 解析


    private int defSound;

    /**
     * daily uses the layout that WeekAdapter edits, with index 1 for Sunday. For example, 00010000
     * means a single reminder on Tuesday only.
     */
    public String getDaily() {
        return daily;
    }

    public void setDaily(String daily) {
        this.daily = daily;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public int getActStat() {
        return actStat;
    }

    public void setActStat(int actStat) {
        this.actStat = actStat;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDailyView() {
        return dailyView;
    }

    public void setDailyView(String dailyView) {
        this.dailyView = dailyView;
    }


    public int getDefSound() {
        return defSound;
    }

    public void setDefSound(int defSound) {
        this.defSound = defSound;
    }
}
