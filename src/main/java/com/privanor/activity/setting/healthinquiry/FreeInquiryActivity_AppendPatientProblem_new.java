/*
 * Shows one consultation with its conversation and lets the user add questions while it is open.
 * onCreate reads the entity and the id from the intent. It finishes when the entity is missing and
 * falls back to the entity's own id. It then fills the question and patient labels, hides the
 * input row when the consultation is closed, and loads the conversation. loadConversation and
 * append build their parameters through problemParams. A successful append clears the input, sets
 * RESULT_OK and reloads. parseMessages, contentOf and textOf turn the reply into display lines,
 * accept several key spellings, and treat missing values as empty strings.
 */
package com.privanor.activity.setting.healthinquiry;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.entity.FreeInquiryProblemEntity;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpResponseResult;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.MyTimeUtil;
import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One consultation (extras id and info, a FreeInquiryProblemEntity): the question, the patient and
 * the conversation with the doctor; while it is open the user can ask more. Returns RESULT_OK
 * after a question was added.
 */
public class FreeInquiryActivity_AppendPatientProblem_new extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys; PARAMS_INFO must carry a Serializable FreeInquiryProblemEntity, and
     * PARAMS_ID is optional.
     */
    public static final String PARAMS_ID = "id";
    public static final String PARAMS_INFO = "info";

    private FreeInquiryProblemEntity info;
    private String id;
    private EditText etContent;
    private TextView tvEmpty;
    /**
     * The ArrayAdapter holds this same list, so it is refilled in place; pointing the field at a
     * new list would leave the adapter showing old rows.
     */
    private final List<String> messages = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_inquiry_append_problem);
        findViewById(R.id.ibtn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("问诊详情");
        info = (FreeInquiryProblemEntity) getIntent().getSerializableExtra(PARAMS_INFO);
        id = getIntent().getStringExtra(PARAMS_ID);
        // Later steps dereference info, so the screen closes here, before any view is filled.
        if (info == null) {
            showToast("没有找到该咨询");
            finish();
            return;
        }
        // An explicit id extra wins; otherwise the entity's id is used.
        if (id == null) {
            id = info.getId();
        }
        ((TextView) findViewById(R.id.tv_question)).setText(info.getTitle() == null ? "" : info.getTitle());
        ((TextView) findViewById(R.id.tv_patient)).setText(patientText(info.getPatientInfo()));
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages);
        ((ListView) findViewById(R.id.lv_messages)).setAdapter(adapter);
        etContent = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.btn_send).setOnClickListener(this);
        // A closed consultation hides the input row, so no further question can be sent from this
        // screen.
        findViewById(R.id.ll_append).setVisibility(isClosed(info) ? View.GONE : View.VISIBLE);
        loadConversation();
    }

    /**
     * A consultation is closed when its close flag is "1".
     */
    static boolean isClosed(FreeInquiryProblemEntity problem) {
        // Only the exact string "1" closes it; "0", "" or null all count as open.
        return "1".equals(problem.getClose());
    }

    /**
     * Empty parts are skipped and the rest joined with " | ", and age gets the 岁 suffix; name "A",
     * sex "", age "30" gives "A | 30岁".
     */
    private static String patientText(JsonObject patient) {
        String name = textOf(patient, "name", "Name");
        String sex = textOf(patient, "sex");
        String age = textOf(patient, "age");
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{name, sex, age.length() > 0 ? age + "岁" : ""}) {
            if (part.length() > 0) {
                sb.append(sb.length() > 0 ? " | " : "").append(part);
            }
        }
        return sb.toString();
    }

    /**
     * Rebuilt on every call from the current session, so the request always uses the latest member
     * id and token. A null id or chunyuId is sent as "".
     */
    private HashMap<String, String> problemParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", BaseApplication.getInstances().getUserId_2());
        params.put("platform", "2");
        params.put("token", BaseApplication.getInstances().getSessionID());
        params.put("id", id == null ? "" : id);
        params.put("chunyuId", info.getChunyuId() == null ? "" : info.getChunyuId());
        return params;
    }

    private void loadConversation() {
        MyHandler.putTask(this, new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                // On failure the current lines stay as they are and only a toast is shown.
                if (!"200".equals(new HttpResponseResult(val).getCode())) {
                    showToast(getString(R.string.common_net_access_error_new));
                    return;
                }
                // Clearing first makes a reload replace the conversation instead of repeating it.
                messages.clear();
                messages.addAll(parseMessages(val));
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, HttpUrls.getGetChunyuProblemDetail(), problemParams(), 7, null));
    }

    /**
     * The lines of the conversation in a reply {code, list: [...]}: "doctor name: text" for what
     * a doctor wrote (an entry with a doctorName), "我: text" for the user's questions, each with
     * its time when given.
     */
    static List<String> parseMessages(String val) {
        List<String> lines = new ArrayList<>();
        JsonElement list = new GsonParseUtil(val).getJsonObject().get("list");
        if (!(list instanceof JsonArray)) {
            return lines;
        }
        for (JsonElement item : (JsonArray) list) {
            if (!item.isJsonObject()) {
                continue;
            }
            JsonObject message = item.getAsJsonObject();
            // "content" wins whenever the key exists, even with a null value; that entry then has
            // no text and is skipped, and "Content" is not tried.
            String text = contentOf(message.has("content") ? message.get("content") : message.get("Content"));
            // Entries with no text, such as empty or unreadable content, are left out of the
            // conversation.
            if (text.length() == 0) {
                continue;
            }
            String doctor = textOf(message, "doctorName", "DoctorName");
            // The first key that holds a primitive value gives the time.
            String time = textOf(message, "createtime", "createTime", "DateTime");
            // An all-digit time is formatted by MyTimeUtil.stampToDateHm; any other string is
            // shown as received.
            if (time.matches("\\d+")) {
                time = MyTimeUtil.stampToDateHm(time);
            }
            // An entry with doctorName "X", content "Rest" and no time becomes "医生 X：Rest"; an
            // entry without doctorName starts with "我：".
            lines.add((doctor.length() > 0 ? "医生 " + doctor : "我") + "：" + text
                    + (time.length() > 0 ? "\n" + time : ""));
        }
        return lines;
    }

    /**
     * The text of a message content: plain text, or a list of parts whose "text" values are joined.
     */
    static String contentOf(JsonElement content) {
        // Covers both an absent key (null) and an explicit JSON null.
        if (content == null || content.isJsonNull()) {
            return "";
        }
        // Numbers and booleans are primitives too and come back as their string form.
        if (content.isJsonPrimitive()) {
            return content.getAsString().trim();
        }
        StringBuilder sb = new StringBuilder();
        // Object parts give their "text" value and primitive parts give themselves; anything else
        // adds nothing. So [{"text":" a "},"b"] becomes "a\nb". A JSON object as the content gives
        // "".
        if (content.isJsonArray()) {
            for (JsonElement part : content.getAsJsonArray()) {
                String text = part.isJsonObject() ? textOf(part.getAsJsonObject(), "text")
                        : part.isJsonPrimitive() ? part.getAsString() : "";
                if (text.length() > 0) {
                    sb.append(sb.length() > 0 ? "\n" : "").append(text.trim());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Tries keys in order and returns the first primitive value. A key holding null, an object or
     * an array is passed over for the next key, and "" is returned when none fits.
     */
    private static String textOf(JsonObject object, String... keys) {
        for (String key : keys) {
            JsonElement value = object.get(key);
            if (value != null && value.isJsonPrimitive()) {
                return value.getAsString();
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_send:
                append();
                break;
            default:
                break;
        }
    }

    private void append() {
        // Trimmed, so whitespace alone counts as empty and no request is sent.
        String content = etContent.getText().toString().trim();
        if (content.length() == 0) {
            showToast("请输入您的问题");
            return;
        }
        HashMap<String, String> params = problemParams();
        // Added to a fresh map from problemParams, so the conversation request never carries the
        // content.
        params.put("content", content);
        MyHandler.putTask(this, new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                HttpResponseResult result = new HttpResponseResult(val);
                if ("200".equals(result.getCode())) {
                    etContent.setText("");
                    // RESULT_OK is set on each successful question; the screen stays open so the
                    // reply can be followed.
                    setResult(RESULT_OK);
                    loadConversation();
                } else if (result.getMessage() != null && result.getMessage().length() > 0) {
                    showToast(result.getMessage());
                } else {
                    showToast(getString(R.string.common_error_server));
                }
            }
        }, HttpUrls.getFreeInquiryAppand(), params, 7, QuanjiakanDialog.getInstance().getLoadingDialog(this)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the application's current activity on every resume.
        BaseApplication.getInstances().setCurrentActivity(this);
    }
}
