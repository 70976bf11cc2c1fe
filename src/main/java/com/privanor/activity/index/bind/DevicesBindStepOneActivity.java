/*
 * First step of binding a watch: the user types or scans a 15-character IMEI, and the server
 * decides whether the device goes straight to DevicesBindStepTwoActivity or first through an
 * activation web page. Scanning needs camera permission and returns through request code 1010,
 * which fills the input field. Submitting checks the length and calls checkIMEI. An activation
 * page returns through 1013, which calls recheckIMEI with the same input, and step two returns
 * through 1014, where RESULT_OK closes this screen too. The activity is registered on the default
 * EventBus only between onStart and onStop.
 */
package com.privanor.activity.index.bind;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privanor.activity.common.CommonWebEntryActivity;
import com.privanor.activity.common.CommonWebEntryActivity_kitkat;
import com.privanor.activity.common.CommonWebEntryActivity_kitkat2;
import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.dialog.BindGuideDialog;
import com.privanor.dialog.BindRelativeResultDialog;
import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.entity.CommonNattyData;
import com.privanor.interfaces.PermissionsResultListener;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.ToastUtil;
import com.pingantong.main.R;
import com.zxing.qrcode.BindDeviceActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DevicesBindStepOneActivity extends BaseActivity {


    @BindView(R.id.ibtn_menu)
    ImageButton ibtnMenu;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.bind_device_id)
    TextView bindDeviceId; // 绑定设备编号
    @BindView(R.id.bind_device_scan_2dcode)
    TextView bindDeviceScan2dcode; // 点击扫描2d码连接
    @BindView(R.id.bind_device_2dcode_value)
    EditText bindDevice2dcodeValue; // 二维码编号输入框
    @BindView(R.id.btn_submit)
    Button btnSubmit;   // 提交
    @BindView(R.id.inputline)
    RelativeLayout inputline;
    @BindView(R.id.more)
    TextView more;

    /**
     * IMEI captured when a submit passes the checks. The step-two and old-watch intents use this
     * copy, so recheckIMEI depends on an earlier submit having set it.
     */
    private String imeiString;

    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    /**
     * Kept so that showBindRelativeDialog can close the open dialog instead of stacking a second
     * one.
     */
    private BindRelativeResultDialog mBindRelativeDialog;
    /**
     * showGuideDialog clears this reference on dismiss, so the next call builds a fresh dialog.
     */
    private Dialog mGuideDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry even though the screen holds an input field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.layout_201708_watch_bind_step_one);
        ButterKnife.bind(this);

        initTitle();
    }

    public void initTitle() {

        ibtnBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        // The menu button is hidden, so the guide dialog reached through ibtn_menu is not offered
        // here, while its icon is still set in advance.
        ibtnMenu.setVisibility(View.GONE);
        ibtnMenu.setImageResource(R.drawable.binding_ico_tips);
        tvTitle.setText(R.string.bind_device_step_one_title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getInstances().setCurrentActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Sends a location Get request to the device over the Natty client, addressed by the IMEI read
     * as a hexadecimal number. A 15-digit IMEI is at most 60 bits, so it fits in a long. The
     * method returns silently when the SDK is not connected, and a character that is not hex makes
     * parseLong throw, which the catch block only prints.
     */
    public void getLocation(String imeiString) {
        try {
            if (!BaseApplication.getInstances().isSDKConnected()) {

                return;
            }

            JSONObject object = new JSONObject();
            long DeviceId = Long.parseLong(imeiString, 16);
            object.put("IMEI", imeiString);
            object.put("Action", "Get");
            object.put("Category", "Location");

            // The payload is the JSON text as bytes, sent with its length to the device id
            // computed above.
            BaseApplication.getInstances().getNattyClient().ntyDataRouteClient(DeviceId, object.toString().getBytes(),
                    object.toString().length());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1010:

                // Only a successful scan is handled; a cancelled scan leaves the field as it was.
                if (resultCode == RESULT_OK) {
                    String message = data.getStringExtra("BindDeviceActivity_IMEI");

                    if (message == null || message.length() <= 0) {

                        // 无法解码
                        Toast.makeText(this, getString(R.string.hint_device_bind_error_2d_code_decode), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (message.lastIndexOf("IMEI=") >= 0 || message.toLowerCase().lastIndexOf("imei=") >= 0 || message.length() == 15) {

                        if (message.lastIndexOf("IMEI=") >= 0) {
                            // Takes at most 15 characters after the last marker. For
                            // "a?IMEI=123456789012345&x=1" the marker sits at index 2, so the
                            // substring runs from 7 to 22. A shorter tail is cut at the end of the
                            // string and is caught later by the submit length check.
                            bindDevice2dcodeValue.setText(message.substring(message.lastIndexOf("IMEI=") + 5, Math.min(message.lastIndexOf("IMEI=") + 20, message.length())));
                        }
                        else if (message.toLowerCase().lastIndexOf("imei=") >= 0) {
                            // Same extraction for a marker in another casing: the index is found
                            // in the lower-cased copy and applied to the original text.
                            bindDevice2dcodeValue.setText(message.substring(message.toLowerCase().lastIndexOf("imei=") + 5, Math.min(message.toLowerCase().lastIndexOf("imei=") + 20, message.length())));
                        }
                        else {
                            bindDevice2dcodeValue.setText(message);
                        }
                    }
                    else {

                        // 2D码错误
                        Toast.makeText(this, getString(R.string.hint_device_bind_error_2d_code), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                break;

            case 1013:

                // Runs on any result from the activation page, not only RESULT_OK, so the server
                // is asked again whether activation succeeded.
                recheckIMEI();
                break;

            case 1014:

                if (resultCode == RESULT_OK) {
                    // When step two finishes with RESULT_OK, this step closes too, so the user
                    // does not come back to the IMEI form.
                    finish();
                }

                break;
        }
    }

    /**
     * 处理Natty回调信息
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonNattyData(CommonNattyData msg) {
        int key = msg.getType();
        switch (key) {
            case 68:

                String data = msg.getData();

                break;
        }
    }

    public void showBindRelativeDialog() {

        // Works as a toggle: a call while the dialog is showing only dismisses it, and the next
        // call builds a new one.
        if (mBindRelativeDialog != null && mBindRelativeDialog.isShowing()) {
            mBindRelativeDialog.dismiss();
            return;
        }
        mBindRelativeDialog = new BindRelativeResultDialog(this);
        mBindRelativeDialog.show();
        return;
    }

    @OnClick({R.id.ibtn_menu, R.id.btn_submit, R.id.more, R.id.bind_device_scan_2dcode, R.id.ibtn_back, 2131297862})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ibtn_back:
                finish();
                break;

            // Java still matches the specific ids below, so only ids not listed do nothing.
            default:
                break;

            case R.id.ibtn_menu:
                showGuideDialog();

                break;

            case R.id.bind_device_scan_2dcode:

                // The scanner starts only after camera permission is granted; a denial shows a
                // toast and leaves the field untouched.
                checkPermissions(getString(R.string.hint_device_bind_2d_code_scan_permission_request), new String[]{Manifest.permission.CAMERA}, new PermissionsResultListener() {
                    @Override
                    public void onPermissionGranted() {

                        // 启动扫描二维码界面
                        Intent intent = new Intent(DevicesBindStepOneActivity.this, BindDeviceActivity.class);
                        intent.putExtra("isShowHint", true);
                        startActivityForResult(intent, 1010);
                    }

                    @Override
                    public void onPermissionDenied() {

                        // 没有该权限的处理
                        ToastUtil.show(DevicesBindStepOneActivity.this, getString(R.string.hint_device_bind_2d_code_scan_permission_denied));
                    }
                });

                break;

            case R.id.btn_submit: // 提交

                imeiString = bindDevice2dcodeValue.getText().toString();
                // Empty input and input of any length other than 15 get separate hints; only an
                // exact 15-character value reaches checkIMEI.
                if (imeiString == null || imeiString.length() < 1) {

                    Toast.makeText(this, getString(R.string.bind_device_step_one_error_hint1), Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (imeiString.length() != 15) {
                    Toast.makeText(this, getString(R.string.bind_device_step_one_error_hint2), Toast.LENGTH_SHORT).show();
                    return;
                }

                checkIMEI();

                break;

            case R.id.more:
                Intent intent = new Intent(this, CommonWebEntryActivity.class);
                // Opens the about page in the in-app web screen, with a plain http URL built from
                // a string resource.
                intent.putExtra("params_url", "http://" + getString(R.string.about_web_net) + "/");
                intent.putExtra("params_title", getString(R.string.text_title_page));
                startActivity(intent);

                break;
        }

    }

    /**
     * Posts the current field text, platform "2", the session token and the member id, and shows a
     * loading dialog while MyHandler runs the task. The reply is parsed only when it starts with
     * "{"; anything else, including an empty reply, shows the interface error toast.
     */
    public void checkIMEI() {

        HashMap<String, String> params = new HashMap<>();
        params.put("imei", "" + bindDevice2dcodeValue.getText().toString());
        params.put("platform", "2");
        params.put("token", BaseApplication.getInstances().getSessionID());
        params.put("memberId",  BaseApplication.getInstances().getUserId_2());

        Task task = new Task(new HttpResponseInterface() {

            @Override
            public void handMsg(String val) {

                if (val != null && !val.equals("") && val.toLowerCase().startsWith("{")) {

                    try {
                        JSONObject json = new JSONObject(val);

                        // Requires code "200" together with an object; any other reply that parses
                        // as JSON shows the input hint.
                        if (json.has("code") && "200".equals(json.getString("code")) && json.has("object")) {

                            JSONObject object = json.getJSONObject("object");
                            // actStatus 1 skips activation and goes straight to step two with the
                            // IMEI captured at submit and the device type.
                            if (object.has("actStatus") && object.getInt("actStatus") == 1) {

                                Intent intent = new Intent(DevicesBindStepOneActivity.this, DevicesBindStepTwoActivity.class);
                                intent.putExtra("device_id", imeiString);
                                intent.putExtra("device_type", object.getInt("deviceType"));

                                // bindInfo is passed on as its JSON text only when the key exists
                                // and the text is not empty.
                                if (object.has("bindInfo") && object.getJSONObject("bindInfo") != null && object.getJSONObject("bindInfo").toString().length() > 0) {
                                    intent.putExtra("device_bind_info", object.getJSONObject("bindInfo").toString());
                                }

                                intent.putExtra("device_type", object.getInt("deviceType"));
                                startActivityForResult(intent, 1014);
                            }
                            else {

                                // Otherwise deviceType picks the route: 1 opens the child-watch
                                // activation page, 9 goes to step two anyway, and any other type
                                // opens the old-watch activation page. Both pages use request code
                                // 1013, so their return triggers recheckIMEI. A missing deviceType
                                // throws JSONException, which is only printed, so the user sees no
                                // message.
                                switch (object.getInt("deviceType")) {

                                    // 旧手表
                                    default:

                                        Intent intent = new Intent();
                                        intent.setClass(DevicesBindStepOneActivity.this, CommonWebEntryActivity_kitkat2.class);

                                        intent.putExtra("params_url", HttpUrls.oldWatchActivationByImei() + imeiString);
                                        // Both activation pages receive the trimmed field text as
                                        // the "id" extra, while the old-watch URL appends the
                                        // imeiString captured at submit.
                                        intent.putExtra("id", bindDevice2dcodeValue.getText().toString().trim());
                                        intent.putExtra("params_title", getString(R.string.device_bind_step_one_to_active));
                                        startActivityForResult(intent, 1013);

                                        break;

                                    // 儿童手表
                                    case 1:

                                        Intent intent1 = new Intent();
                                        intent1.setClass(DevicesBindStepOneActivity.this, CommonWebEntryActivity_kitkat.class);

                                        intent1.putExtra("params_url", HttpUrls.getChildWatchActivationByImei() + bindDevice2dcodeValue.getText().toString().trim());
                                        intent1.putExtra("id", bindDevice2dcodeValue.getText().toString().trim());
                                        intent1.putExtra("params_title", getString(R.string.device_bind_step_one_to_active));
                                        startActivityForResult(intent1, 1013);

                                        break;

                                    case 9:

                                        // 设备绑定第二步
                                        Intent intent2 = new Intent(DevicesBindStepOneActivity.this, DevicesBindStepTwoActivity.class);
                                        intent2.putExtra("device_id", imeiString);
                                        intent2.putExtra("device_type", object.getInt("deviceType"));
                                        // Type 9 is the only route that passes actStatus on to
                                        // step two.
                                        intent2.putExtra("actStatus", object.getInt("actStatus"));

                                        if (object.has("bindInfo") && object.getJSONObject("bindInfo") != null && object.getJSONObject("bindInfo").toString().length() > 0) {
                                            intent2.putExtra("device_bind_info", object.getJSONObject("bindInfo").toString());
                                        }

                                        startActivityForResult(intent2, 1014);

                                        break;
                                }
                            }
                        }
                        else {
                            Toast.makeText(DevicesBindStepOneActivity.this.mContext, getString(R.string.hint_device_bind_2d_code_input), Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    if (val != null && !"".equals(val)) {
                        Toast.makeText(DevicesBindStepOneActivity.this.mContext, getString(R.string.error_interface_access_error), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DevicesBindStepOneActivity.this.mContext, getString(R.string.error_interface_access_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, HttpUrls.getDeviceTypeNewPost(), params, 7, QuanjiakanDialog.getInstance().getLoadingDialog(this));
        MyHandler.putTask(this, task);
    }

    /**
     * Repeats the checkIMEI request after the activation page closes, but moves on to step two
     * only for actStatus 1 with a deviceType present. Any other outcome toasts an activation
     * failure instead of opening a page again, so the 1013 round trip does not repeat.
     */
    public void recheckIMEI() {

        HashMap<String, String> params = new HashMap<>();
        params.put("imei", "" + bindDevice2dcodeValue.getText().toString());
        params.put("platform", "2");
        params.put("token", BaseApplication.getInstances().getSessionID());
        params.put("memberId",  BaseApplication.getInstances().getUserId_2());

        Task task = new Task(new HttpResponseInterface() {

            @Override
            public void handMsg(String val) {

                if (val != null && !val.equals("") && val.toLowerCase().startsWith("{")) {

                    try {
                        JSONObject json = new JSONObject(val);

                        if (json.has("code") && "200".equals(json.getString("code")) && json.has("object")) {

                            JSONObject object = json.getJSONObject("object");
                            if (object.has("actStatus") && object.has("deviceType") && object.getInt("actStatus") == 1) {

                                // 设备绑定第二步
                                Intent intent2 = new Intent(DevicesBindStepOneActivity.this, DevicesBindStepTwoActivity.class);
                                intent2.putExtra("device_id", imeiString);
                                intent2.putExtra("device_type", object.getInt("deviceType"));

                                if (object.has("bindInfo") && object.getJSONObject("bindInfo") != null && object.getJSONObject("bindInfo").toString().length() > 0) {
                                    intent2.putExtra("device_bind_info", object.getJSONObject("bindInfo").toString());
                                }

                                intent2.putExtra("device_type", object.getInt("deviceType"));
                                startActivityForResult(intent2, 1014);
                            }
                            else {
                                BaseApplication.getInstances().toast(DevicesBindStepOneActivity.this, getString(R.string.hint_device_active_failure));
                            }
                        }
                        else if (json.has("code") && "201".equals(json.getString("code"))) {
                            Toast.makeText(DevicesBindStepOneActivity.this,  getString(R.string.hint_device_bind_2d_code_input_error), Toast.LENGTH_SHORT).show();
                        }
                        else if (json.has("message")){
                            Toast.makeText(DevicesBindStepOneActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(DevicesBindStepOneActivity.this, getString(R.string.error_interface_access_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    if (val != null && !"".equals(val)) {
                        Toast.makeText(DevicesBindStepOneActivity.this, getString(R.string.error_interface_access_error), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DevicesBindStepOneActivity.this, getString(R.string.error_interface_access_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, HttpUrls.getDeviceTypeNewPost(), params, 7, QuanjiakanDialog.getInstance().getLoadingDialog(this));
        MyHandler.putTask(this, task);
    }

    /**
     * Toggles the guide dialog like showBindRelativeDialog, but drops the reference on dismiss so
     * each new opening builds a fresh BindGuideDialog.
     */
    public void showGuideDialog() {

        if (mGuideDialog != null && mGuideDialog.isShowing()) {
            mGuideDialog.dismiss();
            mGuideDialog = null;
            return;
        }
        mGuideDialog = new BindGuideDialog(this);
        mGuideDialog.show();
        return;
    }
}
