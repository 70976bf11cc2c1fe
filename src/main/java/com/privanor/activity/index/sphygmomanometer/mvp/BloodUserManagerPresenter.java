/*
 * Forwards the user management requests to BloodUserManagerModel and routes each reply to
 * BloodUserManagerActivity, which acts as the view. Every callback returns early when mView is
 * null. Every error is shown as a toast carrying the model's message.
 */
package com.privanor.activity.index.sphygmomanometer.mvp;

import com.privanor.activity.index.sphygmomanometer.BloodUserManagerActivity;
import com.privanor.activity.index.sphygmomanometer.bean.BloodUsersResultBean;
import com.privanor.base.mvp.IMvpModelCallBack;
import com.privanor.base.mvp.MvpBasePresenter;
import com.privanor.entity.result.ContactsListBean;

import java.util.List;

public class BloodUserManagerPresenter extends MvpBasePresenter<BloodUserManagerActivity, BloodUserManagerModel>
        implements BloodUserManagerContract.IPresenter {
    @Override
    protected BloodUserManagerModel initModel() {
        return new BloodUserManagerModel();
    }

    @Override
    public void getAssociatedUserList(String imei) {
        mModel.downloadAssociatedUserList(imei, new IMvpModelCallBack<List<BloodUsersResultBean.UserList>>() {
            @Override
            public void onSuccess(List<BloodUsersResultBean.UserList> data) {
                if (mView == null) {
                    // the screen was closed before the reply came
                    return;
                }
                mView.showAssociatedUserList(data);
            }

            @Override
            public void onError(String msg) {
                if (mView == null) {
                    return;
                }
                mView.showToast(msg);
            }
        });
    }

    @Override
    public void getBindedUserList(String imei) {
        // The bound contacts come from a separate request and never touch the model's cached list,
        // so deleting by position applies only to the associated user list.
        mModel.downloadBindedUserList(imei, new IMvpModelCallBack<List<ContactsListBean>>() {
            @Override
            public void onSuccess(List<ContactsListBean> data) {
                if (mView == null) {
                    return;
                }
                mView.showBindedUserUserList(data);
            }

            @Override
            public void onError(String msg) {
                if (mView == null) {
                    return;
                }
                mView.showToast(msg);
            }
        });
    }

    @Override
    public void deleteUser(int id, String imei, int position) {
        // On success the server's message is shown first, then showDelecteUserResult lets the
        // screen react. The model removes its cached entry only after this callback returns, so
        // the screen is notified before that removal takes place.
        mModel.deleteUserPost(id, imei, position, new IMvpModelCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                if (mView == null) {
                    return;
                }
                mView.showToast(data);
                mView.showDelecteUserResult();
            }

            @Override
            public void onError(String msg) {
                if (mView == null) {
                    return;
                }
                mView.showToast(msg);
            }
        });
    }
}
