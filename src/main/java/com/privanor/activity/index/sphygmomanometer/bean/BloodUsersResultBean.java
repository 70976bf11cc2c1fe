/*
 * Response listing blood users. Each UserList row holds an id, a customer name and bindNum, the
 * device slot it occupies, where 0 means none.
 */
package com.privanor.activity.index.sphygmomanometer.bean;

import com.privanor.net.BaseResultBean;

import java.util.ArrayList;
import java.util.List;

public class BloodUsersResultBean extends BaseResultBean {

    /**
     * Starts empty, so getList() returns a usable list unless setList is given null.
     */
    private List<UserList> list = new ArrayList<>();

    public List<UserList> getList() {
        return list;
    }

    public void setList(List<UserList> list) {
        this.list = list;
    }

    public static class UserList {
        private int id;
        private String customerName;
        // 0: 未关联到设备用户位，否则为所在的用户位
        private int bindNum;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public int getBindNum() {
            return bindNum;
        }

        public void setBindNum(int bindNum) {
            this.bindNum = bindNum;
        }
    }
}
