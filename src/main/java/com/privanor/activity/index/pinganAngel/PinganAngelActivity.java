/*
 * Lets the user pick a province, city and optional section in a dialog and shows the picked
 * address. It then asks the presenter whether service exists there. The presenter's answer comes
 * back through showCheckResult. An empty answer reveals the confirm button, and any other text is
 * shown in place of it. Confirm opens ServiceObjectActivity with the displayed address text as the
 * "city" extra. The last picked province and city are kept in fields, so reopening the dialog
 * starts from them.
 */
package com.privanor.activity.index.pinganAngel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privanor.activity.index.pinganAngel.mvp.PinganAngelActivityPresenter;
import com.privanor.activity.index.pinganAngel.mvp.PinganAngelActivityView;
import com.privanor.base.BaseApplication;
import com.privanor.base.old_mvp.BaseMvpActivity;
import com.privanor.dialog.ChangeAddressDetailDialog;
import com.pingantong.main.R;

import org.apache.commons.lang3.StringUtils;

public class PinganAngelActivity extends BaseMvpActivity<PinganAngelActivityView, PinganAngelActivityPresenter> implements PinganAngelActivityView, View.OnClickListener {

    /**
     * This holds the view binding so that onDestroy can release it.
     */
    Unbinder bind;
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.city)
    TextView cityText;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.msg)
    TextView msg;

    /**
     * These hold the last dialog pick; they stay null until the first pick and are then
     * overwritten on every pick.
     */
    private String mProvince;
    private String mCity;
    private String mSection;
    private String mNowSelCity;
    private String mNowSelAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initTitle, which touches the bound title and back views.
        bind = ButterKnife.bind(this);
        initView();
        initTitle();
    }
    @Override
    protected PinganAngelActivityPresenter createPresenter() {
        return new PinganAngelActivityPresenter();
    }

    private void initView() {

    }
    private void initTitle() {
        ibtnBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("平安天使");
        tvTitle.setTextSize(18);
    }

    /**
     * Taps on the city view reach this method through the binding listener, and each tap opens a
     * new address dialog.
     */
    @Override
    @OnClick(R.id.city)
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.city:
                showAddressDialog();
                break;
        }
    }

    @Override
    protected PinganAngelActivityView createView() {
        return this;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pingan_angel;
    }
    @Override
    public void showCity() {

    }

    /**
     * An empty or null result is taken as success and shows confirm. Any text is shown as the
     * message and hides confirm, so the user cannot go on.
     */
    @Override
    public void showCheckResult(String result) {
        if (StringUtils.isEmpty(result)) {
            confirm.setVisibility(View.VISIBLE);
            msg.setVisibility(View.GONE);
        } else {
            confirm.setVisibility(View.GONE);
            msg.setVisibility(View.VISIBLE);
            msg.setText(result);
        }
    }

    @Override
    public void onEmptyView() {

    }

    @Override
    public void showError(String error) {

    }


    /**
     * Builds a new dialog each time. The dialog is seeded with the previous province and city,
     * which are null on the first open.
     */
    public void showAddressDialog() {
        final ChangeAddressDetailDialog dialog = new ChangeAddressDetailDialog(this);
        dialog.setAddress(mProvince, mCity);
        dialog.setAddresskListener(new ChangeAddressDetailDialog.OnAddressCListener() {
            public void onClick(String province, String city, String section) {
                if (mProvince != null && mProvince.equals(province) && mCity != null && mCity.equals(city) && (mSection != null && mSection.equals(section))) {
                    // 地址没有改变
                }

                // The new pick is stored in every case, even when it matches the old one.
                mProvince = province;
                mCity = city;
                mSection = section;

                // The most specific non-empty level decides what is shown. For example, province
                // "P", city "C" and empty section give address "PC" and mNowSelCity "C". If all
                // three are empty, the old address and city stay and the text is not changed.
                if (section != null && section.length() > 0) {
                    mNowSelAddress = province + city + section;
                    mNowSelCity = section;
                    cityText.setText(mNowSelAddress);
                } else if (city != null && city.length() > 0) {
                    mNowSelAddress = province + city;
                    mNowSelCity = city;
                    cityText.setText(mNowSelAddress);
                } else if (province != null && province.length() > 0) {
                    mNowSelAddress = province;
                    mNowSelCity = province;
                    cityText.setText(mNowSelAddress);
                }

                // The check runs after every pick, using whatever address and city are stored at
                // that point.
                toCheckService();
            }
        });
        dialog.show();
    }

    /**
     * 检查地址对应的平安天使服务
     */
    private void toCheckService() {
        getPresenter().toCheckService(mNowSelAddress, mNowSelCity);
    }

    @OnClick({R.id.ibtn_back, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            // This passes the shown text, which is the full joined address rather than
            // mNowSelCity.
            case R.id.confirm:
                Intent intent = new Intent(PinganAngelActivity.this, ServiceObjectActivity.class);
                intent.putExtra("city", cityText.getText().toString());
                mContext.startActivity(intent);
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the binding clears the view fields and click listeners; it must run only once,
        // since a second unbind throws.
        bind.unbind();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // This registers the activity as current on each resume, so the app-wide reference follows
        // whichever screen is in front.
        BaseApplication.getInstances().setCurrentActivity(this);
    }
}
