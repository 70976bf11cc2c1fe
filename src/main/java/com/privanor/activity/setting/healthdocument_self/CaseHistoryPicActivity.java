/*
 * Shows the user's health documents in a list and reloads them each time the screen resumes.
 * onCreate installs an adapter over an empty list. onResume calls loadDocuments, which queues a
 * request. Its reply goes through parseDocuments and then showDocuments. The parser turns any
 * non-200 reply or missing list into an empty list, so a failed load shows the empty hint, not an
 * error. The add action opens CaseHistoryAddPicActivity, and coming back from it resumes this
 * screen and loads the list again.
 */
package com.privanor.activity.setting.healthdocument_self;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.privanor.adapter.HealthDocumentAdapter;
import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.entity.HealthDocumentEntity;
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
 * The user's own case history: the pictures with their descriptions (a tap shows the picture);
 * "add" opens CaseHistoryAddPicActivity, and the list is reloaded whenever the page shows again.
 */
public class CaseHistoryPicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created once and reused across reloads; each load replaces its data instead of appending.
     */
    private HealthDocumentAdapter adapter;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_history_pic);
        findViewById(R.id.ibtn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.case_history_title);
        findViewById(R.id.menu_text).setOnClickListener(this);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        adapter = new HealthDocumentAdapter(this, new ArrayList<HealthDocumentEntity>());
        ((ListView) findViewById(R.id.lv_documents)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getInstances().setCurrentActivity(this);
        // Loading here rather than in onCreate is what makes a newly added document appear after
        // returning. The cost is one request per resume.
        loadDocuments();
    }

    private void loadDocuments() {
        MyHandler.putTask(this, new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                showDocuments(parseDocuments(val));
            }
        }, HttpUrls.getHealthDataUserTest(), new HashMap<String, String>(), 0, null));
    }

    /**
     * The documents of a reply {code: "200", list: [...]}; empty for any other reply.
     */
    static List<HealthDocumentEntity> parseDocuments(String val) {
        List<HealthDocumentEntity> documents = new ArrayList<>();
        // The code is checked before the body is read: a reply with code "500" gives an empty list
        // even if it carries a list.
        if (!"200".equals(new HttpResponseResult(val).getCode())) {
            return documents;
        }
        JsonElement list = new GsonParseUtil(val).getJsonObject().get("list");
        // instanceof is false for an absent key, a JSON null, or a list sent as an object or
        // string, and each of these leaves the result empty.
        if (list instanceof JsonArray) {
            List<HealthDocumentEntity> parsed = GsonUtil.fromJson(list.toString(),
                    new TypeToken<List<HealthDocumentEntity>>() {
                    }.getType());
            // Gson can yield null here, so only a parsed list is copied in.
            if (parsed != null) {
                documents.addAll(parsed);
            }
        }
        return documents;
    }

    private void showDocuments(List<HealthDocumentEntity> documents) {
        // The adapter's data is replaced before the change is announced, so the list never shows
        // stale rows.
        adapter.setData(documents);
        adapter.notifyDataSetChanged();
        // The empty hint tracks the latest load: it appears again when a reload comes back empty.
        tvEmpty.setVisibility(documents.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.menu_text:
                startActivity(new Intent(this, CaseHistoryAddPicActivity.class));
                break;
            default:
                break;
        }
    }
}
