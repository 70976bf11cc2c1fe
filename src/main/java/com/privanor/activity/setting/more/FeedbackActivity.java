/*
 * Collects feedback text, shows a live character count and posts the text with the member id,
 * platform and session token. A TextWatcher updates the count after each edit. submit trims the
 * text and rejects it when empty or longer than MAX_LENGTH, then queues the request with a loading
 * dialog. Success shows a thank-you toast and closes the screen. Any other reply shows the
 * server's message, or a generic server error when there is none.
 */
package com.privanor.activity.setting.more;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpResponseResult;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.pingantong.main.R;

import java.util.HashMap;

/**
 * Sends the user's opinion (at most MAX_LENGTH characters) to the feedback call.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One limit serves both the counter and the check in submit. The counter counts untrimmed text
     * and the check counts trimmed text, so two spaces plus 200 characters shows 202/200 and is
     * still accepted.
     */
    public static final int MAX_LENGTH = 200;

    private EditText etContent;
    private TextView tvCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        findViewById(R.id.ibtn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("意见反馈");
        etContent = (EditText) findViewById(R.id.et_content);
        tvCount = (TextView) findViewById(R.id.tv_count);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count only changes after the first edit; until then the counter shows
                // whatever the layout sets.
                tvCount.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        String content = etContent.getText().toString().trim();
        // Trimmed, so whitespace alone is rejected before any request.
        if (content.length() == 0) {
            showToast("请输入反馈内容");
            return;
        }
        if (content.length() > MAX_LENGTH) {
            showToast("反馈内容不能超过" + MAX_LENGTH + "个字");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", BaseApplication.getInstances().getUserId_2());
        params.put("content", content);
        // The platform value "2" matches the one the consultation screen sends.
        params.put("platform", "2");
        params.put("token", BaseApplication.getInstances().getSessionID());
        MyHandler.putTask(this, new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                HttpResponseResult result = new HttpResponseResult(val);
                if ("200".equals(result.getCode())) {
                    showToast("感谢您的反馈");
                    // The screen closes only on success, so after a failure the text stays in
                    // place for another try.
                    finish();
                } else if (result.getMessage() != null && result.getMessage().length() > 0) {
                    showToast(result.getMessage());
                } else {
                    showToast(getString(R.string.common_error_server));
                }
            }
        }, HttpUrls.feedbackTestPost(), params, 7, QuanjiakanDialog.getInstance().getLoadingDialog(this)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getInstances().setCurrentActivity(this);
    }
}
