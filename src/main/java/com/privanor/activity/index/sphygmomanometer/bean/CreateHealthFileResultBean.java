/*
 * Response whose object holds a single int, eId, read with getEId. If the response never sets it,
 * eId stays 0, which cannot be told apart from a real 0.
 */
package com.privanor.activity.index.sphygmomanometer.bean;

import com.privanor.net.BaseResultBean;

public class CreateHealthFileResultBean extends BaseResultBean {

    private CreateHealthData object;

    public CreateHealthData getObject() {
        return object;
    }

    public void setObject(CreateHealthData object) {
        this.object = object;
    }

    public class CreateHealthData {
        private int eId;

        public int getEId() {
            return eId;
        }

        public void setEId(int eId) {
            this.eId = eId;
        }
    }
}
