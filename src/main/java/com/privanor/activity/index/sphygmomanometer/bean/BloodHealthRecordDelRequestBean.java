/*
 * Request carrying the ids to delete on top of BaseDeviceRequestBean. listId stays null until
 * setListId is called.
 */
package com.privanor.activity.index.sphygmomanometer.bean;

import com.privanor.net.BaseDeviceRequestBean;

import java.util.List;

public class BloodHealthRecordDelRequestBean extends BaseDeviceRequestBean {
    // 待删除的病史或报告 id
    private List<Integer> listId;

    public List<Integer> getListId() {
        return listId;
    }

    public void setListId(List<Integer> listId) {
        this.listId = listId;
    }
}
