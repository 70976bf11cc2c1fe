/*
 * Talks to the server for the user management screen through HttpHelper, using three requests: the
 * users tied to an imei, the contacts bound to it, and deleting one user. The first and last
 * requests share state. downloadAssociatedUserList keeps the parsed list in mUserLists, and
 * deleteUserPost later removes an entry from that same list by position, so the user list must be
 * loaded before a delete. Replies are parsed and handed to the caller's IMvpModelCallBack, and
 * server errors pass through as text.
 */
package com.privanor.activity.index.sphygmomanometer.mvp;

import com.privanor.activity.index.sphygmomanometer.bean.BloodUserDeleteRequestBean;
import com.privanor.activity.index.sphygmomanometer.bean.BloodUsersRequestBean;
import com.privanor.activity.index.sphygmomanometer.bean.BloodUsersResultBean;
import com.privanor.base.mvp.IMvpModel;
import com.privanor.base.mvp.IMvpModelCallBack;
import com.privanor.entity.result.ContactsListBean;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.BaseResultBean;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.entity_util.SerialUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

class BloodUserManagerModel implements IMvpModel, BloodUserManagerContract.IModel {
    /**
     * Set only by downloadAssociatedUserList. It is the same list object passed to that call's
     * callback, so a later removal by deleteUserPost also changes the list the caller received.
     */
    private List<BloodUsersResultBean.UserList> mUserLists;

    @Override
    public void downloadAssociatedUserList(String imei, final IMvpModelCallBack<List<BloodUsersResultBean.UserList>> callBack) {
        BloodUsersRequestBean requestBean = new BloodUsersRequestBean();
        requestBean.setImei(imei);
        requestBean.setUsing(2);


        HttpHelper.getInstance().doRequestNew(HttpUrls.GET_MEASUREUSER_USERS, 1, requestBean, new INetWorkCallBack() {
            @Override
            public void onNext(String result) {
                BloodUsersResultBean bean = SerialUtil.jsonToObject(result,
                        new TypeToken<BloodUsersResultBean>() {
                        }.getType());
                mUserLists = bean.getList();
                callBack.onSuccess(mUserLists);
            }

            @Override
            public void onErro(String msg) {
                callBack.onError(msg);
            }
        });
    }

    @Override
    public void downloadBindedUserList(String imei, final IMvpModelCallBack<List<ContactsListBean>> callBack) {
        // This request uses doRequest instead of doRequestNew and sends no body. The imei travels
        // as a query parameter appended to the contacts URL.
        String url = HttpUrls.getContactsList() + "&imei=" + imei;

        HttpHelper.getInstance().doRequest(url, 2, null, new INetWorkCallBack() {
            @Override
            public void onNext(String result) {
                // The reply is read by hand instead of through SerialUtil. Each element of the
                // list array becomes one ContactsListBean, in the same order as the array.
                GsonParseUtil parseUtil=new GsonParseUtil(result);
                JsonArray listArray=parseUtil.getJsonObject().getAsJsonArray("list");
                List<ContactsListBean> contactsListBeans=new ArrayList<>();
                int length = listArray.size();
                for (int i = 0; i < length; i++) {
                    JsonObject item = listArray.get(i).getAsJsonObject();
                    ContactsListBean bean=new ContactsListBean();

                    // A field is copied only when its key is present, so a missing key leaves that
                    // field at the bean's default. For example, an item with only name and id
                    // gives a bean whose admin, group, image, pnum and userid are left unset.
                    if (item.has("admin")) {
                        bean.setAdmin(item.get("admin").getAsString());
                    }
                    if (item.has("group")) {
                        bean.setGroup(item.get("group").getAsString());
                    }
                    if (item.has("id")) {
                        bean.setId(item.get("id").getAsInt());
                    }
                    if (item.has("image")) {
                        bean.setImage(item.get("image").getAsString());
                    }
                    if (item.has("name")) {
                        bean.setName(item.get("name").getAsString());
                    }
                    if (item.has("pnum")) {
                        bean.setPnum(item.get("pnum").getAsString());
                    }
                    if (item.has("userid")) {
                        bean.setUserid(item.get("userid").getAsInt());
                    }
                    contactsListBeans.add(bean);
                }
                callBack.onSuccess(contactsListBeans);
            }

            @Override
            public void onErro(String msg) {
                callBack.onError(msg);
            }
        });
    }

    @Override
    public void deleteUserPost(int id, String imei, final int position, final IMvpModelCallBack<String> callBack) {
        BloodUserDeleteRequestBean requestBean = new BloodUserDeleteRequestBean();
        requestBean.setImei(imei);
        requestBean.setCustomerId(id);

        HttpHelper.getInstance().doRequestNew(HttpUrls.POST_MEASUREUSER_DEL, 1, requestBean, new INetWorkCallBack() {
            @Override
            public void onNext(String result) {
                BaseResultBean baseResultBean = SerialUtil.jsonToObject(result,
                        new TypeToken<BaseResultBean>() {
                        }.getType());
                // The caller receives the server's message text. The cached entry is removed only
                // after onSuccess returns, and only on this success path, so a failed delete
                // leaves the list intact. position must still point to the same user as when the
                // list was loaded; otherwise a different entry is removed.
                callBack.onSuccess(baseResultBean.getMessage());
                mUserLists.remove(position);
            }

            @Override
            public void onErro(String msg) {
                callBack.onError(msg);
            }
        });
    }
}
