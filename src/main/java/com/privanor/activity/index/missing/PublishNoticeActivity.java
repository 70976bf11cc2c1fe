/*
 * Screen that collects a missing-person notice and submits it as parameters appended to a request
 * URL. onCreate wires the back and publish buttons and prefills the missing-time field from
 * DateUtils.getNowTime(). Tapping publish sends visitors to a sign-in prompt and otherwise runs
 * publish(). publish() reads every field through value(), stops with a toast at the first failed
 * check, then builds an ordered parameter map, URL-encodes each value and queues the request
 * through MyHandler. The response callback closes the screen with RESULT_OK on code "200", and
 * otherwise shows the server message or a generic error.
 */
package com.privanor.activity.index.missing;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.base.VisitorManager;
import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.CheckUtil;
import com.privanor.util.DateUtils;
import com.privanor.util.GsonParseUtil;
import com.google.gson.JsonObject;
import com.pingantong.main.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 发布寻人启事
 */
public class PublishNoticeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Form inputs are looked up once in onCreate and always read through value(), so leading and
     * trailing spaces never reach validation or the request.
     */
    private EditText etName;
    /**
     * Only its checked state is used: checked sends sex "0", unchecked sends "1".
     */
    private RadioButton rbMale;
    private EditText etAge;
    private EditText etHeight;
    private EditText etWeight;
    private EditText etTime;
    private EditText etAddress;
    private EditText etClothes;
    private EditText etContacts;
    private EditText etPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_notice);

        ImageButton ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        ibtnBack.setVisibility(View.VISIBLE);
        ibtnBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.title_children_prevent_publish));

        etName = (EditText) findViewById(R.id.et_name);
        rbMale = (RadioButton) findViewById(R.id.rb_male);
        etAge = (EditText) findViewById(R.id.et_age);
        etHeight = (EditText) findViewById(R.id.et_height);
        etWeight = (EditText) findViewById(R.id.et_weight);
        etTime = (EditText) findViewById(R.id.et_time);
        etAddress = (EditText) findViewById(R.id.et_address);
        etClothes = (EditText) findViewById(R.id.et_clothes);
        etContacts = (EditText) findViewById(R.id.et_contacts);
        etPhone = (EditText) findViewById(R.id.et_phone);
        // publish() later parses this text with DateUtils.getTime and rejects the form when that
        // returns null, so a user edit can make the prefilled value fail.
        etTime.setText(DateUtils.getNowTime());
        findViewById(R.id.btn_publish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_publish:
                // Visitors get the sign-in prompt, and the form is neither validated nor sent.
                if (VisitorManager.isVisitor()) {
                    VisitorManager.showSigninTipDialog(this);
                    return;
                }
                publish();
                break;
            default:
                break;
        }
    }

    private void publish() {
        String name = value(etName);
        String address = value(etAddress);
        String contacts = value(etContacts);
        String phone = value(etPhone);
        // Checks run in a fixed order and only the first failing one shows a toast. Age, height,
        // weight and clothes are never checked and may be sent empty.
        if (name.length() == 0) {
            showToast("请填写走失人姓名");
            return;
        }
        // The parsed value, not the raw text, is what goes into the missingTime parameter.
        String missingTime = DateUtils.getTime(value(etTime));
        if (missingTime == null) {
            showToast("走失时间格式应为 yyyy-MM-dd HH:mm");
            return;
        }
        if (address.length() == 0) {
            showToast("请填写走失地点");
            return;
        }
        if (contacts.length() == 0) {
            showToast("请填写联系人");
            return;
        }
        // A phone passes if CheckUtil accepts it or it matches the landline pattern: a 0, two or
        // three more digits, an optional dash, then seven or eight digits. For example,
        // "010-12345678" is 0, "10", "-" and 8 digits, so it passes.
        if (!CheckUtil.isGlobalPhoneNumber(phone) && !phone.matches("0\\d{2,3}-?\\d{7,8}")) {
            showToast("请填写正确的联系电话");
            return;
        }

        // LinkedHashMap keeps insertion order, so the query parameters appear in the URL in the
        // order they are put here.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("memberId", BaseApplication.getInstances().getUserId_2());
        params.put("name", name);
        params.put("sex", rbMale.isChecked() ? "0" : "1");
        params.put("age", value(etAge));
        params.put("height", value(etHeight));
        params.put("weight", value(etWeight));
        params.put("missingTime", missingTime);
        params.put("missingAddress", address);
        params.put("clothes", value(etClothes));
        params.put("contacts", contacts);
        params.put("contactsPhone", phone);

        // Each pair is appended as &key=value with its value UTF-8 URL-encoded, so spaces and
        // Chinese text survive in the query.
        StringBuilder url = new StringBuilder(HttpUrls.publishSearchInfo());
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url.append('&').append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this branch is not expected to run. If it does
            // run, nothing is sent and no message is shown.
            e.printStackTrace();
            return;
        }

        // The request runs through MyHandler with a loading dialog from QuanjiakanDialog, and
        // handMsg receives the raw response text.
        MyHandler.putTask(this, new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                JsonObject result = new GsonParseUtil(val).getJsonObject();
                // Success needs a "code" field whose string form equals "200". A numeric 200 also
                // passes, because getAsString converts it.
                if (result.has("code") && "200".equals(result.get("code").getAsString())) {
                    showToast("发布成功");
                    // Lets the calling screen detect that a notice was published.
                    setResult(RESULT_OK);
                    finish();
                } else if (result.has("message") && !result.get("message").isJsonNull()
                        && result.get("message").getAsString().length() > 0) {
                    // The server message is shown only when it is present, not JSON null and
                    // non-empty. Otherwise the generic network error string is used.
                    showToast(result.get("message").getAsString());
                } else {
                    showToast(getString(R.string.common_net_access_error_new));
                }
            }
        }, url.toString(), null, 0, QuanjiakanDialog.getInstance().getLoadingDialog(this)));
    }

    /**
     * Returns the trimmed text, so an input of only spaces counts as empty in the checks above.
     */
    private static String value(EditText editText) {
        return editText.getText().toString().trim();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the application's current activity each time it comes to the
        // front.
        BaseApplication.getInstances().setCurrentActivity(this);
    }
}
