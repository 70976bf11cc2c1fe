/*
 * Shows a device's step count against its step target and lets the user change that target. On
 * each resume, getData fetches the live step count and then, nested inside that success, the
 * device run-time parameters. Those parameters are kept in resultBean1 and runTime1, rendered as
 * the target label and percentage, and later reused as the payload when a new target is sent. A
 * new target goes out through NattyClientHelper, and the device's reply comes back as a
 * TagetStepEvent on the main thread. Three tabs swap one-day, seven-day and thirty-day child
 * fragments inside fl_step by hiding and showing cached instances.
 */
package com.privanor.activity.index.watch_old.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privanor.activity.index.contact.bean.ResultBean;
import com.privanor.activity.index.contact.bean.TagetStepEvent;
import com.privanor.base.BaseApplication;
import com.privanor.base.BaseFragment;
import com.privanor.constants.DeviceConstants;
import com.privanor.entity.result.RuntimeResultBean;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.util.CheckUtil;
import com.privanor.util.EditTextFilter;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.GsonUtil;
import com.privanor.util.LogUtil;
import com.privanor.util.QuanjiakanUtil;
import com.privanor.util.entity_util.NetUtil;
import com.privanor.util.media.NattyClientHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pingantong.main.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for one device, whose id is read from the arguments that newInstance puts in place.
 */
public class HealthStepMvpFragment extends BaseFragment {
    @BindView(R.id.tv_steps)
    TextView tvSteps;
    @BindView(R.id.tv_proportion)
    TextView tvProportion;
    @BindView(R.id.pb_proportion)
    ProgressBar pbProportion;

    @BindView(R.id.tv_oneday)
    TextView tvOneday;
    @BindView(R.id.ll_oneday)
    LinearLayout llOneday;
    @BindView(R.id.tv_sevenday)
    TextView tvSevenday;
    @BindView(R.id.ll_sevenday)
    LinearLayout llSevenday;
    @BindView(R.id.tv_threetyday)
    TextView tvThreetyday;
    @BindView(R.id.ll_threetyday)
    LinearLayout llThreetyday;

    @BindView(R.id.iv_step_gif)
    ImageView ivStepGif;
    @BindView(R.id.tv_edit_step)
    TextView tvEditStep;

    private View view;
    private String deviceId;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Type of the child fragment now shown; 0 means none has been shown yet, so the first
     * setClickType call is never skipped by the same-type guard.
     */
    private int currentFragment = 0;
    /**
     * Tab type codes; they are matched in setClickType, hideOther and setFragmentNew.
     */
    private final int TYPE_ONEDAY = 1;
    private final int TYPE_SEVENDAY = 2;
    private final int TYPE_THREETYDAY = 3;

    /**
     * Cached child fragments, created at most once each and then only shown or hidden.
     */
    private StepOneDayFragment stepOneDayFragment;
    private StepSevenDayFragment stepSevenDayFragment;
    private StepThreetyFragment stepThreetyFragment;

    @BindView(R.id.fl_step)
    FrameLayout flStep;
    @BindView(R.id.ll_fragment)
    LinearLayout llFragment;

    /**
     * Step count from the last successful live-step fetch; the run-time callback reads it to
     * compute the completion percentage.
     */
    private long steps; //总步数
    /**
     * Target the user last confirmed in the dialog; handleNativeDataResult parses it again to
     * update the label after the device confirms.
     */
    private String totalStep;
    private android.app.Dialog dialog;

    /**
     * 设备运行参数
     */
    private RuntimeResultBean.ResultsBean resultBean1;
    /**
     * Run-time parameters stay null until the nested run-time request in getData finishes, whether
     * it succeeds with an object or fails. setTargetStep cannot send anything without them.
     */
    private RuntimeResultBean.ResultsBean.RunTimeBean runTime1;

