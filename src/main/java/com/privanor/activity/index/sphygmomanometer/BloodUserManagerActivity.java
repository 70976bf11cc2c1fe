/*
 * Manages the users of a blood-pressure device in two lists: pre-associated users in a four-column
 * grid and bound contacts in a swipe-menu list. It follows the MVP base class. initView reads the
 * IMEI and admin flag and wires the controls. initData asks the presenter for both lists, and the
 * presenter answers through showAssociatedUserList, showBindedUserUserList and
 * showDelecteUserResult. Deleting an associated user goes through a confirm dialog and then the
 * presenter. Handing over admin rights and deleting a bound contact are sent directly from this
 * activity. Only an admin flag of 1 adds the edit button and the swipe menu.
 */
package com.privanor.activity.index.sphygmomanometer;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privanor.activity.index.sphygmomanometer.adapter.AssociatedUserAdapter;
import com.privanor.activity.index.sphygmomanometer.adapter.BindUserListAdapter;
import com.privanor.activity.index.sphygmomanometer.bean.BloodDelContactsRequestBean;
import com.privanor.activity.index.sphygmomanometer.bean.BloodUsersResultBean;
import com.privanor.activity.index.sphygmomanometer.mvp.BloodUserManagerContract;
import com.privanor.activity.index.sphygmomanometer.mvp.BloodUserManagerPresenter;
import com.privanor.base.mvp.MvpBaseActivity;
import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.entity.result.ContactsListBean;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.CommonPreferenceUtil;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.QuanjiakanUtil;
import com.privanor.view.swipemenu.SwipeMenu;
import com.privanor.view.swipemenu.SwipeMenuCreator;
import com.privanor.view.swipemenu.SwipeMenuItem;
import com.privanor.view.swipemenu.SwipeMenuListView;
import com.privanor.view.swipemenu.SwipeMenuScrollListView;
import com.google.gson.JsonObject;
import com.pingantong.main.R;

import java.util.List;

/**
 * Description:用户管理
 */
public class BloodUserManagerActivity extends MvpBaseActivity<BloodUserManagerPresenter> implements BloodUserManagerContract.IView {

    private TextView mTvTitle;
    private ImageButton mIbtnBack;
    private RecyclerView mRlvAssociatedUser;
    private SwipeMenuListView mSlvBindedUser;

    private AssociatedUserAdapter mAssociatedUserAdapter;
    private BindUserListAdapter mMyBindUserAdapter;
    private ImageButton mIbtnMenu;

    /**
     * IMEI comes from "deviceid_imei"; mAdmin comes from "BloodDeviceManagerActivity_admin" and
     * defaults to 0.
     */
    private String IMEI;
    private int mAdmin;

    private TextView mMenuText;

    @Override
    protected void initView() {

        // initData sends IMEI to the presenter, so these extras must be read here before any data
        // is requested.
        IMEI = getIntent().getStringExtra("deviceid_imei");
        mAdmin = getIntent().getIntExtra("BloodDeviceManagerActivity_admin", 0);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(getString(R.string.sm_user_manager));
        mIbtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        mIbtnBack.setVisibility(View.VISIBLE);
        mIbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRlvAssociatedUser = (RecyclerView) findViewById(R.id.rlv_associated_user);
        // Four columns for the associated-user grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRlvAssociatedUser.setLayoutManager(gridLayoutManager);

        mSlvBindedUser = (SwipeMenuScrollListView) findViewById(R.id.slv_binded_user);
        // Non-admins get neither the swipe menu nor the edit button, so the bound list has no
        // transfer or delete actions for them.
        if (mAdmin == 1) {
            // createMenu adds its two items in a fixed order, and onMenuItemClick relies on that
            // order: index 0 is transfer and index 1 is delete.
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    createMenu(menu);
                }
            };
            mSlvBindedUser.setMenuCreator(creator);

