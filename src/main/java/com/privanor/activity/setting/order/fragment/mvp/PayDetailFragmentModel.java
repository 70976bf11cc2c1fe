/*
 * Supplies payment order rows as string-keyed maps. Each call returns one fixed row with type,
 * status, term, amount and payment number through onNext, synchronously, and id and pageNum are
 * not read.
 */
package com.privanor.activity.setting.order.fragment.mvp;

import com.privanor.interfaces.ICommonCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付订单记录表
 */

public class PayDetailFragmentModel {
    public void getOrderData(final ICommonCallBack<List<Map<String, Object>>> callBack, final int id, int pageNum) {
        List<Map<String, Object>> orderList = new ArrayList<>();
        Map<String, Object> orderData = new HashMap<>();
        orderData.put("orderType", "平安天使服务");
        orderData.put("orderStatus", "购买");
        orderData.put("orderLine", "一年");
        orderData.put("orderTopay", "100元");
        orderData.put("orderPayno", "QJK20190910200000111");
        orderList.add(orderData);
        callBack.onNext(orderList);
    }
}
