/*
 * Lists a device's voice reminders, fetched by IMEI, and lets the user add, edit, switch on or
 * off, and delete them. onCreate fetches the list through postRemindAdd, whose success replaces
 * mDataList and rebuilds the views in initView, and a RESULT_OK return from RemindEditActivity
 * fetches again. initView chooses between the empty-state layout and the list, and it wires the
 * edit/complete toggle that flips mIsDeleteStatus between add mode and delete mode. The activate,
 * deactivate and delete requests patch mDataList in place on success and refresh the shared
 * adapter instead of fetching again.
 */
package com.privanor.activity.index.voice_remind;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privanor.activity.index.voice_remind.adapter.VoiceRemindAdapter;
import com.privanor.activity.index.voice_remind.bean.RemindHandleReq;
import com.privanor.activity.index.voice_remind.bean.RemindListRes;
import com.privanor.base.BaseActivity;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.BaseDeviceRequestBean;
import com.privanor.net.BaseResultBean;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.util.entity_util.SerialUtil;
import com.google.gson.reflect.TypeToken;
import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @description 语音提醒
 * 在有语音提醒时和没有语音提醒时要有不同的UI展示
 * 如果语音提醒已满八条，要给出提示信息
 */
public class VoiceRemindActivity extends BaseActivity {

    /**
     * Intent extra telling RemindEditActivity whether it edits an existing reminder (EDIT_REMIND,
     * true) or adds a new one (false).
     */
    public static final String REMIND_TYPE = "remind_type";

    public final boolean EDIT_REMIND = true; // 编辑提醒

    /**
     * When false, the add button and the edit label show; when true, the delete button and the
     * complete label show. The adapter is told each time this changes.
     */
    private boolean mIsDeleteStatus;// 是否在删除状态

    /**
     * Created once in postRemindAdd and given to the adapter; each fetch clears and refills this
     * same list, so the adapter sees the new rows.
     */
    private List<RemindListRes.DataBean> mDataList; // 提醒列表
    private VoiceRemindAdapter mAdapter;
    /**
     * Read from the "device_id" extra, sent with every request and passed on to
     * RemindEditActivity.
     */
    private String IMEI;

    private Button mBtnAdd, mBtnDelete; // 添加 删除按钮