            mIbtnMenu = (ImageButton) findViewById(R.id.ibtn_menu);
            mIbtnMenu.setVisibility(View.VISIBLE);
            mIbtnMenu.setBackgroundResource(R.drawable.management_icon_edit);
            // Size and margins are raw pixels, not dp. The button is 40x40 with margins of 20
            // left, 20 top, 30 right and 25 bottom, pinned to the parent's bottom-right corner.
            RelativeLayout.LayoutParams mIbtnParams = new RelativeLayout.LayoutParams(40, 40);
            mIbtnParams.setMargins(20, 20, 30, 25);
            mIbtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mIbtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mIbtnMenu.setLayoutParams(mIbtnParams);
            mIbtnMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mMenuText is assigned a few lines below. It is set before this click can
                    // fire, because initView finishes before any user input. Edit type 1 switches
                    // the grid into edit mode, and notifyDataSetChanged redraws it.
                    mMenuText.setVisibility(View.VISIBLE);
                    mIbtnMenu.setVisibility(View.GONE);
                    mAssociatedUserAdapter.setEditType(1);
                    mAssociatedUserAdapter.notifyDataSetChanged();
                }
            });

            mMenuText = (TextView) findViewById(R.id.menu_text);
            mMenuText.setText(R.string.common_complete);
            mMenuText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "Complete" reverses the edit toggle: it brings back the edit icon and sets
                    // edit type 0.
                    mMenuText.setVisibility(View.GONE);
                    mIbtnMenu.setVisibility(View.VISIBLE);
                    mAssociatedUserAdapter.setEditType(0);
                    mAssociatedUserAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected BloodUserManagerPresenter initPresenter() {
        return new BloodUserManagerPresenter();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_user_manager;
    }

    @Override
    protected void initData() {
        // Both lists are requested with one loading indicator. Only showAssociatedUserList hides
        // it.
        showLoading();
        // 获取关联用户
        mPresenter.getAssociatedUserList(IMEI);
        // 获取绑定用户
        mPresenter.getBindedUserList(IMEI);
    }

    @Override
    public void showAssociatedUserList(List<BloodUsersResultBean.UserList> list) {
        // A fresh adapter is built on every callback. Its delete click passes the customer id and
        // grid position on to the confirm dialog.
        mAssociatedUserAdapter = new AssociatedUserAdapter(list);
        mRlvAssociatedUser.setAdapter(mAssociatedUserAdapter);
        mAssociatedUserAdapter.setmItemClickListener(new AssociatedUserAdapter.ItemClickListener() {
            @Override
            public void onItemDeleteClick(int customerId, int position) {
                showDeleteTipDialog(customerId, position);
            }
        });
        hideLoading();
    }

    @Override
    public void showBindedUserUserList(final List<ContactsListBean> list) {

        // The menu callback reads rows from this same captured list, so a position always indexes
        // the list the adapter was built from.
        mMyBindUserAdapter = new BindUserListAdapter(this, list);
        mSlvBindedUser.setAdapter(mMyBindUserAdapter);
        mSlvBindedUser.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                ContactsListBean mWatchContactsResultBean = list.get(position);
                switch (index) {
                    case 0:// 移交管理员
                        moveAdminister(mWatchContactsResultBean.getUserid());
                        break;
                    case 1:// 删除
                        // The admin field is a numeric string. A contact whose value parses to 1
                        // cannot be deleted until admin rights are handed over, and a toast says
                        // so.
                        if (Integer.parseInt(mWatchContactsResultBean.getAdmin()) == 1) {
                            showToast("请先移交管理员权限");
                            return false;
                        }
                        sendDeleteReq(mWatchContactsResultBean.getUserid());
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void showDelecteUserResult() {
        // Redraws the grid from the adapter's current list after the presenter reports a delete.
        mAssociatedUserAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 删除预关联用户tip
     */
    public void showDeleteTipDialog(final int customerId, final int position) {
        // The layout is inflated with no parent and then set as the dialog's content.
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_tips, null);
        Button cancel = (Button) root.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button confirm = (Button) root.findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm sends the customer id, IMEI and grid position to the presenter, then
                // dismisses the dialog.
                mPresenter.deleteUser(customerId, IMEI, position);
                dialog.dismiss();
            }
        });

        dialog.setContentView(root);
        // Tapping outside the dialog dismisses it, the same as Cancel.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 滑动创建menu
     */
    private void createMenu(SwipeMenu menu) {
        // The transfer item is 100dp wide on a blue background. The delete item below it is 90dp
        // wide on red. Both use white 18-size titles.
        SwipeMenuItem item2 = new SwipeMenuItem(
                getApplicationContext());
        // set item background
        item2.setBackground(new ColorDrawable(Color.rgb(0x00, 0x66, 0xCC)));
        // set item width
        item2.setWidth(QuanjiakanUtil
                .dip2px(this, 100));
        // set item title
        item2.setTitle(R.string.watch_contacts_set_admin);
        // set item title fontsize
        item2.setTitleSize(18);
        // set item title font color
        item2.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(item2);
        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                getApplicationContext());
        // set item background
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xDA, 0x26,
                0x26)));
        // set item width
        deleteItem.setWidth(QuanjiakanUtil
                .dip2px(this, 90));
        // set item title
        deleteItem.setTitle(R.string.delete);
        // set item title fontsize
        deleteItem.setTitleSize(18);
        // set item title font color
        deleteItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(deleteItem);
    }

    /**
     * 删除绑定用户
     */
    private void sendDeleteReq(int memberId) {
        BloodDelContactsRequestBean delContactsRequestBean = new BloodDelContactsRequestBean();
        // The IMEI is read from the intent again. It is the same extra that initView stored in
        // IMEI.
        delContactsRequestBean.setImei(getIntent().getStringExtra("deviceid_imei"));
        delContactsRequestBean.setDelMemberId(memberId);
        HttpHelper.getInstance().doRequestNew(HttpUrls.POST_DEL_CONTACTS, 1, delContactsRequestBean, new INetWorkCallBack() {
            @Override
            public void onNext(String data) {
                hideLoading();
                showToast("删除成功");
                // On success initData runs again, which reloads both lists and shows the loading
                // indicator.
                initData();
            }

            @Override
            public void onErro(String erro) {
                hideLoading();
                showToast(erro);
            }
        });
    }

    /**
     * 转移管理员
     */
    private void moveAdminister(int memberId) {
        // Each parameter is added with a leading '&' straight after HttpUrls.moveAdmin(). For
        // example, IMEI 123, user 7 and member 9 give "&imei=123&adminuserid=7&memberId=9".
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append("&imei=" + IMEI);
        urlBuffer.append("&adminuserid=" + CommonPreferenceUtil.getInstance().getUserId());
        urlBuffer.append("&memberId=" + memberId);
        String url = HttpUrls.moveAdmin() + urlBuffer.toString();
        // The GET task is queued through MyHandler with a loading dialog, and the response text
        // arrives in handMsg.
        MyHandler.putTask(this, new Task(
                new HttpResponseInterface() {

                    @Override
                    public void handMsg(String val) {
                        // A null response is ignored, with no toast.
                        if (val != null) {
                            GsonParseUtil mGsonParseUtil = new GsonParseUtil(val);
                            JsonObject object = mGsonParseUtil.getJsonObject();

                            // Success needs a "code" field whose string value is "200". A missing
                            // code or any other value, such as "500", shows the failure toast. On
                            // success the screen closes with RESULT_OK.
                            if (object.has("code") && "200".equals(object.get("code").getAsString())) {
                                showToast(getString(R.string.watch_contacts_change_admin_success));
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                showToast(getString(R.string.watch_contacts_change_admin_failure));
                            }
                        }
                    }
                }, url, null, 0, QuanjiakanDialog.getInstance().getLoadingDialog(this)
        ));
    }
}
