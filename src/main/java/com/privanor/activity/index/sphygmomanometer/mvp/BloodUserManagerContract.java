/*
 * Declares the roles of the measuring-user management screen: loading the users tied to an imei,
 * loading the contacts bound to it, and deleting a user. The delete call carries the list position
 * so the model can drop the matching cached entry once the server reports success.
 */
package com.privanor.activity.index.sphygmomanometer.mvp;

import com.privanor.activity.index.sphygmomanometer.bean.BloodUsersResultBean;
import com.privanor.base.mvp.IMvpModelCallBack;
import com.privanor.entity.result.ContactsListBean;

import java.util.List;

public interface BloodUserManagerContract {
    interface IPresenter {
        void getAssociatedUserList(String imei);
        void getBindedUserList(String imei);
        void deleteUser(int id, String imei, int position);
    }

    interface IModel {
        void downloadAssociatedUserList(String imei, IMvpModelCallBack<List<BloodUsersResultBean.UserList>> callBack);
        void downloadBindedUserList(String imei, IMvpModelCallBack<List<ContactsListBean>> callBack);
        void deleteUserPost(int id, String imei, int position, IMvpModelCallBack<String> callBack);
    }

    interface IView {
        void showAssociatedUserList(List<BloodUsersResultBean.UserList> userLists);
        void showBindedUserUserList(List<ContactsListBean> userLists);
        void showDelecteUserResult();
    }
}
