/*
 * Supplies visit-service order rows as string-keyed maps. Each call builds a one-element list with
 * fixed type, status, target, time and address values, and neither id nor pageNum affects the
 * result.
 */
package com.privanor.activity.setting.order.fragment.mvp;

import com.privanor.interfaces.ICommonCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上下门服务记录和订单表
 */

public class OrderDetailFragmentModel {
    public void getOrderData(final ICommonCallBack<List<Map<String, Object>>> callBack,final int id, int pageNum) {
        List<Map<String, Object>> orderList = new ArrayList<>();
        Map<String, Object> orderData = new HashMap<>();
        orderData.put("orderType", "上门探访");
        orderData.put("orderStatus", "已完成");
        orderData.put("orderTarget", "妈妈");
        orderData.put("orderTime", "2019/9/9 11:11:11");
        orderData.put("orderAddress", "示例省示例市示例区示例路1号101");
        orderList.add(orderData);
        // onNext runs before getOrderData returns, so the view updates inside the caller's own
        // call. Repeated page loads append the same row again.
        callBack.onNext(orderList);
    }
}
