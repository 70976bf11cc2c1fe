/*
 * Wraps a single nested object whose three string fields describe the device; all three are null
 * until set.
 */
package com.privanor.entity.entity_device;

/**
 * 设备详情：object 中为软件版本、固件版本和型号
 */
public class WatchInfoEntity {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    public static class ObjectBean {

        /**
         * Fields keep the d prefix while accessors drop it, so mapping by field name sees
         * dSwverno, dFdverno and dModel; renaming a field changes that name, renaming an accessor
         * does not.
         */
        private String dSwverno;
        private String dFdverno;
        private String dModel;

        public String getSwVerno() {
            return dSwverno;
        }

        public void setSwVerno(String dSwverno) {
            this.dSwverno = dSwverno;
        }

        public String getFdVerno() {
            return dFdverno;
        }

        public void setFdVerno(String dFdverno) {
            this.dFdverno = dFdverno;
        }

        public String getDeviceModel() {
            return dModel;
        }

        public void setDeviceModel(String dModel) {
            this.dModel = dModel;
        }
    }
}
