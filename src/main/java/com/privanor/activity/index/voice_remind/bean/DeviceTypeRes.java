/*
 * Response wrapping one ObjectBean whose version string names the device kind noted below. object
 * is null until set, so a caller must check it before reading the version.
 */
package com.privanor.activity.index.voice_remind.bean;

import com.privanor.net.BaseResultBean;

public class DeviceTypeRes extends BaseResultBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    public static class ObjectBean {
        // 设备版本 "1": 关爱提醒 "2": 语音提醒
        private String version;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