    /**
     * The device id is stored under "deviceid_imei", the key that initView reads.
     */
    public static HealthStepMvpFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("deviceid_imei", deviceId);
        HealthStepMvpFragment facilityFragment = new HealthStepMvpFragment();
        facilityFragment.setArguments(args);
        return facilityFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is cached, so a fragment whose view is recreated reuses the same view
        // tree instead of inflating again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_health_step, container,
                    false);
        }
        /*缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除*/
        ViewGroup parent = (ViewGroup) view.getParent();
        // A cached view may still be attached to its old container; it must be detached before
        // being returned, or the framework rejects adding a view that already has a parent.
        if (parent != null) {
            parent.removeView(view);
        }

        // Binding and initView run on every onCreateView call, including when the cached view is
        // reused, so click listeners are set again each time.
        ButterKnife.bind(this, view);
        initView();

        return view;
    }

    private void initView() {
        // The arguments bundle is read without a null check, so the fragment must be created
        // through newInstance.
        deviceId = getArguments().getString("deviceid_imei");

        llOneday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClickType(TYPE_ONEDAY);
            }
        });

        llSevenday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClickType(TYPE_SEVENDAY);
            }
        });

        llThreetyday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClickType(TYPE_THREETYDAY);
            }
        });

        // Selects the one-day tab at start; because currentFragment is still 0, this adds the
        // one-day child fragment.
        setClickType(TYPE_ONEDAY);

        // Plays the step animation as a GIF and caches the decoded source on disk.
        Glide.with(this).load(R.drawable.gif_step).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivStepGif);

        tvEditStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks that the next device reply comes from a user edit, so the handler may show
                // success and update the label.
                button = 1;
                showInputDialog();
            }
        });

    }

    /**
     * Builds a fresh dialog on each tap and replaces the dialog field, which the confirm and
     * cancel handlers then dismiss.
     */
    private void showInputDialog() {
        dialog = new Dialog(getActivity(),R.style.ShareDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_set_totalstep, null);
        final EditText tv_content = (EditText) view.findViewById(R.id.tv_content);
        EditTextFilter.setEditTextInhibitInputSpace(tv_content);
        TextView tv_confirm = (TextView) view.findViewById(R.id.btn_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, the dialog is closed after the toast rather than left open, and
                // nothing is sent.
                if (!NetUtil.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), getString(R.string.common_net_access_error), Toast.LENGTH_SHORT).show();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    return;
                }

                // Checks run in this order: the character check first, then a length above six
                // characters (so the largest accepted target is 999999), then emptiness. For
                // example, "1234567" passes the first check and is rejected by the length check.
                if (!CheckUtil.isNumberChar(tv_content.getText().toString())) {
                    Toast.makeText(getActivity(), getString(R.string.health_steps_hint_1), Toast.LENGTH_SHORT).show();
                    return;
                } else if (tv_content.getText().toString().length() > 6){
                    Toast.makeText(getActivity(), getString(R.string.health_steps_hint_2), Toast.LENGTH_SHORT).show();
                    return;
                }else if (TextUtils.isEmpty(tv_content.getText().toString())){
                    Toast.makeText(getActivity(), getString(R.string.health_steps_hint_3), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stored in the field as well as passed on, because the event handler needs the
                // value after the reply arrives.
                totalStep = tv_content.getText().toString();
                setTargetStep(totalStep);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        TextView tv_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Sizes the dialog to 300dp, converted to pixels, by the content's height, centred on the
        // screen.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = QuanjiakanUtil.dip2px(getActivity(), 300);
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.setContentView(view);
        dialog.getWindow().setLayout(lp.width,
                lp.height);
        dialog.show();
    }

    // 将目标步数下发给设备，并刷新数据
    private void setTargetStep(final String totalStep) {
        // If the run-time parameters are not loaded yet, the entered target is not sent. The
        // pending-edit flag is cleared so that a later reply will not report success, and the data
        // is fetched again.
        if (runTime1 == null || resultBean1 == null) {
            button = -1;
            getData();
            return;
        }
        // Only the target field changes; the rest of the run-time bean is whatever the last fetch
        // or its error defaults set. The whole bean is serialized with Gson and sent as the device
        // command, and the reply arrives later as a TagetStepEvent.
        runTime1.setTagetStep(totalStep+"");
        resultBean1.setRunTime(runTime1);
        Gson gson = new Gson();
        String contens = gson.toJson(resultBean1);
        LogUtil.e("设置目标步数json"+"-----"+contens);
        NattyClientHelper.getInstance().sendCommonReq(deviceId,contens,getActivity());

        // Refetches steps and parameters right away; the label may show the old target until the
        // device has applied the new one.
        getData();
    }

    /**
     * 1 while a user-initiated target change awaits its reply, -1 otherwise; the event handler
     * always resets it to -1.
     */
    private int button = -1;
    /**
     * Delivered on the main thread, and only while registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNativeDataResult(TagetStepEvent event) {
        // Closes any progress dialog NattyClientHelper showed, whatever the outcome.
        NattyClientHelper.getInstance().dismissDialog();
        if (event.getJson()!=null) {
            try {
                JSONObject jsonObject = new JSONObject(event.getJson());
                LogUtil.e(event.getJson());
                // Only parses the payload when the results object exists and carries both Code and
                // Message; otherwise the reply is ignored silently.
                if (jsonObject.has(DeviceConstants.getRESULTS())&&jsonObject.getJSONObject(DeviceConstants.getRESULTS()).has("Code")
                        &&jsonObject.getJSONObject(DeviceConstants.getRESULTS()).has("Message")){
                    ResultBean resultBean = GsonUtil.fromJson(event.getJson(), ResultBean.class);
                    // Success needs Code "200" and Message "Success" exactly. The toast and label
                    // update happen only for a pending user edit (button == 1).
                    if (resultBean.getResult().getCode().equals("200")&&resultBean.getResult().getMessage().equals("Success")) {
                        if (button == 1){
                            BaseApplication.getInstances().toast(getActivity(),getString(R.string.class_disable_result_set_success));
                            // totalStep passed the checks of at most six characters, so parseInt
                            // fits an int and drops leading zeros: "008000" shows as 8000.
                            tvEditStep.setText("目标"+Integer.parseInt(totalStep)+"步");
                        }
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }  else{
            // A reply without JSON is reported to the user as a failure toast.
            Toast.makeText(getActivity(),getString(R.string.work_rest_hint_5),Toast.LENGTH_SHORT).show();
        }

        // Cleared on every reply, so a later unrelated reply cannot reuse the success path.
        button = -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes every time the fragment returns to the foreground, which also reloads the
        // run-time parameters needed for sending a target.
        getData();
    }

    private void getData() {
        // The live-step URL is the base address with the device id appended directly.
        HttpHelper.getInstance().doRequest(getActivity(), HttpUrls.getStepsRealTimeByold() + deviceId, 2, null, true, new INetWorkCallBack() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onNext(String data) {
                try {
                    // The payload must have an "object" holding calorie, mileage and steps. If any
                    // is missing, nothing is updated and the run-time request is not made.
                    JSONObject results = new JSONObject(data).getJSONObject("object");

                    if (results.has("calorie") && results.has("mileage") && results.has("steps")){
                        steps = results.getLong("steps");

                        // A positive count is shown here while the percentage waits for the nested
                        // run-time response. A zero or negative count resets the label, the
                        // percentage and the progress bar to zero at once.
                        if (steps > 0) {
                            tvSteps.setText(steps + "步");
                        } else {
                            tvSteps.setText("0步");
                            tvProportion.setText("目标已完成0%");
                            pbProportion.setProgress(0);
                        }
                        /**
                         * 设备运行参数
                         */
                        HttpHelper.getInstance().doRequest(HttpUrls.getRunTimeData()+"&imei="+deviceId, 2, null, new INetWorkCallBack() {

                            @Override
                            public void onNext(String data) {
                                JsonObject jo = new GsonParseUtil(data).getJsonObject();
                                JsonObject runTime = jo.getAsJsonObject("object");
                                // Without an "object", the previous parameter beans are kept
                                // unchanged.
                                if (runTime != null) {
                                    // New beans replace the old ones, so any field missing from
                                    // this response is left unset rather than carried over.
                                    resultBean1 = new RuntimeResultBean.ResultsBean();
                                    runTime1 = new RuntimeResultBean.ResultsBean.RunTimeBean();
                                    resultBean1.setIMEI(deviceId);
                                    resultBean1.setCategory("RunTime");

                                    // Auto-connection and loss-report are copied only when they
                                    // equal "1"; other values leave those fields unset.
                                    if (runTime.has("autoconn")) {
                                        if ("1".equals(runTime.get("autoconn").getAsString())){
                                            runTime1.setAutoConnection(runTime.get("autoconn").getAsString());
                                        }

                                    }
                                    if (runTime.has("lossReport")) {
                                        if ("1".equals(runTime.get("lossReport").getAsString())){
                                            runTime1.setLossReport(runTime.get("lossReport").getAsString());
                                        }
                                    }
                                    if (runTime.has("lightPanel")) {
                                        runTime1.setLightPanel(runTime.get("lightPanel").getAsString());
                                    }
                                    if (runTime.has("bell")) {
                                        String str = runTime.get("bell").getAsString();
                                        // A bell value of the literal text "(null)" is treated as
                                        // absent.
                                        if (!"(null)".equals(str)){
                                            runTime1.setWatchBell(runTime.get("bell").getAsString());
                                        }
                                    }
                                    if (runTime.has("model")) {
                                        // The model is also stored application-wide for this
                                        // device, not only in the bean.
                                        BaseApplication.getInstances().setMode(runTime.get("model").getAsString(), deviceId);
                                        runTime1.setModel(runTime.get("model").getAsString());
                                    }
                                    // Percentage uses integer division on steps * 100 / target.
                                    // For example, 3250 steps with a 5000 target gives 325000 /
                                    // 5000 = 65%, and 6000 steps gives 120%. Both must be
                                    // positive, which avoids dividing by zero.
                                    if (runTime.has("targetStep")) {
                                        int step = runTime.get("targetStep").getAsInt();
                                        runTime1.setTagetStep(runTime.get("targetStep").getAsString());
                                        tvEditStep.setText("目标"+step+"步");
                                        if (steps>0&&step > 0) {
                                            int percent = (int) (steps * 100 / step);
                                            tvProportion.setText("目标已完成" + percent + "%");
                                            pbProportion.setProgress(percent);
                                        }
                                    }
                                    // Power saving is sent as "1" whatever the server returned.
                                    runTime1.setPowerSaving("1");
                                }
                            }

                            @Override
                            public void onErro(String erro) {
                                // When the run-time request fails, fixed default parameters are
                                // built so that a target can still be sent. The application-wide
                                // mode is set to "2" while the bean's model is "3".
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
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErro(String erro) {
                // Only the outer step request reports errors to the user; the nested request's
                // failure is silent.
                BaseApplication.getInstances().toast(getActivity(), erro);
            }
        });
    }

    /**
     * Highlights the chosen tab in white on the selected background, greys the other two, and then
     * swaps the child fragment.
     */
    private void setClickType(int type) {
        switch (type) {
            case TYPE_ONEDAY:
                tvOneday.setTextColor(getActivity().getResources().getColor(R.color.white));
                tvSevenday.setTextColor(getActivity().getResources().getColor(R.color.font_666666));
                tvThreetyday.setTextColor(getActivity().getResources().getColor(R.color.font_666666));
                tvOneday.setBackgroundResource(R.drawable.health_dynamic_round_sel);
                tvSevenday.setBackgroundResource(R.drawable.health_dynamic_round_nor);
                tvThreetyday.setBackgroundResource(R.drawable.health_dynamic_round_nor);
                setFragmentNew(TYPE_ONEDAY);
                break;
            case TYPE_SEVENDAY:
                tvOneday.setTextColor(getActivity().getResources().getColor(R.color.font_666666));
                tvSevenday.setTextColor(getActivity().getResources().getColor(R.color.white));
                tvThreetyday.setTextColor(getActivity().getResources().getColor(R.color.font_666666));
                tvOneday.setBackgroundResource(R.drawable.health_dynamic_round_nor);
                tvSevenday.setBackgroundResource(R.drawable.health_dynamic_round_sel);
                tvThreetyday.setBackgroundResource(R.drawable.health_dynamic_round_nor);
                setFragmentNew(TYPE_SEVENDAY);
                break;
            case TYPE_THREETYDAY:
                tvOneday.setTextColor(getActivity().getResources().getColor(R.color.font_666666));
                tvSevenday.setTextColor(getActivity().getResources().getColor(R.color.font_666666));
                tvThreetyday.setTextColor(getActivity().getResources().getColor(R.color.white));
                tvOneday.setBackgroundResource(R.drawable.health_dynamic_round_nor);
                tvSevenday.setBackgroundResource(R.drawable.health_dynamic_round_nor);
                tvThreetyday.setBackgroundResource(R.drawable.health_dynamic_round_sel);
                setFragmentNew(TYPE_THREETYDAY);
                break;
        }
    }


    /**
     * The child fragment manager is fetched once. A new transaction is begun on each call and
     * stored in the field, because a committed transaction cannot be reused.
     */
    public void startFragmentTransaction() {
        if (fragmentManager == null) {
            fragmentManager = getChildFragmentManager();
        }
        fragmentTransaction = fragmentManager.beginTransaction();
    }

    /**
     * 隐藏fragment
     */
    public void hideOther(int tag) {
        // Hides and commits the fragment of the given type. For type 0 (nothing shown yet), no
        // case matches and the begun transaction is never committed.
        switch (tag) {
            case TYPE_ONEDAY:
                if (stepOneDayFragment != null) {
                    // Looks the instance up again by the tag setFragmentNew gave it, which is the
                    // class's simple name.
                    stepOneDayFragment = (StepOneDayFragment) fragmentManager
                            .findFragmentByTag(StepOneDayFragment.class
                                    .getSimpleName());
                    fragmentTransaction.hide(stepOneDayFragment);
                    fragmentTransaction.commit();
                } else {
                    // When that fragment was never created, an empty transaction is still
                    // committed.
                    fragmentTransaction.commit();
                }
                break;
            case TYPE_SEVENDAY:
                if (stepSevenDayFragment != null) {
                    stepSevenDayFragment = (StepSevenDayFragment) fragmentManager
                            .findFragmentByTag(StepSevenDayFragment.class
                                    .getSimpleName());
                    fragmentTransaction.hide(stepSevenDayFragment);
                    fragmentTransaction.commit();
                } else {
                    fragmentTransaction.commit();
                }
                break;
            case TYPE_THREETYDAY:
                if (stepThreetyFragment != null) {
                    stepThreetyFragment = (StepThreetyFragment) fragmentManager
                            .findFragmentByTag(StepThreetyFragment.class
                                    .getSimpleName());
                    fragmentTransaction.hide(stepThreetyFragment);
                    fragmentTransaction.commit();
                } else {
                    fragmentTransaction.commit();
                }
                break;
        }
    }

    /**
     * Order matters: begin a transaction, hide the current fragment (hideOther commits it), then
     * begin a second transaction for the add or show, because the first one is already used.
     */
    private void setFragmentNew(int type) {
        Bundle args = new Bundle();
        // Child fragments receive the id under "deviceId", a different key from the one this
        // fragment uses.
        args.putString("deviceId",deviceId);
        switch (type) {
            case TYPE_ONEDAY:
                // Tapping the tab already shown does nothing, so the fragment is not hidden and
                // re-added.
                if (currentFragment == TYPE_ONEDAY)
                    return;

                startFragmentTransaction();
                hideOther(currentFragment);
                startFragmentTransaction();
                // The first selection adds the fragment with its class-name tag; later selections
                // find it by that tag and show it.
                if (stepOneDayFragment == null) {
                    stepOneDayFragment = new StepOneDayFragment();
                    stepOneDayFragment.setArguments(args);
                    fragmentTransaction.add(R.id.fl_step,
                            stepOneDayFragment, StepOneDayFragment.class.getSimpleName());
                } else {
                    stepOneDayFragment = (StepOneDayFragment) fragmentManager
                            .findFragmentByTag(StepOneDayFragment.class
                                    .getSimpleName());
                    fragmentTransaction.show(stepOneDayFragment);
                }
                // Recorded before the commit so the next switch knows which fragment to hide.
                currentFragment = TYPE_ONEDAY;
                fragmentTransaction.commit();
                break;
            case TYPE_SEVENDAY:
                if (currentFragment == TYPE_SEVENDAY)
                    return;
                startFragmentTransaction();
                hideOther(currentFragment);
                startFragmentTransaction();
                if (stepSevenDayFragment == null) {
                    stepSevenDayFragment = new StepSevenDayFragment();
                    stepSevenDayFragment.setArguments(args);
                    fragmentTransaction.add(R.id.fl_step,
                            stepSevenDayFragment, StepSevenDayFragment.class.getSimpleName());
                } else {
                    stepSevenDayFragment = (StepSevenDayFragment) fragmentManager
                            .findFragmentByTag(StepSevenDayFragment.class
                                    .getSimpleName());
                    fragmentTransaction.show(stepSevenDayFragment);
                }
                // Same flow as the one-day case, for the seven-day fragment.
                currentFragment = TYPE_SEVENDAY;
                fragmentTransaction.commit();
                break;
            case TYPE_THREETYDAY:
                if (currentFragment == TYPE_THREETYDAY)
                    return;
                startFragmentTransaction();
                hideOther(currentFragment);
                startFragmentTransaction();
                if (stepThreetyFragment == null) {
                    stepThreetyFragment = new StepThreetyFragment();
                    stepThreetyFragment.setArguments(args);
                    fragmentTransaction.add(R.id.fl_step,
                            stepThreetyFragment, StepThreetyFragment.class.getSimpleName());
                } else {
                    stepThreetyFragment = (StepThreetyFragment) fragmentManager
                            .findFragmentByTag(StepThreetyFragment.class
                                    .getSimpleName());
                    fragmentTransaction.show(stepThreetyFragment);
                }
                // Same flow, for the thirty-day fragment.
                currentFragment = TYPE_THREETYDAY;
                fragmentTransaction.commit();
                break;
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        // Receives device replies only while started; unregistering in onStop drops any reply that
        // arrives while the fragment is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
