/*
 * Shows one watch's step data: a ring view of steps against a target, text for distance and
 * calories, and one of three child fragments with one-day, seven-day and thirty-day history.
 * initView reads the deviceId argument and starts two HTTP requests. Their callbacks fill the
 * text, the step count, the target and a runtime settings bean. It then selects the one-day tab.
 * Tapping the ring opens a dialog whose number becomes the new target: setTargetStep sends the
 * whole runtime bean to the device, and the reply comes back as a TagetStepEvent on EventBus,
 * which redraws the ring only on success. Tabs switch by hiding the current child and adding or
 * showing the chosen one in R.id.fl_step.
 */
package com.privanor.activity.index.watch_old.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privanor.activity.index.contact.bean.ResultBean;
import com.privanor.activity.index.contact.bean.TagetStepEvent;
import com.privanor.base.BaseApplication;
import com.privanor.base.BaseFragment;
import com.privanor.constants.DeviceConstants;
import com.privanor.entity.result.RuntimeResultBean;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.util.CheckUtil;
import com.privanor.util.EditTextFilter;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.GsonUtil;
import com.privanor.util.LogUtil;
import com.privanor.util.QuanjiakanUtil;
import com.privanor.util.StringUtil;
import com.privanor.util.entity_util.NetUtil;
import com.privanor.util.media.NattyClientHelper;
import com.privanor.view.StepArcOldView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pingantong.main.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthStepForPhoneFragment extends BaseFragment {

    private View view;
    /**
     * Tab id of the child fragment now shown, one of TYPE_ONEDAY, TYPE_SEVENDAY or
     * TYPE_THREETYDAY. The starting 0 means none is shown yet, so the first setFragmentNew call
     * passes its repeat guard and hideOther(0) matches no case.
     */
    private int currentFragment = 0;
    private Context context;
    private StepArcOldView stepArcOldView;
    /**
     * Created lazily from getChildFragmentManager by startFragmentTransaction. The transaction
     * field below is replaced on every such call and shared by hideOther and setFragmentNew.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private StepThreetyFragment stepThreetyFragment;
    private StepSevenDayFragment stepSevenDayFragment;
    private StepOneDayFragment stepOneDayFragment;

    private LinearLayout ll_oneday;
    private LinearLayout ll_sevenday;
    private LinearLayout ll_threetyday;

    private TextView tv_oneday;
    private TextView  tv_sevenday;
    private TextView  tv_threetyday;
    private TextView tv_totaldistance,tv_calorie;
    private final int TYPE_ONEDAY = 1;
    private final int TYPE_SEVENDAY = 2;
    private final int TYPE_THREETYDAY = 3;
    private String deviceId;
    /**
     * Dialog text kept until the device confirms, so that handleNativeDataResult can parse it into
     * the ring's new target.
     */
    private String totalStep;
    /**
     * Latest count from the realtime request. It stays 0 until that reply arrives, so a runtime
     * reply that lands first draws the ring with 0 steps.
     */
    private long steps = 0;
    /**
     * Target taken from the runtime reply as an int. It stays 0 if that reply lacks targetStep or
     * fails.
     */
    private int targetStep = 0;
    private Dialog dialog;
    /**
     * Runtime settings bean, built by either callback of the runtime request and sent whole on
     * each target change. It is null until then, and setTargetStep does nothing while this field
     * or runTime1 is null.
     */
    private RuntimeResultBean.ResultsBean resultBean1;
    /**
     * Set to 1 when the ring is tapped and back to -1 after every TagetStepEvent. A success event
     * updates the ring only when it follows a tap in this fragment.
     */
    private int button = -1;
    private RuntimeResultBean.ResultsBean.RunTimeBean runTime1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_health_step_for_phone, container, false);
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();

    }

    private void initView() {
        // The arguments Bundle must hold "deviceId". It is appended to both request URLs, sent as
        // the IMEI in the runtime bean and passed on to each child fragment.
        deviceId = getArguments().getString("deviceId");
        stepArcOldView = (StepArcOldView) view.findViewById(R.id.stepoldview);
        tv_totaldistance = (TextView) view.findViewById(R.id.tv_totaldistance);
        tv_calorie = (TextView) view.findViewById(R.id.tv_calorie);

        stepArcOldView.setOnClickListener(new StepArcOldView.OnClickListener() {
            @Override
            public void click() {
                button =1;
                showInputDialog();
            }
        });
        //获取卡路里、行程、步数
        HttpHelper.getInstance().doRequest(getActivity(), HttpUrls.getStepsRealTimeByold() + deviceId, 2, null, true, new INetWorkCallBack() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onNext(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data).getJSONObject("object");
                    if (jsonObject.has("calorie") && jsonObject.has("mileage") && jsonObject.has("steps")) {
                        double calorie = jsonObject.getDouble("calorie");
                        double mileage = jsonObject.getDouble("mileage");
                        steps = jsonObject.getLong("steps");
                        // Both requests call setCurrentCount with the current targetStep and steps
                        // fields, so whichever reply arrives second draws the ring with both
                        // values.
                        stepArcOldView.setCurrentCount(targetStep, (int) steps);//设置第一次默认的步数
                        // Mileage above 1000 is divided by 1000 and given the
                        // health_report_miles_unit suffix: 2500 passes 2.5 to getDecimalString
                        // with 2 digits. A value of 1000 or less, including exactly 1000, keeps
                        // its raw value and takes the meter suffix.
                        if (mileage > 1000) {
                            tv_totaldistance.setText(getString(R.string.health_report_miles) + StringUtil.getDecimalString((mileage / 1000), 2) + getString(R.string.health_report_miles_unit));
                        } else {
                            tv_totaldistance.setText(getString(R.string.health_report_miles) + StringUtil.getDecimalString((mileage), 2) + getString(R.string.health_report_miles_unit_meter));
                        }
                        // A calorie value of 0 shows the default text instead of a number. Unlike
                        // mileage, the 1000 cut-off uses >=, so 1000 is shown as 1 with
                        // health_report_calories, while 850 stays 850 with health_report_calorie.
                        if (calorie == 0) {
                            tv_calorie.setText(getString(R.string.health_report_calorie_pre) + getString(R.string.health_report_calorie_default));
                        } else {
                            if (calorie >= 1000) {
                                tv_calorie.setText(getString(R.string.health_report_calorie_pre) + StringUtil.getDecimalString((calorie / 1000), 2) + getString(R.string.health_report_calories));
                            } else {
                                tv_calorie.setText(getString(R.string.health_report_calorie_pre) + StringUtil.getDecimalString((calorie), 2) + getString(R.string.health_report_calorie));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Also reached when the reply has no "object". The fields and the text then
                    // keep their earlier values.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErro(String erro) {
                BaseApplication.getInstances().toast(getActivity(), erro);
            }
        });


        //获取计步模式和其他运行信息。
        HttpHelper.getInstance().doRequest(HttpUrls.getRunTimeData() + "&imei=" + deviceId, 2, null, new INetWorkCallBack() {
            @Override
            public void onNext(String data) {
                GsonParseUtil parseUtil = new GsonParseUtil(data);
                JsonObject jsonObject = parseUtil.getJsonObject();
                JsonObject object = jsonObject.getAsJsonObject("object");
                // With no "object" in the reply both beans stay null, and confirming a target in
                // the dialog sends nothing.
                if (object != null) {
                    resultBean1 = new RuntimeResultBean.ResultsBean();
                    runTime1 = new RuntimeResultBean.ResultsBean.RunTimeBean();
                    resultBean1.setIMEI(deviceId);
                    resultBean1.setCategory("RunTime");
                    // autoconn and lossReport are copied only when they equal "1"; any other value
                    // leaves that bean field unset. The bell is skipped when the reply holds the
                    // literal text "(null)".
                    if (object.has("autoconn") && "1".equals(object.get("autoconn").getAsString())) {
                        runTime1.setAutoConnection(object.get("autoconn").getAsString());
                    }
                    if (object.has("lossReport") && "1".equals(object.get("lossReport").getAsString())) {
                        runTime1.setLossReport(object.get("lossReport").getAsString());
                    }
                    if (object.has("lightPanel")) {
                        runTime1.setLightPanel(object.get("lightPanel").getAsString());
                    }
                    if (object.has("bell") && !"(null)".equals(object.get("bell").getAsString())) {
                        runTime1.setWatchBell(object.get("bell").getAsString());
                    }
                    // The model is also stored in BaseApplication against this deviceId, besides
                    // going into the bean.
                    if (object.has("model")) {
                        BaseApplication.getInstances().setMode(object.get("model").getAsString(), deviceId);
                        runTime1.setModel(object.get("model").getAsString());
                    }


                    // targetStep is read as an int for the ring and kept as a string in the bean.
                    if (object.has("targetStep")) {
                        targetStep = object.get("targetStep").getAsInt();
                        runTime1.setTagetStep(object.get("targetStep").getAsString());
                        stepArcOldView.setCurrentCount(targetStep, (int) steps);
                    }
                    // Power saving is set to "1" whatever the reply holds.
                    runTime1.setPowerSaving("1");
                }
            }

            // On failure the beans are filled with fixed defaults so that a target change can
            // still be sent. The bean's "5000" does not touch the targetStep field, so the ring's
            // target stays 0 until a new one is confirmed.
            @Override
            public void onErro(String erro) {
                //默认值调通
                BaseApplication.getInstances().setMode("2", deviceId);
                resultBean1 = new RuntimeResultBean.ResultsBean();
                runTime1 = new RuntimeResultBean.ResultsBean.RunTimeBean();
                resultBean1.setIMEI(deviceId);
                resultBean1.setCategory("RunTime");
                runTime1.setModel("3");
                runTime1.setWatchBell("11,11");
                runTime1.setTagetStep("5000");
                runTime1.setPowerSaving("1");
                runTime1.setAutoConnection("1");
                runTime1.setLightPanel("5");
                runTime1.setLossReport("1");
            }
        });

        // Each tab row forwards its click to setClickType with its own type.
        tv_oneday = (TextView) view.findViewById(R.id.tv_oneday);
        ll_oneday = (LinearLayout) view.findViewById(R.id.ll_oneday);
        ll_oneday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setClickType(TYPE_ONEDAY);
            }
        });
        tv_sevenday = (TextView) view.findViewById(R.id.tv_sevenday);
        ll_sevenday = (LinearLayout) view.findViewById(R.id.ll_sevenday);
        ll_sevenday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setClickType(TYPE_SEVENDAY);
            }
        });
        ll_threetyday = (LinearLayout) view.findViewById(R.id.ll_threetyday);
        ll_threetyday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClickType(TYPE_THREETYDAY);
            }
        });
        tv_threetyday = (TextView) view.findViewById(R.id.tv_threetyday);

        // Selects the one-day tab at start. Because currentFragment is still 0, this adds
        // StepOneDayFragment.
        setClickType(TYPE_ONEDAY);

    }

    private void showInputDialog() {
        // A new dialog is built on every tap and replaces the field. The click handlers below
        // dismiss whichever dialog the field holds at that moment.
        dialog = new Dialog(getActivity(), R.style.ShareDialog);
        View v1 = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_set_totalstep, null);
        final EditText tv_content = (EditText) v1.findViewById(R.id.tv_content);
        EditTextFilter.setEditTextInhibitInputSpace(tv_content);
        TextView confirm = (TextView) v1.findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When offline, a toast is shown and the dialog is closed. Each validation failure
                // below shows its own toast and leaves the dialog open so the user can correct the
                // value.
                if (!NetUtil.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), getString(R.string.common_net_access_error), Toast.LENGTH_SHORT).show();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    return;
                } else {
                    if (!CheckUtil.isNumberChar(tv_content.getText().toString())) {
                        Toast.makeText(getActivity(), getString(R.string.health_steps_hint_1), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // More than 6 characters is rejected, so the largest accepted target is
                    // 999999. That value fits the Integer.parseInt call made when the device
                    // confirms.
                    if (tv_content.getText().toString().length() > 6) {
                        Toast.makeText(getActivity(), getString(R.string.health_steps_hint_2), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(tv_content.getText().toString())) {
                        Toast.makeText(getActivity(), getString(R.string.health_steps_hint_3), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Only input that passes every check is stored and sent. The ring is not
                    // redrawn here but when the success event arrives.
                    totalStep = tv_content.getText().toString();
                    setTargetStep(totalStep);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
        TextView cancel = (TextView) v1.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // Width is 300 dp converted to pixels, height wraps the content, and the dialog is
        // centred. setLayout is called after setContentView so the size applies to the filled
        // window.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = QuanjiakanUtil.dip2px(getActivity(), 300);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.setContentView(v1);
        dialog.getWindow().setLayout(params.width, params.height);
        dialog.show();
    }

    //设置步数目标数
    private void setTargetStep(String totalStep) {
        // Returns silently until one of the runtime callbacks has built both beans.
        if (runTime1 == null || resultBean1 == null) {
            return;
        }
        // Only the target changes. All other runtime fields go out with the values last filled in
        // by the runtime request, or with the defaults set on its failure.
        runTime1.setTagetStep(totalStep + "");
        resultBean1.setRunTime(runTime1);
        Gson gson = new Gson();
        String json = gson.toJson(resultBean1);
        LogUtil.e("设置目标步数json-----" + json);
        // The device's reply comes back as a TagetStepEvent to handleNativeDataResult.
        NattyClientHelper.getInstance().sendCommonReq(deviceId, json, getActivity());
    }

    /**
     * Runs on the main thread, and only while registered between onStart and onStop. The helper's
     * dialog is dismissed first, whatever the outcome.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNativeDataResult(TagetStepEvent event) {
        NattyClientHelper.getInstance().dismissDialog();
        if (event.getJson() != null) {
            try {
                JSONObject jo = new JSONObject(event.getJson());
                LogUtil.e(event.getJson());
                // The results object, keyed by DeviceConstants.getRESULTS(), must hold both Code
                // and Message before the reply is parsed into ResultBean.
                if (jo.has(DeviceConstants.getRESULTS()) && jo.getJSONObject(DeviceConstants.getRESULTS()).has("Code")  && jo.getJSONObject(DeviceConstants.getRESULTS()).has("Message")) {
                    ResultBean bean = GsonUtil.fromJson(event.getJson(), ResultBean.class);
                        // Success needs Code "200", Message "Success" and button 1. The ring is
                        // then redrawn with totalStep, which the dialog limited to at most six
                        // digits, and the current steps.
                        if (bean.getResult().getCode().equals("200")&& bean.getResult().getMessage().equals("Success")&&button==1){
                            BaseApplication.getInstances().toast(getActivity(),getString(R.string.class_disable_result_set_success));
                            stepArcOldView.setCurrentCount(Integer.parseInt(totalStep), (int) steps);
                        }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A null json is shown as a failure toast.
            Toast.makeText(getActivity(), getString(R.string.work_rest_hint_5), Toast.LENGTH_SHORT).show();
        }
        // Reset on every path, including parse failures, so a later event without a tap cannot
        // redraw the ring.
        button = -1;
    }

    /**
     * The chosen tab gets white text and the _sel background; the other two get font_666666 and
     * _nor. Then setFragmentNew switches the child. Any other value matches no case and changes
     * nothing.
     */
    private void setClickType(int fragmenttype) {

        switch (fragmenttype) {
            case TYPE_ONEDAY:

                tv_oneday.setTextColor(getActivity().getResources().getColor(R.color.white));
                tv_sevenday.setTextColor(getActivity().getResources().getColor(R.color.font_666666));
                tv_threetyday.setTextColor(getActivity().getResources().getColor(R.color.font_666666));

                tv_oneday.setBackgroundResource(R.drawable.health_dynamic_round_sel);
                tv_sevenday.setBackgroundResource(R.drawable.health_dynamic_round_nor);
                tv_threetyday.setBackgroundResource(R.drawable.health_dynamic_round_nor);


                setFragmentNew(TYPE_ONEDAY);
                break;
            case TYPE_SEVENDAY:
                tv_oneday.setTextColor(getActivity().getResources().getColor(R.color.font_666666));
                tv_sevenday.setTextColor(getActivity().getResources().getColor(R.color.white));
                tv_threetyday.setTextColor(getActivity().getResources().getColor(R.color.font_666666));

                tv_oneday.setBackgroundResource(R.drawable.health_dynamic_round_nor);
                tv_sevenday.setBackgroundResource(R.drawable.health_dynamic_round_sel);
                tv_threetyday.setBackgroundResource(R.drawable.health_dynamic_round_nor);


                setFragmentNew(TYPE_SEVENDAY);
                break;
            case TYPE_THREETYDAY:
                tv_oneday.setTextColor(getActivity().getResources().getColor(R.color.font_666666));
                tv_sevenday.setTextColor(getActivity().getResources().getColor(R.color.font_666666));
                tv_threetyday.setTextColor(getActivity().getResources().getColor(R.color.white));

                tv_oneday.setBackgroundResource(R.drawable.health_dynamic_round_nor);
                tv_sevenday.setBackgroundResource(R.drawable.health_dynamic_round_nor);
                tv_threetyday.setBackgroundResource(R.drawable.health_dynamic_round_sel);



                setFragmentNew(TYPE_THREETYDAY);
                break;
        }
    }


    /**
     * 开启Fragment事务,
     */
    public void startFragmentTransaction() {
        // A committed transaction cannot be reused, so each call begins a new one. setFragmentNew
        // calls this again after hideOther has committed.
        if (fragmentManager == null) {
            fragmentManager = getChildFragmentManager();
        }
        fragmentTransaction = fragmentManager.beginTransaction();
    }

    /**
     * @param pos 需要隐藏的tab
     */
    public void hideOther(int pos) {
        // When the tab's fragment has been created, it is looked up by its class-name tag, hidden
        // and committed. When it has not, the empty transaction is committed. A pos of 0 matches
        // no case, so that transaction is left uncommitted and later replaced.
        switch (pos) {
            case TYPE_ONEDAY:
                if (stepOneDayFragment != null) {
                    stepOneDayFragment = (StepOneDayFragment) fragmentManager.findFragmentByTag(StepOneDayFragment.class.getSimpleName());
                    fragmentTransaction.hide(stepOneDayFragment);
                    fragmentTransaction.commit();
                } else {
                    fragmentTransaction.commit();
                }
                break;
            case TYPE_SEVENDAY:

                if (stepSevenDayFragment != null) {
                    stepSevenDayFragment = (StepSevenDayFragment) fragmentManager.findFragmentByTag(StepSevenDayFragment.class.getSimpleName());
                    fragmentTransaction.hide(stepSevenDayFragment);
                    fragmentTransaction.commit();
                } else {
                    fragmentTransaction.commit();
                }
                break;
            case TYPE_THREETYDAY:
                if (stepThreetyFragment != null) {
                    stepThreetyFragment = (StepThreetyFragment) fragmentManager.findFragmentByTag(StepThreetyFragment.class.getSimpleName());
                    fragmentTransaction.hide(stepThreetyFragment);
                    fragmentTransaction.commit();
                } else {
                    fragmentTransaction.commit();
                }
                break;

        }
    }


    /**
     * 切换tab时新的方式
     *
     * @param pos
     */
    private void setFragmentNew(int pos) {

        // The bundle is used only when the chosen fragment is first created.
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        switch (pos) {
            case TYPE_ONEDAY:
                // Re-selecting the tab already shown returns here, so no transaction starts.
                if (currentFragment == TYPE_ONEDAY) {//防止重复点击
                    return;
                }
                // The first transaction is used and committed by hideOther. The second one adds or
                // shows the chosen fragment. Switching from one-day to seven-day thus commits a
                // hide of StepOneDayFragment, then an add of StepSevenDayFragment, and sets
                // currentFragment to 2.
                startFragmentTransaction();
                hideOther(currentFragment);
                startFragmentTransaction();
                // The first visit creates the fragment and adds it under its class simple name.
                // Later visits find it by that tag and show it, so it keeps its earlier state.
                if (stepOneDayFragment == null) {
                    stepOneDayFragment = new StepOneDayFragment();
//                一日步数
                    stepOneDayFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.fl_step, stepOneDayFragment, StepOneDayFragment.class.getSimpleName());
                } else {
                    stepOneDayFragment = (StepOneDayFragment) fragmentManager.findFragmentByTag(StepOneDayFragment.class.getSimpleName());
                    fragmentTransaction.show(stepOneDayFragment);
                }
                currentFragment = TYPE_ONEDAY;
                fragmentTransaction.commit();
                break;
            case TYPE_SEVENDAY:
                if (currentFragment == TYPE_SEVENDAY) {//防止重复点击
                    return;
                }
                startFragmentTransaction();
                hideOther(currentFragment);
                startFragmentTransaction();
                if (stepSevenDayFragment == null) {
                    stepSevenDayFragment = new StepSevenDayFragment();
//                7日步数
                    stepSevenDayFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.fl_step, stepSevenDayFragment, StepSevenDayFragment.class.getSimpleName());
                } else {
                    stepSevenDayFragment = (StepSevenDayFragment) fragmentManager.findFragmentByTag(StepSevenDayFragment.class.getSimpleName());
                    fragmentTransaction.show(stepSevenDayFragment);
                }
                currentFragment = TYPE_SEVENDAY;
                fragmentTransaction.commit();
                break;
            case TYPE_THREETYDAY:
                if (currentFragment == TYPE_THREETYDAY) {//防止重复点击
                    return;
                }
                startFragmentTransaction();
                hideOther(currentFragment);
                startFragmentTransaction();
                if (stepThreetyFragment == null) {
//                30日步数
                    stepThreetyFragment = new StepThreetyFragment();
                    stepThreetyFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.fl_step, stepThreetyFragment, StepThreetyFragment.class.getSimpleName());
                } else {
                    stepThreetyFragment = (StepThreetyFragment) fragmentManager.findFragmentByTag(StepThreetyFragment.class.getSimpleName());
                    fragmentTransaction.show(stepThreetyFragment);
                }
                currentFragment = TYPE_THREETYDAY;
                fragmentTransaction.commit();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so device replies are handled only
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyHandler.cancelTask();
    }
}
