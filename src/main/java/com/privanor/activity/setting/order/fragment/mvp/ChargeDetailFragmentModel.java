/*
 * Fetches one page of phone bill and data top-up records from the server and turns the JSON reply
 * into PhoneRechargeRecordInfo objects. getOrderData builds the form fields, including the user id
 * and session token, and queues a Task through MyHandler. The reply string then arrives in
 * handMsg, which either passes a list to callBack.onNext or shows a toast and calls onError. The
 * caller, ChargeDetailFragmentPresenter, supplies the page number and size.
 */
package com.privanor.activity.setting.order.fragment.mvp;

import android.app.Activity;

import com.privanor.base.BaseApplication;
import com.privanor.entity.PhoneRechargeRecordInfo;
import com.privanor.interfaces.ICommonCallBack;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.CommonPreferenceUtil;
import com.privanor.util.ToastUtil;
import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话费流量购买记录表
 */

public class ChargeDetailFragmentModel {
    public void getOrderData(final ICommonCallBack<List<PhoneRechargeRecordInfo>> callBack, final Activity mactivity , int  pageNum, int pageSize) {
        HashMap<String, String> mMap = new HashMap<>();
        // The user id and token are read at call time, so a page requested after the session
        // changes uses the new values.
        mMap.put("memberId",""+ CommonPreferenceUtil.getInstance().getUserId());
        mMap.put("rows", ""+ pageSize);
        mMap.put("page",""+ pageNum);
        mMap.put("platform", "2");
        mMap.put("token", BaseApplication.getInstances().getSessionID());
        MyHandler.putTask(mactivity, new Task(
                new HttpResponseInterface() {
                    @Override
                    public void handMsg(String val) {
                        List<PhoneRechargeRecordInfo> list = new ArrayList<>();
                        // A null or empty reply calls neither onNext nor onError, so the
                        // presenter's view is left as it was.
                        if(null!=val&&val.length()>0) {
                            try {
                                JSONObject object = new JSONObject(val);
                                // Success requires a "code" field whose string value is "200"; any
                                // other code goes to the toast and onError branch.
                                if(object.has("code")&&"200".equals(object.getString("code"))){
                                    // A successful reply with a missing or empty "list" still
                                    // reaches onNext, with an empty list.
                                    if(object.has("list")&&object.getJSONArray("list").length()>0){
                                        JSONArray jsonArray = object.getJSONArray("list");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            PhoneRechargeRecordInfo info = new PhoneRechargeRecordInfo();
                                            // Type 1 takes billValue and type 2 takes flowNum into
                                            // the same billValue field; any other type leaves it
                                            // at the entity's default.
                                            if(jsonObject.getInt("rechargeType") == 1){
                                                info.setBillValue(jsonObject.getInt("billValue"));
                                            } else if (jsonObject.getInt("rechargeType") == 2){
                                                info.setBillValue(jsonObject.getInt("flowNum"));
                                            }
                                            // Strips every ".0" in the string, for example turning
                                            // "12:30:00.0" into "12:30:00". It would also remove a
                                            // ".0" found in the middle.
                                            info.setCreatetime(jsonObject.getString("createtime").replaceAll("\\.0",""));
                                            info.setMemberId(jsonObject.getInt("memberId"));
                                            info.setOrderid(jsonObject.getString("orderid"));
                                            info.setPayValue(jsonObject.getString("payValue"));
                                            info.setUserNumber(jsonObject.getString("userNumber"));
                                            info.setRechargeType(jsonObject.getInt("rechargeType"));
                                            // Records without finalStatus get 0 rather than
                                            // failing.
                                            if(jsonObject.has("finalStatus")){
                                                info.setFinalStatus(jsonObject.getInt("finalStatus"));
                                            }else{
                                                info.setFinalStatus(0);
                                            }
                                            list.add(info);
                                        }
                                    }
                                    callBack.onNext(list);
                                }else{
                                    ToastUtil.show(mactivity,
                                            mactivity.getBaseContext().getString(R.string.jmui_connect_failed_toast));
                                    callBack.onError(mactivity.getBaseContext().getString(R.string.jmui_connect_failed_toast));
                                }
                            }catch (JSONException e){
                                ToastUtil.show(mactivity,
                                        mactivity.getBaseContext().getString(R.string.jmui_connect_failed_toast));
                                e.printStackTrace();
                                callBack.onError(mactivity.getBaseContext().getString(R.string.jmui_connect_failed_toast));
                            }
                        }
                    }
                }, HttpUrls.getBillAndFlowHistory(), mMap, 7, null));
    }
}
