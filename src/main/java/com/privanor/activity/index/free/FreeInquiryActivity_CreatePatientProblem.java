/*
 * Loads the consultation lists with two chained requests, merges them through parseProblems and
 * gives the result to the adapter in showProblems. submit checks the form locally, posts the
 * question with the user parameters and reloads the lists on success. Visitors never load the
 * lists, and they get the sign-in prompt when they submit. onResume registers the screen as the
 * current activity.
 */
package com.privanor.activity.index.free;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.privanor.adapter.FreeInquiryListAdapter;
import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.base.VisitorManager;
import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.entity.FreeInquiryProblemEntity;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpResponseResult;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.GsonUtil;
import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Online health consultation: asks a doctor a new question for a patient (name, sex, age) and
 * lists the user's consultations, the running ones first, then the finished ones. A tap on one
 * opens its conversation (FreeInquiryActivity_AppendPatientProblem_new, request REQUEST_APPEND);
 * the list is reloaded when it returns.
 */
public class FreeInquiryActivity_CreatePatientProblem extends BaseActivity implements View.OnClickListener {

    /** Request code the list adapter opens a consultation with. */
    public static final int REQUEST_APPEND = 1030;
    /**
     * Limit on the trimmed description, in characters: 500 passes, and 501 is rejected in submit.
     */
    public static final int MAX_CONTENT = 500;

    private EditText etName;
    private EditText etAge;
    private EditText etContent;
    private RadioGroup rgSex;
    private TextView tvEmpty;
    private FreeInquiryListAdapter adapter;
    /**
     * Backing list shared with the adapter; showProblems refills it in place.
     */
    private final List<FreeInquiryProblemEntity> problems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_inquiry_create_problem);
        findViewById(R.id.ibtn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("健康问诊");
        etName = (EditText) findViewById(R.id.et_name);
        etAge = (EditText) findViewById(R.id.et_age);
        etContent = (EditText) findViewById(R.id.et_content);
        rgSex = (RadioGroup) findViewById(R.id.rg_sex);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        adapter = new FreeInquiryListAdapter(this, problems);
        ((ListView) findViewById(R.id.lv_problems)).setAdapter(adapter);
        // Visitors skip the request, so the list stays empty and tvEmpty keeps its layout
        // visibility.
        if (!VisitorManager.isVisitor()) {
            loadProblems();
        }
    }

    /**
     * A new map is built on each call, so submit can add form fields without touching the maps
     * used by the list requests.
     */
    private HashMap<String, String> userParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", BaseApplication.getInstances().getUserId_2());
        params.put("platform", "2");
        params.put("token", BaseApplication.getInstances().getSessionID());
        return params;
    }

    /**
     * Loads the running consultations, then the finished ones, and shows both.
     */
    private void loadProblems() {
        // The finished list is requested only from inside the first reply, so running
        // consultations stay ahead of finished ones in loaded; a failed first reply parses to an
        // empty list, and the second request still runs.
        MyHandler.putTask(this, new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                final List<FreeInquiryProblemEntity> loaded = parseProblems(val);
                MyHandler.putTask(new Task(new HttpResponseInterface() {
                    @Override
                    public void handMsg(String history) {
                        loaded.addAll(parseProblems(history));
                        showProblems(loaded);
                    }
                }, HttpUrls.getGetChunyuProblemWithAsked(), userParams(), 7, null));
            }
        }, HttpUrls.getGetChunyuProblemWithAsking(), userParams(), 7, null));
    }

    /**
     * The consultations of a reply {code: "200", list: [...]}; empty for any other reply.
     */
    static List<FreeInquiryProblemEntity> parseProblems(String val) {
        List<FreeInquiryProblemEntity> result = new ArrayList<>();
        // Any reply whose code is not "200" gives an empty list, so one failed request only drops
        // its own half of the merged list.
        if (!"200".equals(new HttpResponseResult(val).getCode())) {
            return result;
        }
        JsonElement list = new GsonParseUtil(val).getJsonObject().get("list");
        // instanceof also rejects a missing list or JSON null, and both leave the result empty.
        if (list instanceof JsonArray) {
            List<FreeInquiryProblemEntity> parsed = GsonUtil.fromJson(list.toString(),
                    new TypeToken<List<FreeInquiryProblemEntity>>() {
                    }.getType());
            if (parsed != null) {
                for (FreeInquiryProblemEntity problem : parsed) {
                    // the list shows the creation time, which must be a number
                    String millis = problem.getCreateMillisecond();
                    // E.g. "1500000000000" is kept, while null, "" or "-5" becomes "0".
                    if (millis == null || !millis.matches("\\d+")) {
                        problem.setCreateMillisecond("0");
                    }
                    result.add(problem);
                }
            }
        }
        return result;
    }

    private void showProblems(List<FreeInquiryProblemEntity> loaded) {
        problems.clear();
        problems.addAll(loaded);
        // resetData is passed problems again after the refill; tvEmpty shows only when both
        // requests returned nothing.
        adapter.resetData(problems);
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(problems.isEmpty() ? View.VISIBLE : View.GONE);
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
        if (VisitorManager.isVisitor()) {
            VisitorManager.showSigninTipDialog(this);
            return;
        }
        String name = etName.getText().toString().trim();
        String age = etAge.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        if (name.length() == 0) {
            showToast("请输入患者姓名");
            return;
        }
        // The regex limits the age to one to three digits, so parseInt cannot throw; 1 to 150 is
        // then required, e.g. "0", "151" and "-5" are all rejected.
        if (!age.matches("\\d{1,3}") || Integer.parseInt(age) < 1 || Integer.parseInt(age) > 150) {
            showToast("请输入正确的年龄");
            return;
        }
        if (content.length() == 0) {
            showToast("请描述您的问题");
            return;
        }
        // Length is checked after trim, so spaces around the text do not count.
        if (content.length() > MAX_CONTENT) {
            showToast("问题描述不能超过" + MAX_CONTENT + "个字");
            return;
        }
        HashMap<String, String> params = userParams();
        params.put("name", name);
        // Female only when rb_female is checked; no selection or any other button sends the male
        // string.
        params.put("sex", getString(rgSex.getCheckedRadioButtonId() == R.id.rb_female
                ? R.string.freeinquiry_text_gender_female : R.string.freeinquiry_text_gender_male));
        params.put("age", age);
        params.put("content", content);
        MyHandler.putTask(this, new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                HttpResponseResult result = new HttpResponseResult(val);
                // On success only the description is cleared, so name and age stay for a follow-up
                // question, and the lists reload; on failure the server's message is preferred
                // over the generic error.
                if ("200".equals(result.getCode())) {
                    showToast("问题已提交，请等待医生回复");
                    etContent.setText("");
                    loadProblems();
                } else if (result.getMessage() != null && result.getMessage().length() > 0) {
                    showToast(result.getMessage());
                } else {
                    showToast(getString(R.string.common_error_server));
                }
            }
        }, HttpUrls.postNewProblemToChunyu(), params, 7, QuanjiakanDialog.getInstance().getLoadingDialog(this)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any return from a consultation, whatever its resultCode.
        if (requestCode == REQUEST_APPEND && !VisitorManager.isVisitor()) {
            loadProblems();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getInstances().setCurrentActivity(this);
    }
}
