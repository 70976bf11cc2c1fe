/*
 * Response whose object reports a single int, isopen, read and written through getPush and setPush
 * instead of accessors named after the field.
 */
package com.privanor.activity.index.sphygmomanometer.bean;

import com.privanor.net.BaseResultBean;

public class BloodPushInfoResultBean extends BaseResultBean {

    private Push object;

    public Push getObject() {
        return object;
    }

    public void setObject(Push object) {
        this.object = object;
    }

    public class Push {
        /**
         * Stays 0 when the value is absent.
         */
        int isopen;

        public int getPush() {
            return isopen;
        }

        public void setPush(int isopen) {
            this.isopen = isopen;
        }
    }
}
