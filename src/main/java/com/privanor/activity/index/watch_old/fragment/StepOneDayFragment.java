/*
 * Loads a device's real-time step figures once, when the view is created. It fills three text
 * views with steps, distance and calories, or shows a no-data text when the reply is missing,
 * unparseable or an error. showRealData picks the unit for each value from its size.
 */
package com.privanor.activity.index.watch_old.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privanor.base.BaseFragment;
import com.privanor.entity.BaseObjectData;
import com.privanor.entity.HealthRealBean;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.util.StringUtil;
import com.privanor.util.entity_util.SerialUtil;
import com.google.gson.reflect.TypeToken;
import com.pingantong.main.R;

/**
 * 当天步数界面：今日步数、里程与消耗
 */
public class StepOneDayFragment extends BaseFragment {
    private String deviceId;
    private TextView tvTotalStep;
    private TextView tvTotalDistance;
    private TextView tvCalorie;
    private TextView tv_nodata;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_step_oneday, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The fragment must be created with arguments that hold "deviceId"; without them this line
        // throws.
        deviceId = getArguments().getString("deviceId");
        tvTotalStep = (TextView) view.findViewById(R.id.tv_total_step);
        tvTotalDistance = (TextView) view.findViewById(R.id.tv_total_distance);
        tvCalorie = (TextView) view.findViewById(R.id.tv_calorie);
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        // Hidden at first, so neither the data nor the no-data text shows until the reply arrives.
        tv_nodata.setVisibility(View.GONE);

        HttpHelper.getInstance().doRequest(getActivity(), HttpUrls.getStepsRealTimeByold() + deviceId, 2, null, false, new INetWorkCallBack() {
            @Override
            public void onNext(String result) {
                // A reply that arrives after the view is destroyed is ignored, since the text
                // views no longer belong to a shown layout.
                if (getView() == null) {
                    return;
                }
                BaseObjectData<HealthRealBean> data = null;
                try {
                    data = SerialUtil.jsonToObject(result, new TypeToken<BaseObjectData<HealthRealBean>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failed parse and a reply without an object both end with the no-data text.
                if (data != null && data.getObject() != null) {
                    showRealData(data.getObject());
                } else {
                    tv_nodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErro(String str) {
                if (getView() == null) {
                    return;
                }
                tv_nodata.setVisibility(View.VISIBLE);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void showRealData(HealthRealBean bean) {
        tv_nodata.setVisibility(View.GONE);
        double mileage = bean.getMileage();
        double calories = bean.getCalorie();
        tvTotalStep.setText(bean.getSteps() + getString(R.string.health_report_step));
        // Distances of 1000 or more are divided by 1000 and shown with the larger unit, so 2500
        // becomes 2.5 before two-decimal formatting. Exactly zero shows the default text, and
        // anything else, negatives included, keeps the meter unit.
        if (mileage >= 1000) {
            tvTotalDistance.setText(StringUtil.getDecimalString(mileage / 1000, 2) + getString(R.string.health_report_miles_unit));
        } else if (mileage == 0.0) {
            tvTotalDistance.setText(R.string.health_report_miles_default);
        } else {
            tvTotalDistance.setText(StringUtil.getDecimalString(mileage, 2) + getString(R.string.health_report_miles_unit_meter));
        }
        // Calories are split the same way: zero gets the default text, 1500 becomes 1.5 with the
        // health_report_calories suffix, and smaller values keep health_report_calorie.
        if (calories == 0.0) {
            tvCalorie.setText(R.string.health_report_calorie_default);
        } else if (calories >= 1000) {
            tvCalorie.setText(StringUtil.getDecimalString(calories / 1000, 2) + getString(R.string.health_report_calories));
        } else {
            tvCalorie.setText(StringUtil.getDecimalString(calories, 2) + getString(R.string.health_report_calorie));
        }
    }
}
