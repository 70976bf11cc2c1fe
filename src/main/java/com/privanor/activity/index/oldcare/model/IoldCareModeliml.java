/*
 * Builds a fixed set of ten grid entries locally, with no network call, pairing each drawable id
 * with a title.
 */
package com.privanor.activity.index.oldcare.model;

import com.privanor.activity.index.oldcare.CommonListener;
import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IoldCareModeliml implements IoldCareModel {
    /**
     * Parallel to titles: index i in both arrays describes the same entry, so any addition or
     * reordering must be made in both.
     */
    private int[] imags = {R.drawable.consult_icon_recure, R.drawable.consult_icon_zhaoliao, R.drawable.consult_icon_meal,
            R.drawable.consult_icon_medical, R.drawable.consult_icon_day, R.drawable.consult_icon_feed,
            R.drawable.consult_icon_fun, R.drawable.consult_icon_comfort, R.drawable.consult_icon_care,
            R.drawable.consult_icon_register};
    private String[] titles = {"康复护理", "生活照料", "助餐配餐", "医疗保健", "日间托管", "临时托养", "文化娱乐", "精神慰藉", "临终关怀", "就诊挂号"};//数据

    @Override
    public void getGridData(CommonListener<List<Map>> commonListener) {
        // A new list is built on every call and passed to onSuccess before the method returns;
        // each map holds "image" as an Integer resource id and "title" as a String.
        List<Map> date = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            Map map = new HashMap();
            map.put("image", imags[i]);
            map.put("title", titles[i]);
            date.add(map);
        }
        commonListener.onSuccess(date);
    }
}
