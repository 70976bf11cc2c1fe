/*
 * Collects a service order for one chosen person, checks it and hands it to the presenter, which
 * reports back through showResult or showError. initView reads the city, the person's name and the
 * person's id from intent extras. The date and time come from picker dialogs. Each dialog writes
 * formatted text into its TextView and also updates the shared calendar field, which sets the
 * starting values of the next dialog. Submission goes ahead only when the notice checkbox is
 * checked and checkForm passes.
 */
package com.privanor.activity.index.pinganAngel;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privanor.activity.index.pinganAngel.mvp.ServiceOrderDetailActivityPresenter;
import com.privanor.activity.index.pinganAngel.mvp.ServiceOrderDetailActivityView;
import com.privanor.base.BaseApplication;
import com.privanor.base.old_mvp.BaseMvpActivity;
import com.privanor.entity.PinganServiceBean;
import com.pingantong.main.R;

import java.util.Calendar;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as its own MVP view: createView returns this, so the presenter's callbacks land on
 * showResult, showError and onEmptyView below.
 */
public class ServiceOrderDetailActivity extends BaseMvpActivity<ServiceOrderDetailActivityView, ServiceOrderDetailActivityPresenter> implements ServiceOrderDetailActivityView, View.OnClickListener {

    Unbinder bind;
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.service_object)
    TextView serviceObject;
    @BindView(R.id.service_type)
    TextView serviceType;
    @BindView(R.id.service_city)
    TextView serviceCity;
    @BindView(R.id.service_address)
    TextView serviceAddress;
    @BindView(R.id.service_phone)
    TextView servicePhone;
    @BindView(R.id.service_date)
    TextView serviceDate;
    @BindView(R.id.service_time)
    TextView serviceTime;
    @BindView(R.id.service_remark)
    TextView serviceRemark;
    @BindView(R.id.has_read)
    CheckBox hasRead;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;


    /**
     * Shared by both pickers and starts at the current time. The date picker replaces its year,
     * month and day; the time picker keeps those and replaces the hour and minute.
     */
    private Calendar calendar = Calendar.getInstance(Locale.CHINA);
    /**
     * Person id from the "selObjectId" extra; it stays 0 when that extra is absent.
     */
    private int serviceObjectId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to happen before initView and initTitle, because both write to the bound
        // views; the Unbinder is kept so onDestroy can release them.
        bind = ButterKnife.bind(this);
        initView();
        initTitle();
    }

    @Override
    protected ServiceOrderDetailActivityPresenter createPresenter() {
        return new ServiceOrderDetailActivityPresenter();
    }


    private void initView() {
        // A missing extra gives null here, which leaves the field without text.
        serviceCity.setText(getIntent().getStringExtra("city"));
        serviceObject.setText(getIntent().getStringExtra("selObjectName"));
        serviceObjectId = getIntent().getIntExtra("selObjectId", 0);

    }

    private void initTitle() {
        ibtnBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("平安天使");
        tvTitle.setTextSize(18);
    }

    @Override
    public void showError(String message) {
        // Hides the loading indicator that toSubmit shows before calling the presenter.
        hideLoading();
        showToast(message);
    }

    @Override
    public void showResult(String result) {
        // A null or empty result counts as success and any non-empty text as an error. The
        // new-task and clear-task flags empty the back stack, so this form is not returned to from
        // the result screen.
        Intent intent = new Intent(this, SubmitResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (StringUtils.isEmpty(result)) {
            intent.putExtra("jumpTo", "success");
        } else {
            intent.putExtra("jumpTo", "error");
        }
        startActivity(intent);
    }

    @Override
    public void onEmptyView() {

    }

    @OnClick(R.id.ibtn_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.has_read, R.id.tips})
    public void tipsReadClicked(View view) {
        switch (view.getId()) {
            case R.id.has_read:
                // The checkbox has already toggled when this runs, so isChecked gives the new
                // state. When checked, the submit button gets the app colour and becomes
                // clickable; when unchecked, it turns grey and stops taking clicks.
                if (hasRead.isChecked()) {
                    Drawable drawable = mContext.getResources().getDrawable(R.color.app_color);
                    btnSubmit.setBackground(drawable);
                    btnSubmit.setClickable(true);
                } else {
                    Drawable drawable = mContext.getResources().getDrawable(R.color.divider_b9b9b9);
                    btnSubmit.setBackground(drawable);
                    btnSubmit.setClickable(false);
                }
                break;
            // Clicking the tips text does nothing.
            case R.id.tips:
                break;

        }
    }
    @OnClick({R.id.service_date, R.id.service_time})
    public void timmerClick(View view) {
        switch (view.getId()) {
            case R.id.service_date:
                // Both dialogs open on the values currently held in calendar.
                showDatePickerDialog(this, 2, serviceDate, calendar);
                break;
            case R.id.service_time:
                showTimePickerDialog(this, 2, serviceTime, calendar);
                break;
            default:
                break;
        }

    }

    @OnClick(R.id.btn_submit)
    public void toSubmit(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // The checkbox is tested first; if it is unchecked, checkForm never runs, so no
                // field toast appears.
                if (hasRead.isChecked() && checkForm()){
                    showLoading();
                    PinganServiceBean bean = new PinganServiceBean();
                    bean.setServiceObjectId(serviceObjectId);
                    bean.setServiceObjectName(serviceObject.getText().toString());
                    bean.setPhone(servicePhone.getText().toString());
                    // City and address are joined with no separator, e.g. city "A" and address "B"
                    // give "AB".
                    bean.setAddress(serviceCity.getText().toString() + serviceAddress.getText().toString());
                    // Joins the two picker texts with a space, giving the form yyyy-MM-dd HH:mm,
                    // e.g. "...-09-05 08:30".
                    bean.setServiceTime(serviceDate.getText().toString()+" "+serviceTime.getText().toString());
                    bean.setServiceRemark(serviceRemark.getText().toString());

                    getPresenter().toSubmit(bean);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Checks address, phone, date and time in that order. The first empty one gets a toast and
     * focus, and false is returned without checking the rest. Remark and type are not required.
     * isEmpty only rejects "" here, so text made of spaces passes.
     */
    public boolean checkForm() {
        if (StringUtils.isEmpty(serviceAddress.getText().toString())){
            showToast("请输入详细地址");
            serviceAddress.setFocusable(true);
            serviceAddress.requestFocus();
            return false;
        }
        if (StringUtils.isEmpty(servicePhone.getText().toString())){
            showToast("请输入服务对象电话");
            servicePhone.setFocusable(true);
            servicePhone.requestFocus();
            return false;
        }
        if (StringUtils.isEmpty(serviceDate.getText().toString())){
            showToast("请选择服务日期");
            serviceDate.setFocusable(true);
            serviceDate.requestFocus();
            return false;
        }
        if (StringUtils.isEmpty(serviceTime.getText().toString())){
            showToast("请选择服务时间");
            serviceTime.setFocusable(true);
            serviceTime.requestFocus();
            return false;
        }
        return  true;
    }


    /**
     * Static, so it reaches the shared calendar through activity.getCalendar(); the calendar
     * parameter only supplies the dialog's starting date.
     */
    public static void showDatePickerDialog(final ServiceOrderDetailActivity activity, int theme, final TextView tv, final Calendar calendar) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, theme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String month = "";
                        String day = "";
                        // monthOfYear counts from 0, so the pad test is below 9, not 10. For
                        // example, 8 prints as "0" + 9 = "09", while 9 prints as "10". Day values
                        // start at 1, so days below 10 get the "0".
                        if (monthOfYear < 9) {
                            month = "0";
                        }
                        if (dayOfMonth < 10) {
                            day = "0";
                        }
                        // Only year, month and day are set, so an hour and minute already chosen
                        // stay in place.
                        activity.getCalendar().set(year, monthOfYear, dayOfMonth);
                        tv.setText(year + "-" + month + (monthOfYear + 1) + "-" + day + dayOfMonth);
                    }
                }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    public static void showTimePickerDialog(final ServiceOrderDetailActivity activity, final int theme, final TextView tv, final Calendar c) {
        // The final true opens the picker in 24-hour mode; its first hour and minute come from the
        // calendar.
        new TimePickerDialog(activity, theme, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String hour = "";
                String minutes = "";
                // Pads each part to two digits, e.g. hour 8 and minute 5 become "08:05".
                if (hourOfDay < 10) {
                    hour = "0";
                }
                if (minute < 10) {
                    minutes = "0";
                }
                // Rewrites the calendar with its own year, month and day plus the new hour and
                // minute, so a date picked earlier is kept.
                activity.getCalendar().set(activity.getCalendar().get(Calendar.YEAR), activity.getCalendar().get(Calendar.MONTH),
                        activity.getCalendar().get(Calendar.DAY_OF_MONTH), hourOfDay, minute);

                tv.setText(hour + hourOfDay + ":" + minutes + minute);
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
    }

    /**
     * Lets the static dialog helpers update this activity's calendar.
     */
    public Calendar getCalendar() {
        return calendar;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields and their click listeners; no view field may be used after
        // this.
        bind.unbind();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen as the application's current activity each time it returns to the
        // foreground.
        BaseApplication.getInstances().setCurrentActivity(this);
    }


    @Override
    protected ServiceOrderDetailActivityView createView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_order_detail;
    }

    @Override
    public void onClick(View v) {

    }



}
