/*
 * Response whose object, a Detail, holds two strings. The accessors are named differently from the
 * fields they use: getVersion and setVersion work on dSwverno, and getDeviceModel and
 * setDeviceModel work on dModel.
 */
package com.privanor.activity.index.sphygmomanometer.bean;

import com.privanor.net.BaseResultBean;

public class BloodDeviceInfoResultBean extends BaseResultBean {

    private Detail object;

    public Detail getObject() {
        return object;
    }

    public void setObject(Detail object) {
        this.object = object;
    }

    /**
     * Its fields have package access, so code in this package can read them without the accessors.
     */
    public class Detail {
        String dSwverno;
        String dModel;

        public String getVersion() {
            return dSwverno;
        }

        public void setVersion(String dSwverno) {
            this.dSwverno = dSwverno;
        }

        public String getDeviceModel() {
            return dModel;
        }

        public void setDeviceModel(String dModel) {
            this.dModel = dModel;
        }
    }

}
