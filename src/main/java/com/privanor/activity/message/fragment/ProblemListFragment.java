/*
 * Lists the user's online consultation problems. Two lists, ongoing and finished questions, are
 * fetched in parallel and merged once both requests have answered. loadProblems starts the pair
 * and sets pending to 2; each success or network error lands in onAnswered, which decrements the
 * count and rebuilds the adapter only at zero. Ongoing problems come first, and a problem whose id
 * already appeared is not repeated. Visitors, offline devices and empty results see a text message
 * instead of the list, and tapping a row opens the follow-up screen for that problem.
 */
package com.privanor.activity.message.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privanor.activity.setting.healthinquiry.FreeInquiryActivity_AppendPatientProblem_new;
import com.privanor.base.BaseApplication;
import com.privanor.base.BaseFragment;
import com.privanor.base.VisitorManager;
import com.privanor.entity.FreeInquiryProblemEntity;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.NetworkHandle;
import com.privanor.net.Task;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.GsonUtil;
import com.privanor.util.entity_util.NetUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pingantong.main.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 健康消息：在线问诊的问题（进行中的在前，其后为历史咨询）及医生是否已回复
 */
public class ProblemListFragment extends BaseFragment {

    private ListView problemList;
    private TextView problemEmpty;
    private ProblemAdapter adapter;
    /**
     * Latest parsed result of each request. A non-success answer leaves the previous contents in
     * place, so an older list can be merged.
     */
    private final List<FreeInquiryProblemEntity> asking = new ArrayList<>();
    private final List<FreeInquiryProblemEntity> asked = new ArrayList<>();
    /**
     * Number of requests still outstanding. A nonzero value means a load is in progress, and
     * further loadProblems calls are ignored.
     */
    private int pending;

