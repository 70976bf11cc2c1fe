/*
 * Response model for default voices: a BaseResultBean whose list holds DataBean rows, each only a
 * voiceUrl string. The list starts empty, so getList() is not null unless setList is given null.
 */
package com.privanor.activity.index.voice_remind.bean;

import com.privanor.net.BaseResultBean;

import java.util.ArrayList;
import java.util.List;

public class DefaultVoiceRes extends BaseResultBean {

    // 默认铃声列表
    private List<DataBean> list = new ArrayList<>();

    public List<DataBean> getList() {
        return list;
    }

    public void setList(List<DataBean> list) {
        this.list = list;
    }

    public static class DataBean {
        private String voiceUrl;

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public void setVoiceUrl(String voiceUrl) {
            this.voiceUrl = voiceUrl;
        }
    }
}