    private TextView mTvTitle, mMenuText, mTvAddRemind;
    private ImageButton mIbtnBack;
    private LinearLayout mLlNoRemind; // 无提醒
    private NestedScrollView mSvList;
    private RecyclerView mRlvRemind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_remind);
        IMEI = getIntent().getStringExtra("device_id");
        initTitle();
        // The title is set up first because initView, run from the fetch callback, shows or hides
        // mMenuText.
        postRemindAdd();
    }

    /**
     * 标题
     */
    private void initTitle() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(getString(R.string.vr_voice_remind));

        mIbtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        mIbtnBack.setVisibility(View.VISIBLE);
        mIbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mMenuText = (TextView) findViewById(R.id.menu_text);
        mMenuText.setText(getString(R.string.common_edit));
    }

    /**
     * 获取列表数据之后初始化
     * 根据列表信息判断 编辑/完成 的显示隐藏
     */
    private void initView() {

        mLlNoRemind = (LinearLayout) findViewById(R.id.ll_no_remind);
        mSvList = (NestedScrollView) findViewById(R.id.sv_list);

        // Runs on every successful fetch, so the listeners and the adapter are rebuilt each time;
        // an empty list takes the empty-state layout instead.
        if (mDataList.size() <= 0) {
            initNoRemindUI();
        } else {
            mLlNoRemind.setVisibility(View.GONE);
            mSvList.setVisibility(View.VISIBLE);
            mMenuText.setVisibility(View.VISIBLE);
            mMenuText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On leaving delete mode, if deletions have emptied the list, it switches to
                    // the empty-state layout now rather than waiting for the next fetch.
                    if (mIsDeleteStatus) {
                        mIsDeleteStatus = false;
                        mMenuText.setText(getString(R.string.common_edit));
                        mBtnAdd.setVisibility(View.VISIBLE);
                        mBtnDelete.setVisibility(View.GONE);
                        if (mDataList.size() <= 0) {
                            initNoRemindUI();
                        }
                    } else {
                        mIsDeleteStatus = true;
                        mMenuText.setText(getString(R.string.common_complete));
                        mBtnAdd.setVisibility(View.GONE);
                        mBtnDelete.setVisibility(View.VISIBLE);
                        // The delete handler is bound on entering delete mode, and the value from
                        // mAdapter.getPosition() is passed to it as the reminder id.
                        mBtnDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                postRemindDelete(mAdapter.getPosition());
                            }
                        });
                    }
                    mAdapter.setIsDeleteStatus(mIsDeleteStatus);
                    mAdapter.notifyDataSetChanged();
                }
            });
            mRlvRemind = (RecyclerView) findViewById(R.id.rlv_remind);
            mRlvRemind.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new VoiceRemindAdapter(mDataList);
            mAdapter.setItemClickListener(new VoiceRemindAdapter.ItemClickListener() {
                @Override
                public void onItemSwitchClick(int position, boolean actStat, int id) {
                    // actStat is the switch's new state: true sends an activate request and false
                    // a deactivate request, and position lets the callback update the right row.
                    if (actStat) {
                        postRemindActivate(position, id);//启用提醒
                    } else {
                        postRemindDeactivate(position, id);//禁用提醒
                    }

                }

                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(VoiceRemindActivity.this, RemindEditActivity.class);
                    intent.putExtra("device_id", IMEI);//传入IMEI
                    intent.putExtra("id", mDataList.get(position).getId());//传入记录id
                    // All three launches use request code 1; onActivityResult ignores the code and
                    // reloads on any RESULT_OK.
                    intent.putExtra(REMIND_TYPE, EDIT_REMIND);
                    startActivityForResult(intent, 1);
                }
            });
            mRlvRemind.setAdapter(mAdapter);

            mBtnAdd = (Button) findViewById(R.id.btn_add);
            mBtnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // At eight reminders or more the add screen is not opened; with 8 rows, for
                    // example, a toast states the limit.
                    if (mDataList.size() >= 8) {
                        showToast("最多只能添加8条提醒");
                    } else {
                        Intent intent = new Intent(VoiceRemindActivity.this, RemindEditActivity.class);
                        intent.putExtra("device_id", IMEI);
                        intent.putExtra(REMIND_TYPE, !EDIT_REMIND);
                        startActivityForResult(intent, 1);
                    }
                }
            });
            // Looked up after the toggle listener that uses it, which works because that listener
            // only runs on a later click.
            mBtnDelete = (Button) findViewById(R.id.btn_delete);
        }
    }

    /**
     * Hides the edit toggle so delete mode cannot be entered with nothing to delete; the text link
     * opens the add screen.
     */
    private void initNoRemindUI() {
        mMenuText.setVisibility(View.GONE);

        mSvList.setVisibility(View.GONE);
        mLlNoRemind.setVisibility(View.VISIBLE);
        mTvAddRemind = (TextView) findViewById(R.id.tv_add_remind);
        mTvAddRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VoiceRemindActivity.this, RemindEditActivity.class);
                intent.putExtra("device_id", IMEI);
                intent.putExtra(REMIND_TYPE, !EDIT_REMIND);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add or edit screen leaves the list as it is; a successful one fetches the
        // whole list from the server again.
        if (resultCode == RESULT_OK) {
            postRemindAdd();
        }
    }

    /**
     * 语音提醒列表获取接口
     */
    private void postRemindAdd() {
        // Created lazily so the first call and later fetches share one list instance.
        if (mDataList == null) {
            mDataList = new ArrayList<RemindListRes.DataBean>();
        }
        final int postCode = 1;
        showLoading();
        BaseDeviceRequestBean bean = new BaseDeviceRequestBean();
        bean.setImei(IMEI);
        HttpHelper.getInstance().doRequestNew(HttpUrls.POST_REMIND_LIST, postCode, bean, new INetWorkCallBack() {
            @Override
            public void onNext(String res) {
                hideLoading();
                RemindListRes remindList = SerialUtil.jsonToObject(res, new TypeToken<RemindListRes>() {
                }.getType());
                // Replaces all rows with the server's list, then rebuilds the UI through initView.
                mDataList.clear();
                mDataList.addAll(remindList.getList());
                initView();
            }

            @Override
            public void onErro(String erroCode) {
                hideLoading();
                showToast(erroCode);
            }
        });
    }

    /**
     * 删除提醒
     *
     * @param id 待删除id
     */
    private void postRemindDelete(final int id) {
        // 0 is treated as no selection and stops before any request is sent.
        if (id == 0) {
            showToast("请选择要删除的提醒");
            return;
        }
        final int postCode = 1;
        showLoading();
        RemindHandleReq remindReq = new RemindHandleReq();
        remindReq.setImei(IMEI);
        remindReq.setId(id);
        HttpHelper.getInstance().doRequestNew(HttpUrls.POST_REMIND_DELETE, postCode, remindReq, new INetWorkCallBack() {
            @Override
            public void onNext(String res) {
                hideLoading();
                BaseResultBean bean = SerialUtil.jsonToObject(res, new TypeToken<BaseResultBean>() {
                }.getType());
                showToast(bean.getMessage());
                // Removes every row whose id matches; going through the iterator allows removal
                // during the loop.
                Iterator<RemindListRes.DataBean> iterator = mDataList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getId() == id) {
                        iterator.remove();
                    }
                }
                // Delete mode stays on after a deletion so more rows can be deleted; the switch to
                // the empty state waits until the user taps complete.
                mAdapter.setIsDeleteStatus(mIsDeleteStatus);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErro(String erroCode) {
                hideLoading();
                showToast(erroCode);
            }
        });
    }

    /**
     * 激活功能
     *
     * @param position 开关位置
     * @param id       提醒id
     */
    private void postRemindActivate(final int position, int id) {
        showLoading();
        final int postCode = 1;
        RemindHandleReq remindReq = new RemindHandleReq();
        remindReq.setImei(IMEI);
        remindReq.setId(id);
        HttpHelper.getInstance().doRequestNew(HttpUrls.POST_REMIND_ACTIVATE, postCode, remindReq, new INetWorkCallBack() {
            @Override
            public void onNext(String res) {
                hideLoading();
                BaseResultBean bean = SerialUtil.jsonToObject(res, new TypeToken<BaseResultBean>() {
                }.getType());
                showToast(bean.getMessage());
                // Only after the server answers does the local row at position get 1 (active); on
                // error the list is left unchanged.
                mDataList.get(position).setActStat(1);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErro(String erroCode) {
                hideLoading();
                showToast(erroCode);
            }
        });
    }

    /**
     * 禁用功能
     *
     * @param position 开关位置
     * @param id       提醒id
     */
    private void postRemindDeactivate(final int position, final int id) {
        showLoading();
        final int postCode = 1;
        RemindHandleReq remindReq = new RemindHandleReq();
        remindReq.setImei(IMEI);
        remindReq.setId(id);
        HttpHelper.getInstance().doRequestNew(HttpUrls.POST_REMIND_DEACTIVATE, postCode, remindReq, new INetWorkCallBack() {
            @Override
            public void onNext(String res) {
                hideLoading();
                BaseResultBean bean = SerialUtil.jsonToObject(res, new TypeToken<BaseResultBean>() {
                }.getType());
                showToast(bean.getMessage());
                // Mirrors activation: 0 marks the row at position inactive after the server
                // answers.
                mDataList.get(position).setActStat(0);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErro(String erroCode) {
                hideLoading();
                showToast(erroCode);
            }
        });

    }
}