    public ProblemListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_problem_list, container, false);
        problemList = (ListView) view.findViewById(R.id.problem_list);
        problemEmpty = (TextView) view.findViewById(R.id.problem_empty);
        adapter = new ProblemAdapter();
        problemList.setAdapter(adapter);
        problemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                FreeInquiryProblemEntity item = adapter.getItem(position);
                Intent intent = new Intent(getActivity(), FreeInquiryActivity_AppendPatientProblem_new.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("info", item);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment added while hidden waits for onHiddenChanged instead of loading now.
        if (!isHidden()) {
            loadProblems();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && problemList != null) {
            loadProblems();
        }
    }

    public void loadProblems() {
        if (VisitorManager.isVisitor()) {
            showEmpty("登录后可查看问诊记录");
            return;
        }
        // Checked after the visitor test, so a visitor always gets the login message even while a
        // load is pending.
        if (pending > 0) {
            return;
        }
        if (!NetUtil.isNetworkAvailable(BaseApplication.getInstances())) {
            showEmpty(getString(R.string.common_net_access_error_new));
            return;
        }
        // Set before either request is issued, so the count is right whatever order the two
        // answers arrive in.
        pending = 2;
        request(HttpUrls.getGetChunyuProblemWithAsking(), asking);
        request(HttpUrls.getGetChunyuProblemWithAsked(), asked);
    }

    private void request(String url, final List<FreeInquiryProblemEntity> target) {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", BaseApplication.getInstances().getUserId_2());
        params.put("platform", "2");
        params.put("token", BaseApplication.getInstances().getSessionID());
        MyHandler.putTaskRevision(getActivity(), new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                // A null list means a non-success code. The target is then left unchanged, but the
                // answer still counts toward pending.
                List<FreeInquiryProblemEntity> list = parseList(val);
                if (list != null) {
                    target.clear();
                    target.addAll(list);
                }
                onAnswered();
            }
        }, url, params, 7, null), new NetworkHandle() {
            @Override
            public void handleNetworkError() {
                // A network error also counts as an answer; otherwise pending would never reach
                // zero and every later load would be ignored.
                onAnswered();
            }
        });
    }

    /**
     * The problems of an answer {"code":"200","list":[...]}; null when the answer is not a success.
     */
    static List<FreeInquiryProblemEntity> parseList(String val) {
        JsonObject object = new GsonParseUtil(val).getJsonObject();
        // code must be present and read as the string "200"; a numeric 200 also passes, because
        // getAsString renders it as "200".
        if (!object.has("code") || !"200".equals(object.get("code").getAsString())) {
            return null;
        }
        List<FreeInquiryProblemEntity> list = null;
        if (object.has("list") && object.get("list").isJsonArray()) {
            list = GsonUtil.fromJson(object.get("list").toString(),
                    new TypeToken<List<FreeInquiryProblemEntity>>() {}.getType());
        }
        // A success with no list, a non-array list or a null parse result gives an empty list,
        // which clears the target.
        return list != null ? list : new ArrayList<FreeInquiryProblemEntity>();
    }

    private void onAnswered() {
        pending--;
        // At zero both answers are in. After the first of the two answers, pending drops from 2 to
        // 1 and nothing is shown yet.
        if (pending > 0 || problemList == null) {
            return;
        }
        List<FreeInquiryProblemEntity> all = new ArrayList<>();
        Set<String> ids = new HashSet<>();
        // Ongoing problems are added first, so when both lists hold the same id the ongoing entry
        // wins. For example, asking A,B and asked B,C give A,B,C, with B taken from asking.
        addUnique(all, ids, asking);
        addUnique(all, ids, asked);
        adapter.clear();
        adapter.addAll(all);
        if (all.isEmpty()) {
            showEmpty("暂无问诊记录");
        } else {
            problemEmpty.setVisibility(View.GONE);
            problemList.setVisibility(View.VISIBLE);
        }
    }

    private static void addUnique(List<FreeInquiryProblemEntity> all, Set<String> ids, List<FreeInquiryProblemEntity> part) {
        for (FreeInquiryProblemEntity item : part) {
            // Set.add returns false for an id already seen, which skips the duplicate; entries
            // without an id are never deduplicated.
            if (item.getId() == null || ids.add(item.getId())) {
                all.add(item);
            }
        }
    }

    private void showEmpty(String text) {
        if (problemList == null) {
            return;
        }
        problemEmpty.setText(text);
        problemEmpty.setVisibility(View.VISIBLE);
        problemList.setVisibility(View.GONE);
    }

    private class ProblemAdapter extends ArrayAdapter<FreeInquiryProblemEntity> {

        private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

        ProblemAdapter() {
            // The row layout has two text lines. The base adapter fills text1 from toString, and
            // getView then overwrites it.
            super(mContext, android.R.layout.simple_list_item_2, android.R.id.text1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            FreeInquiryProblemEntity item = getItem(position);
            TextView title = (TextView) view.findViewById(android.R.id.text1);
            TextView info = (TextView) view.findViewById(android.R.id.text2);
            title.setText(item.getTitle() == null ? "" : item.getTitle());
            StringBuilder text = new StringBuilder();
            JsonObject patient = item.getPatientInfo();
            // Accepts the patient name under either "name" or "Name"; a missing or JSON-null name
            // leaves that part out.
            JsonElement name = patient.has("name") ? patient.get("name") : patient.get("Name");
            if (name != null && !name.isJsonNull()) {
                text.append(name.getAsString()).append(" | ");
            }
            try {
                // The creation time is epoch milliseconds held as a string. A null or non-numeric
                // value throws NumberFormatException, and only the time part is skipped.
                text.append(format.format(new Date(Long.parseLong(item.getCreateMillisecond())))).append(" | ");
            } catch (NumberFormatException e) {
                // no creation time
            }
            // "1" selects order_hint_18, and any other value, including null, selects
            // order_hint_17. The row then reads name | time | that hint.
            text.append(getString("1".equals(item.getIsreply()) ? R.string.order_hint_18 : R.string.order_hint_17));
            info.setText(text.toString());
            return view;
        }
    }
}
