/*
 * Home screen for a blood pressure meter identified by the IMEI passed in the launching intent.
 * onCreate shows a loading state and fetches the latest readings, and the response fills two user
 * slots by bind number. refreshView copies the selected slot's systolic, diastolic, pulse and
 * measure time into the views and stores that user's id card, customer id and entering id. Those
 * stored values, together with IMEI and the admin flag, feed the intents for the analysis, health
 * record, price and device management screens. An OK result from user change or record creation
 * triggers a new fetch, while any other OK result closes the screen.
 */
package com.privanor.activity.index.sphygmomanometer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privanor.activity.index.contact.MessageRecordActivity;
import com.privanor.activity.index.oldcare.HealthRecordsActivity;
import com.privanor.activity.index.sphygmomanometer.bean.BloodRecentResultBean;
import com.privanor.base.BaseActivity;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.BaseDeviceRequestBean;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.util.entity_util.SerialUtil;
import com.google.gson.reflect.TypeToken;
import com.pingantong.main.R;

import java.lang.reflect.Type;

/**
 * 功能：血压计首页
 */
public class BloodActivity extends BaseActivity {
    private TextView mTvTitle;
    private ImageButton mIbtnBack,mIbtnMenu;
    private SwipeRefreshLayout mFresh;
    /**
     * Device id from the "deviceid_imei" extra; it is sent in every request and passed to each
     * child screen.
     */
    private String IMEI;
    private TextView mTvChangeUser;
    private LinearLayout mLlPointUser;
    private TextView mTvUser1,mTvUser2,mTvSbp,mTvDbp,mTvHr,mTvMeasureTime;
    /**
     * Latest reading for the user with bind number 1, or null when the response has none; both
     * slots are cleared before each parse.
     */
    private BloodRecentResultBean.RecentList mUserOneBean = null;
    private BloodRecentResultBean.RecentList mUserTwoBean = null;
    /**
     * Slot currently shown, 1 or 2; it is sent to the user change screen and reset to 1 after each
     * fetch.
     */
    private int mCurrentUser = 1;
    /**
     * Admin flag from the response, where 1 shows the change user button, and ids copied from the
     * shown slot by refreshView; the ids are 0 when the slot is empty.
     */
    private int mAdmin,mCustomerId,mEnteringId;
    /**
     * Non-empty only when the shown user has an id card, which decides whether the health record
     * tile opens the record or its creation screen.
     */
    private String mIdCard;
    /**
     * Request codes matched in onActivityResult to pick the follow-up action.
     */
    private final int REQUES_CHANGE = 1,REQUES_HEALTH = 2,REQUES_UNBIND = 3;

