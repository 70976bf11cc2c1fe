/*
 * Supplies charge-order records to the presenter: getOrderData builds a list holding one map of
 * fixed string fields and passes it straight to the callback's onNext on the calling thread.
 */
package com.privanor.activity.setting.order.mvp;

import com.privanor.interfaces.ICommonCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChargeDetailActivityModel {



    public void getOrderData(ICommonCallBack<List<Map<String,Object>>> callBack, int wardId, int pageIndex){
        List<Map<String,Object>> list=new ArrayList<>();
        Map<String,Object> map=new HashMap<>();
        map.put("orderType","话费充值");
        map.put("orderPhone","13800138000");
        map.put("orderTopay","100元");
        map.put("orderPay","99元");
        list.add(map);
        callBack.onNext(list);

    }
}
