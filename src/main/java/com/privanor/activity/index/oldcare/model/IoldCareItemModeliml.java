/*
 * Fetches one page of companies for a service type and maps each JSON list item to a CompanyBean,
 * passing the list to the listener.
 */
package com.privanor.activity.index.oldcare.model;

import com.privanor.activity.index.oldcare.CommonListener;
import com.privanor.entity.CompanyBean;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IoldCareItemModeliml implements IoldCareItemModel {

    @Override
    public void getRecyclerData(final int serviceType, final int rows, final int page, final CommonListener<List<CompanyBean>> commonListener) {
        final List<CompanyBean> mList = new ArrayList<>();
        // Query parameters are appended to the base URL from oldCareCompanyList; for serviceType
        // 3, page 1 and rows 10 the suffix is "&serviceType=3&page=1&rows=10".
        HttpHelper.getInstance().doRequest(HttpUrls.oldCareCompanyList()+"&serviceType="+serviceType+"&page="+page+"&rows="+rows, 2, null, new INetWorkCallBack() {
            @Override
            public void onNext(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // Unlike the health-record parsers, "list" and all four item fields are read
                    // without has(). A missing "list", or any item lacking url, name, images or
                    // address, raises JSONException, and the whole page is reported through
                    // onErro.
                    JSONArray jsonArray = object.getJSONArray("list");
                    for(int i = 0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        CompanyBean companyBean = new CompanyBean();
                        companyBean.setUrl(jsonObject.getString("url"));
                        companyBean.setName(jsonObject.getString("name"));
                        companyBean.setImages(jsonObject.getString("images"));
                        companyBean.setAddress(jsonObject.getString("address"));
                        mList.add(companyBean);
                    }
                    commonListener.onSuccess(mList);

                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    commonListener.onErro(jsonException.getMessage());
                }
            }

            @Override
            public void onErro(String erro) {
                commonListener.onErro(erro);
            }
        });
    }
}