    private LinearLayout mLlDataAnalysis,mLlHealthRecord,mLlPriceInfo,mLlDeviceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sphygmomanometer_manager);
        IMEI = getIntent().getStringExtra("deviceid_imei");
        // Hidden again in both network callbacks.
        showLoading();
        initView();
        getBlooddataRecent();
    }

    protected void initView(){
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText(getString(R.string.sm_device_name));
        mIbtnBack = findViewById(R.id.ibtn_back);
        mIbtnBack.setVisibility(View.VISIBLE);
        mIbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIbtnMenu = findViewById(R.id.ibtn_menu);
        mIbtnMenu.setVisibility(View.GONE);
        mIbtnMenu.setImageResource(R.drawable.baby_icon_message);
        mIbtnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent messageRecord = new Intent(mContext,MessageRecordActivity.class);
                messageRecord.putExtra("device_id",IMEI);
                messageRecord.putExtra("device_name",getString(R.string.sm_device_name));
                startActivity(messageRecord);
            }
        });
        mFresh = findViewById(R.id.fresh);
        mFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh skips showLoading; both callbacks stop the swipe spinner.
                getBlooddataRecent();
            }
        });

        mTvChangeUser = findViewById(R.id.tv_change_user);
        mTvChangeUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,BloodUserChangeActivity.class);
                intent.putExtra("deviceid_imei",IMEI);
                // Tells the change screen which slot is current.
                intent.putExtra("BloodActivity_bindNum",mCurrentUser);
                startActivityForResult(intent,REQUES_CHANGE);
            }
        });

        mLlPointUser = findViewById(R.id.ll_point_user);
        mTvUser1 = findViewById(R.id.tv_user1);
        mTvUser1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentUser = 1;
                // The background image marks the selected slot; the same pairing is applied after
                // every fetch.
                mLlPointUser.setBackgroundResource(R.drawable.tonometer_bg_nav_one);
                refreshView(mUserOneBean);
            }
        });
        mTvUser2 = findViewById(R.id.tv_user2);
        mTvUser2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentUser = 2;
                mLlPointUser.setBackgroundResource(R.drawable.tonometer_bg_nav_two);
                refreshView(mUserTwoBean);
            }
        });
        mTvSbp = findViewById(R.id.tv_sbp);
        mTvDbp = findViewById(R.id.tv_dbp);
        mTvHr = findViewById(R.id.tv_hr);
        mTvMeasureTime = findViewById(R.id.tv_measure_time);

        mLlDataAnalysis = findViewById(R.id.ll_data_analysis);
        mLlDataAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,BloodDataAnalysisActivity.class);
                intent.putExtra("deviceid_imei",IMEI);
                intent.putExtra("BloodActivity_customerId",mCustomerId);
                startActivity(intent);
            }
        });
        mLlHealthRecord = findViewById(R.id.ll_health_record);
        mLlHealthRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // refreshView sets an id card only for a user that has one. A null or empty card
                // sends the user to record creation, and its OK result refetches so the tile can
                // then open the record.
                if(mIdCard != null && mIdCard.length() > 0){
                    Intent intent = new Intent(mContext, HealthRecordsActivity.class);
                    intent.putExtra("Blood_enteringId",mEnteringId);
                    intent.putExtra("device_id",IMEI);
                    startActivity(intent);
                }else{
                    //没有健康档案就去新建
                    Intent intent = new Intent(mContext, CreateHealthRecordActivity.class);
                    intent.putExtra("deviceid_imei",IMEI);
                    intent.putExtra("BloodActivity_customerId",mCustomerId);
                    startActivityForResult(intent,REQUES_HEALTH);
                }
            }
        });
        mLlPriceInfo = findViewById(R.id.ll_price_info);
        mLlPriceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BloodPriceInfoActivity.class);
                intent.putExtra("deviceid_imei",IMEI);
                startActivity(intent);
            }
        });
        mLlDeviceManager = findViewById(R.id.ll_device_manager);
        mLlDeviceManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BloodDeviceManagerActivity.class);
                intent.putExtra("deviceid_imei",IMEI);
                // Passes the admin flag; an OK result for REQUES_UNBIND finishes this screen.
                intent.putExtra("BloodActivity_admin",mAdmin);
                startActivityForResult(intent,REQUES_UNBIND);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results, such as RESULT_CANCELED from a back press, leave the screen as it is.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQUES_CHANGE:
                    // Only the user change path shows the loading state before refetching.
                    showLoading();
                    getBlooddataRecent();
                    break;
                case REQUES_HEALTH:
                    getBlooddataRecent();
                    break;
                case REQUES_UNBIND:
                    finish();
                    break;
                // Any other request code with an OK result also closes the screen.
                default:
                    finish();
                    break;
            }

        }
    }

    //获取血压计最新数据
    private void getBlooddataRecent(){
        BaseDeviceRequestBean baseDeviceRequestBean = new BaseDeviceRequestBean();
        baseDeviceRequestBean.setImei(IMEI);
        HttpHelper.getInstance().doRequestNew(HttpUrls.GET_BLOODDATA_RECENT, 1, baseDeviceRequestBean, new INetWorkCallBack() {
            @Override
            public void onNext(String s) {
                hideLoading();
                // Stops the swipe spinner whether the fetch came from onCreate, a swipe or a
                // returned result.
                mFresh.setRefreshing(false);
                // The Gson TypeToken captures the type used to parse the JSON reply.
                Type type = new TypeToken<BloodRecentResultBean>(){}.getType();
                BloodRecentResultBean model = (BloodRecentResultBean) SerialUtil.jsonToObject(s,type);
                mAdmin = model.getObject().getAdmin();
                // Only an admin value of 1 makes the change user button visible.
                if(mAdmin == 1){
                    mTvChangeUser.setVisibility(View.VISIBLE);
                }
                // Clearing both slots first means a user missing from this response shows the
                // empty state instead of older readings.
                mUserOneBean = null;
                mUserTwoBean = null;
                // Entries are matched by bind number, so numbers other than 1 or 2 are ignored,
                // and a later entry with the same number replaces an earlier one.
                for(BloodRecentResultBean.RecentList userModel : model.getList()){
                    if(userModel.getBindNum() == 1) {
                        // A slot label is written only when an entry for it exists, so a missing
                        // user keeps the previous label text.
                        mTvUser1.setText(userModel.getCustomerName());
                        mUserOneBean = userModel;
                    }
                    if(userModel.getBindNum() == 2) {
                        mTvUser2.setText(userModel.getCustomerName());
                        mUserTwoBean = userModel;
                    }
                }
                // After every fetch the view returns to slot 1, whichever slot was selected
                // before.
                mCurrentUser = 1;
                mLlPointUser.setBackgroundResource(R.drawable.tonometer_bg_nav_one);
                refreshView(mUserOneBean);
            }

            @Override
            public void onErro(String s) {
                hideLoading();
                mFresh.setRefreshing(false);
                // The error text is shown as a toast, and the previous readings stay on screen.
                showToast(s);
            }
        });
    }

    /**
     * 刷新当前用户的测量数据
     */
    private void refreshView(BloodRecentResultBean.RecentList model){
        // For example, an entry with sys 120, dia 80 and pul 72 fills the three fields with "120",
        // "80" and "72" and stores that entry's ids for the tiles.
        if(model != null){
            mTvSbp.setText(String.valueOf(model.getSys()));
            mTvDbp.setText(String.valueOf(model.getDia()));
            mTvHr.setText(String.valueOf(model.getPul()));
            mTvMeasureTime.setText(model.getMeterTime());

            mIdCard = model.getIdCard();
            mCustomerId = model.getCustomerId();
            mEnteringId = model.getEnteringId();
        }else{
            mTvSbp.setText(String.valueOf(0));
            mTvDbp.setText(String.valueOf(0));
            mTvHr.setText(String.valueOf(0));
            mTvMeasureTime.setText("当前没有测量数据");

            mIdCard = null;
            mCustomerId = 0;
            mEnteringId = 0;
        }

    }
}
