/*
 * Lets a user view and edit a person's health record: a header with personal details and a medical
 * history table sits above a paged list of health reports, with add and delete controls for both.
 * onCreate reads the device and entering ids from the intent, builds the header and adapters, then
 * starts a refresh that asks the presenter for all three data sets; the presenter answers through
 * the show* callbacks. Every add or delete picks its request style from mEnteringId: a positive
 * value sends a JSON bean through HttpHelper, anything else queues a URL task on MyHandler.
 * Several fields carry state between callbacks: page is shared by both paged loads, time by the
 * date picker and history dialog, and iv_addimage and mLastNetPath by the photo picker, upload and
 * report dialog.
 */
package com.privanor.activity.index.oldcare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privanor.activity.index.oldcare.presenter.HealthRecordsPresenter;
import com.privanor.activity.index.oldcare.view.IHealthRecordsView;
import com.privanor.activity.index.sphygmomanometer.bean.BloodHealthRecordAddRequestBean;
import com.privanor.activity.index.sphygmomanometer.bean.BloodHealthRecordDelRequestBean;
import com.privanor.adapter.HealthReportNewAdapter;
import com.privanor.adapter.HealthTabelAdapter;
import com.privanor.base.BaseApplication;
import com.privanor.base.BasePhotoActivity;
import com.privanor.dialog.BottomSelectImageDialog;
import com.privanor.dialog.HealthHistoryDialog;
import com.privanor.dialog.HealthReportDialog;
import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.entity.HealthReportBean;
import com.privanor.entity.MedicalHistoryBean;
import com.privanor.entity.PersonalBean;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.BitmapUtil;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.ImageUtils;
import com.privanor.util.MyTimeUtil;
import com.privanor.util.SignatureUtil;
import com.privanor.util.glide.ShowImageUtils;
import com.privanor.view.CircleTransformation;
import com.privanor.view.WatchBirthDaySelecterDialog;
import com.google.gson.JsonObject;
import com.jph.takephoto.model.TResult;
import com.pingantong.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's view and as the single click listener for the title bar and header
 * buttons, so every button routes through onClick by view id.
 */
public class HealthRecordsEditActivity extends BasePhotoActivity implements IHealthRecordsView, View.OnClickListener {

    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.menu_text)
    TextView menuText;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;

    /**
     * Inflated once and handed to the report adapter as its header row, so the personal info and
     * history table scroll together with the reports.
     */
    private View header;
    private ImageView ivIcon;
    private TextView tvName;
    private TextView tvAge;
    private TextView tvHeight;
    private TextView tvWeight;
    private TextView tvGender;
    private ListView listview;
    private HealthReportNewAdapter adapter;
    private TextView tvHistoryDelete;
    private TextView tvHistoryAdd;
    private TextView tvReportDelete;
    private TextView tvReportAdd;
    private HealthRecordsPresenter presenter;
    /**
     * Backs the report adapter; lists backs the history table, whose element 0 is a title row
     * inserted when page 1 loads.
     */
    private List<HealthReportBean> mData;
    private List<MedicalHistoryBean> lists;
    private HealthTabelAdapter healthTabelAdapter;
    /**
     * page is 1-based and shared by history and report loading; rows is the page size, also used
     * to detect the last report page.
     */
    private int page = 1;
    private int rows = 10;
    private String device_id;
    /**
     * Avatar address from the intent, shown only when the personal info callback receives null.
     */
    private String image;
    /**
     * Date picked in the history dialog as year-month-day text, replaced by MyTimeUtil's stamp
     * string before sending; cleared each time the history dialog opens.
     */
    private String time;
    /**
     * Image view of the open report dialog, remembered so takeSuccess knows where to show the
     * uploaded picture.
     */
    private ImageView iv_addimage;
    /**
     * Last decoded thumbnail; recycled before being replaced to free its pixel memory early.
     */
    private Bitmap temp;
    private String sourcePath;
    /**
     * Remote path returned by the last successful upload; cleared when the report dialog opens,
     * and the report cannot be confirmed while it is empty.
     */
    private String mLastNetPath;
    /**
     * Defaults to 0 when the intent lacks it; positive values select the bean-based POST endpoints
     * and are forwarded to the presenter.
     */
    private int mEnteringId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_records);
        // Binding must follow setContentView because ButterKnife looks the annotated views up in
        // the inflated layout.
        ButterKnife.bind(this);
        device_id = getIntent().getStringExtra("device_id");
        image = getIntent().getStringExtra("image");
        mEnteringId = getIntent().getIntExtra("HealthRecordsActivity_enteringId", 0);
        // The content view is passed only so the header gets proper layout params; attachToRoot is
        // false because the adapter adds the header itself.
        header = LayoutInflater.from(this).inflate(R.layout.recyclerview_header, (ViewGroup) findViewById(android.R.id.content), false);
        ivIcon = header.findViewById(R.id.iv_icon);
        tvName = header.findViewById(R.id.tv_name);
        tvAge = header.findViewById(R.id.tv_age);
        tvHeight = header.findViewById(R.id.tv_height);
        tvWeight = header.findViewById(R.id.tv_weight);
        tvGender = header.findViewById(R.id.tv_gender);
        listview = header.findViewById(R.id.listview);
        tvHistoryDelete = header.findViewById(R.id.tv_history_delete);
        tvHistoryAdd = header.findViewById(R.id.tv_history_add);
        tvReportDelete = header.findViewById(R.id.tv_report_delete);
        tvReportAdd = header.findViewById(R.id.tv_report_add);
        initTitle();
        // The presenter has to exist before autoRefresh at the end of onCreate, since the refresh
        // listener calls it.
        presenter = new HealthRecordsPresenter(this);
        initView();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mData = new ArrayList<>();
        lists = new ArrayList<>();
        healthTabelAdapter = new HealthTabelAdapter(this, lists, 2);
        listview.setAdapter(healthTabelAdapter);
        adapter = new HealthReportNewAdapter(this, R.layout.item_health_report, mData, 2);
        adapter.setHeaderView(header);
        recyclerview.setAdapter(adapter);
        // Stays hidden until showPersonalInfoView first runs, so the list doesn't appear half
        // filled.
        recyclerview.setVisibility(View.GONE);
        refreshlayout.setEnableAutoLoadMore(true);//设置是否开启自动加载
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Loading starts 1000 ms after the pull; page is reset inside the runnable so all
                // three responses are treated as first-page data that replaces the old content.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The three requests are independent; only the report request receives the
                        // refresh layout, so only its callback ends the refresh animation.
                        page = 1;
                        //个人信息等
                        presenter.showPersonalInfo(device_id, mEnteringId);
                        //病史记载
                        presenter.loadMedicalHistoryData(page, rows, device_id,mEnteringId);
                        //健康报告
                        presenter.showHealthReport(page, rows, device_id,mEnteringId, refreshlayout);
                    }
                }, 1000);
            }
        });
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                // The page is advanced before both requests; if the report request fails,
                // showHealthReportViewOnErro steps it back, e.g. 2 becomes 3 and returns to 2, so
                // the next load-more asks for page 3 again.
                page++;
                presenter.loadMedicalHistoryData(page, rows, device_id,mEnteringId);
                presenter.showHealthReport(page, rows, device_id, mEnteringId,  refreshlayout);

            }
        });
        // autoRefresh triggers the listener above, so the first load follows the same delayed path
        // as a manual pull.
        refreshlayout.autoRefresh();//第一次进入触发自动刷新
    }

    /**
     * Shows the four add and delete buttons in the header and sends their clicks to onClick.
     */
    private void initView() {
        tvHistoryDelete.setVisibility(View.VISIBLE);
        tvHistoryAdd.setVisibility(View.VISIBLE);
        tvReportDelete.setVisibility(View.VISIBLE);
        tvReportAdd.setVisibility(View.VISIBLE);
        tvHistoryDelete.setOnClickListener(this);
        tvHistoryAdd.setOnClickListener(this);
        tvReportDelete.setOnClickListener(this);
        tvReportAdd.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The complete menu text and the back button both simply finish the screen; edits are sent to
     * the server as each one is made.
     */
    private void initTitle() {
        ibtnBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        menuText.setVisibility(View.VISIBLE);
        ibtnBack.setOnClickListener(this);
        tvTitle.setText(R.string.health_record_menu);
        menuText.setText(R.string.common_complete);
        menuText.setOnClickListener(this);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showPersonalInfoView(PersonalBean entity) {
        // Revealed on the first personal info response, even a null one.
        recyclerview.setVisibility(View.VISIBLE);
        if (entity == null) {
            // With no entity only the avatar from the intent is shown; the text views keep
            // whatever the layout gave them.
            ShowImageUtils.showImageViewToCircle(this, image, ivIcon);
        } else {
            // Only addresses containing "http" are loaded through Picasso with a circle crop;
            // anything else, or null, falls back to a local icon.
            if (entity.getImage() != null&&entity.getImage().contains("http")) {
                Picasso.with(this).load(entity.getImage()).placeholder(R.drawable.ic_launcher).transform(new CircleTransformation()).into(ivIcon);
            } else {
                ivIcon.setImageResource(R.drawable.temp_icon);
            }
            // Each label is written only when its value is non-null, so a missing value leaves the
            // earlier text in place.
            if (entity.getName() != null) {
                tvName.setText(getString(R.string.health_record_item_1) + entity.getName());
            }
            if (entity.getAge() != null) {
                tvAge.setText(getString(R.string.health_record_item_2) + " " + entity.getAge());
            }
            if (entity.getGender() != null) {
                tvGender.setText(getString(R.string.health_record_item_3) + entity.getGender());
            }
            if (entity.getHeight() != null) {
                tvHeight.setText(getString(R.string.health_record_item_4) + entity.getHeight());
            }
            if (entity.getWeight() != null) {
                tvWeight.setText(getString(R.string.health_record_item_5) + entity.getWeight());
            }
        }
    }

    @Override
    public void showMedicalHistoryView(List<MedicalHistoryBean> mData) {
        // Page 1 rebuilds the table with a title row made from string resources at index 0; later
        // pages append. For example, 3 items on page 1 give 4 rows, and 2 more on page 2 give 6.
        if (page == 1) {
            lists.clear();
            MedicalHistoryBean header = new MedicalHistoryBean();
            header.setNumber(getString(R.string.health_record_item_6));
            header.setTime(getString(R.string.health_record_item_7));
            header.setDetail(getString(R.string.health_record_item_8));
            lists.add(header);
        }
        lists.addAll(mData);
        healthTabelAdapter.notifyDataSetChanged();
        // The ListView sits inside the RecyclerView header, so its height must be set explicitly
        // to show every row.
        setListViewHeightBasedOnChildren(listview);
    }

    @Override
    public void showHealthReportViewOnErro(RefreshLayout refreshlayout) {
        // A failed first page just ends the refresh; a failed later page undoes the increment made
        // in onLoadMore before ending load-more.
        if (page == 1) {
            refreshlayout.finishRefresh();
        } else {
            page--;
            refreshlayout.finishLoadMore();
        }
    }

    @Override
    public void showHealthReportView(List<HealthReportBean> mData, RefreshLayout refreshlayout) {
        // Page 1 replaces the report data, later pages append. A page shorter than rows marks the
        // end: with rows at 10, a page of 7 calls finishLoadMoreWithNoMoreData, which stops
        // further load-more until the next refresh.
        if (page == 1) {
            adapter.refresh(mData);
            refreshlayout.finishRefresh();
        } else {
            adapter.loadMore(mData);
            //本页个数小于rows时表示没有更多数据
            if (mData.size() < rows) {
                refreshlayout.finishLoadMoreWithNoMoreData();
            }else {
                refreshlayout.finishLoadMore();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.menu_text:
                finish();
                break;
            case R.id.tv_history_delete:
                // Ids of the history rows currently selected in the table adapter.
                List<String> ids = healthTabelAdapter.getIds();
                if (ids.size() == 0) {
                    BaseApplication.getInstances().toast(this, getString(R.string.health_record_item_9));
                } else {
                    // Joins the ids with commas and drops the trailing one, so ["3","5"] becomes
                    // "3,5," and then "3,5"; the list is known non-empty here, so substring never
                    // sees an empty string.
                    StringBuilder sb = new StringBuilder();
                    for (String str : ids) {
                        sb.append(str + ",");
                    }
                    String str = sb.toString();
                    String substring = str.substring(0, str.length() - 1);
                    // The bean path sends the device id and the ids as integers, so each selected
                    // id must be decimal text for parseInt.
                    if (mEnteringId > 0){
                        BloodHealthRecordDelRequestBean bean = new BloodHealthRecordDelRequestBean();
                        bean.setImei(device_id);
                        List<Integer> listId = new ArrayList<>();
                        for (String str1 : ids) {
                            listId.add(Integer.parseInt(str1));
                        }
                        bean.setListId(listId);
                        HttpHelper.getInstance().doRequestNew(HttpUrls.POST_DEL_HISTORY, 1, bean, new INetWorkCallBack() {
                            @Override
                            public void onNext(String data) {
                                // Success means the response's code string is "200"; the rows the
                                // adapter marked for removal are then dropped from lists and the
                                // table is redrawn and resized. Other codes show the server
                                // message or a fallback, and unparsable JSON is only logged.
                                if (data != null && data.length() > 0) {
                                    JSONObject jsonobject = null;
                                    try {
                                        jsonobject = new JSONObject(data);
                                        if (jsonobject.has("code") && "200".equals(jsonobject.getString("code"))) {
                                            BaseApplication.getInstances().toast(HealthRecordsEditActivity.this, getString(R.string.health_record_delete_result_success));
                                            lists.removeAll(healthTabelAdapter.getRemove());
                                            healthTabelAdapter.notifyDataSetChanged();
                                            setListViewHeightBasedOnChildren(listview);
                                        } else {
                                            BaseApplication.getInstances().toast(HealthRecordsEditActivity.this, jsonobject.has("message") ? jsonobject.getString("message") : getString(R.string.health_record_delete_result_failure));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onErro(String erro) {

                            }
                        });
                    }else {
                        // The task path puts the comma-joined ids into the URL and shows a loading
                        // dialog while it runs; its response is handled as in the bean path.
                        MyHandler.putTask(new Task(new HttpResponseInterface() {
                            @Override
                            public void handMsg(String result) {
                                JSONObject jsonobject = null;
                                if (result != null && result.length() > 0) {
                                    try {
                                        jsonobject = new JSONObject(result);
                                        if (jsonobject.has("code") && "200".equals(jsonobject.getString("code"))) {
                                            BaseApplication.getInstances().toast(HealthRecordsEditActivity.this, getString(R.string.health_record_delete_result_success));
                                            lists.removeAll(healthTabelAdapter.getRemove());
                                            healthTabelAdapter.notifyDataSetChanged();
                                            setListViewHeightBasedOnChildren(listview);
                                        } else {
                                            BaseApplication.getInstances().toast(HealthRecordsEditActivity.this, jsonobject.has("message") ? jsonobject.getString("message") : getString(R.string.health_record_delete_result_failure));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, HttpUrls.deleteHistory(substring), null, 0, QuanjiakanDialog.getInstance().getLoadingDialog(this)));
                    }
                }
                break;
            case R.id.tv_history_add:
                showAddHistoryDialog();
                break;
            case R.id.tv_report_delete:
                // Report deletion is delegated to the adapter, which knows the selection; the
                // blood variant also needs the device id.
                if (mEnteringId > 0){
                    adapter.deleteForBlood(device_id);
                }else {
                    adapter.delete();
                }
                break;
            case R.id.tv_report_add:
                showAddReportDialog();
                break;
        }
    }

    protected void showOptionsDialog() {
        // Offers camera or gallery through the base activity's TakePhoto instance; the chosen
        // picture arrives in takeSuccess.
        new BottomSelectImageDialog(this, getTakePhoto()).show();
    }

    /**
     * Resolves the Uri to a file path, downsamples it, saves it under the MD5 of the source path,
     * so the same source always maps to the same file name, and decodes the saved copy into temp.
     * A null Uri returns before any field changes.
     */
    public void save2SmallImage(Uri imageUri) {
        Bitmap bm = null;
        if (imageUri == null) {
            return;
        }
        sourcePath = ImageUtils.uri2Path(imageUri, this);
        bm = BitmapUtil.getSmallBitmap(sourcePath);

        String filename = SignatureUtil.getMD5String(sourcePath) + ".jpg";
        String newimagefilePath = ImageUtils.saveBitmapToStorage(filename, bm);
        if (temp != null) {
            temp.recycle();
            temp = null;
        }
        temp = BitmapFactory.decodeFile(newimagefilePath);
    }

    /**
     * Uploads the picture at sourcePath under the name savePath; on a "200" code the response
     * message holds the remote path, which is stored in mLastNetPath, set as the view's tag and
     * loaded into the view.
     */
    protected void uploadImage(final ImageView head_image, String sourcePath, String savePath) {
        String filemessage = sourcePath;
        final String imagename = savePath;
        // upload
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.put("file", filemessage.toString());
        getParams.put("filename", imagename);
        getParams.put("image", sourcePath);
        MyHandler.putTask(new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String result) {
                GsonParseUtil o = new GsonParseUtil(result);
                JsonObject jsonObject = o.getJsonObject();
                // Any other code, or a missing code, leaves mLastNetPath unchanged and shows an
                // upload failure toast.
                if (jsonObject.has("code") && "200".equals(jsonObject.get("code").getAsString())) {
                    String remotepath = jsonObject.get("message").getAsString();
                    mLastNetPath = remotepath;
                    if (head_image != null) {
                        head_image.setTag(remotepath);
                        Picasso.with(getApplicationContext()).load(remotepath).fit().into(head_image);
                    }
                } else {
                    Toast.makeText(HealthRecordsEditActivity.this, getString(R.string.hint_common_picture_upload_fail), Toast.LENGTH_SHORT).show();
                }
            }
        }, HttpUrls.postFile() + "&storage=2", getParams, 8, QuanjiakanDialog.getInstance().getLoadingDialog(this, getString(R.string.hint_common_picture_uploading))));
    }

    /**
     * Builds the add-history dialog: the date field opens the date picker, and confirming sends
     * the picked date and entered text.
     */
    private void showAddHistoryDialog() {
        final HealthHistoryDialog dialog = new HealthHistoryDialog(this);
        dialog.setOnItemViewClickListener(new HealthHistoryDialog.OnItemViewClickListener() {
            @Override
            public void onImagviewClick(TextView tv_time) {
                showBirthDayDialog(tv_time);
            }

            @Override
            public void onBtnSureClick(final String content) {
                // Refuses to send without a date; time was cleared when the dialog opened, so a
                // date picked for an earlier entry is never reused.
                if (TextUtils.isEmpty(time)) {
                    BaseApplication.getInstances().toast(HealthRecordsEditActivity.this, getString(R.string.health_record_item_10));
                    return;
                }
                try {
                    // On success time holds the stamp string; if parsing fails the exception is
                    // only logged and the date text is sent as it is.
                    time = MyTimeUtil.dateToStamp(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (mEnteringId > 0){
                    BloodHealthRecordAddRequestBean bean = new BloodHealthRecordAddRequestBean();
                    bean.setImei(device_id);
                    bean.setEnteringId(mEnteringId);
                    bean.setDiseaseTime(time);
                    bean.setDetails(content);
                    HttpHelper.getInstance().doRequestNew(HttpUrls.POST_ADD_HISTORY, 1, bean, new INetWorkCallBack() {
                        @Override
                        public void onNext(String data) {
                            if (data != null && data.length() > 0) {
                                JSONObject jsonobject = null;
                                try {
                                    jsonobject = new JSONObject(data);
                                    if (jsonobject.has("code") && "200".equals(jsonobject.getString("code"))) {
                                        BaseApplication.getInstances().toast(HealthRecordsEditActivity.this, getString(R.string.common_add_result_success));
                                        // On success autoRefresh reloads personal info, history
                                        // and reports from page 1.
                                        refreshlayout.autoRefresh();
                                    } else {
                                        BaseApplication.getInstances().toast(HealthRecordsEditActivity.this, jsonobject.has("message") ? jsonobject.getString("message") : getString(R.string.health_record_delete_result_failure));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onErro(String erro) {

                        }
                    });

                }else {
                    MyHandler.putTask(HealthRecordsEditActivity.this, new Task(new HttpResponseInterface() {
                        @Override
                        public void handMsg(String result) {
                            JSONObject jsonobject = null;
                            if (result != null && result.length() > 0) {
                                try {
                                    jsonobject = new JSONObject(result);
                                    if (jsonobject.has("code") && "200".equals(jsonobject.getString("code"))) {
                                        BaseApplication.getInstances().toast(HealthRecordsEditActivity.this, getString(R.string.common_add_result_success));
                                        // The task path reloads only the history when still on
                                        // page 1; deeper in the list a full refresh is needed so
                                        // the report pages restart from 1 too.
                                        if (page == 1) {
                                            presenter.loadMedicalHistoryData(page, rows, device_id);
                                        } else {
                                            refreshlayout.autoRefresh();
                                        }
                                    } else {
                                        BaseApplication.getInstances().toast(HealthRecordsEditActivity.this, jsonobject.has("message") ? jsonobject.getString("message") : getString(R.string.health_record_delete_result_failure));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, HttpUrls.addHistory(time, Uri.encode(content), device_id), null, 0, QuanjiakanDialog.getInstance().getLoadingDialog(HealthRecordsEditActivity.this)));
                }
                // The dialog closes as soon as the request is queued; success or failure is
                // reported later by toast.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // Cleared before showing so the confirm check requires a fresh pick in this dialog.
        time = "";
        dialog.show();
    }

    /**
     * Builds the add-report dialog: tapping the image picks and uploads a picture, and confirming
     * sends the report name with the uploaded picture's remote path.
     */
    private void showAddReportDialog() {
        final HealthReportDialog dialog = new HealthReportDialog(this);
        dialog.setOnItemViewClickListener(new HealthReportDialog.OnItemViewClickListener() {
            @Override
            public void onImagviewClick(ImageView iv_addimage) {
                // Remembered on the activity because the picture only arrives later, in
                // takeSuccess.
                HealthRecordsEditActivity.this.iv_addimage = iv_addimage;
                showOptionsDialog();
            }

            @Override
            public void onBtnSureClick(String content) {
                // A report needs a finished upload; mLastNetPath stays empty until uploadImage
                // gets a "200" response.
                if (TextUtils.isEmpty(mLastNetPath)) {
                    BaseApplication.getInstances().toast(HealthRecordsEditActivity.this, getString(R.string.common_upload_picture));
                    return;
                }
                if (mEnteringId > 0){
                    BloodHealthRecordAddRequestBean bean = new BloodHealthRecordAddRequestBean();
                    bean.setImei(device_id);
                    bean.setEnteringId(mEnteringId);
                    bean.setMedicalName(content);
                    bean.setMedicalRecord(mLastNetPath);
                    HttpHelper.getInstance().doRequestNew(HttpUrls.POST_ADD_ARCHIVES, 1, bean, new INetWorkCallBack() {
                        @Override
                        public void onNext(String data) {
                            if (data != null && data.length() > 0) {
                                JSONObject jsonobject = null;
                                try {
                                    jsonobject = new JSONObject(data);
                                    if (jsonobject.has("code") && "200".equals(jsonobject.getString("code"))) {
                                        BaseApplication.getInstances().toast(HealthRecordsEditActivity.this, getString(R.string.common_add_result_success));
                                        // A successful add refreshes everything so the new report
                                        // appears on page 1.
                                        refreshlayout.autoRefresh();
                                    } else {
                                        BaseApplication.getInstances().toast(HealthRecordsEditActivity.this, jsonobject.has("message") ? jsonobject.getString("message") : getString(R.string.common_add_result_failure));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onErro(String erro) {

                        }
                    });
                }else {
                    MyHandler.putTask(HealthRecordsEditActivity.this, new Task(new HttpResponseInterface() {
                        @Override
                        public void handMsg(String result) {
                            JSONObject jsonobject = null;
                            if (result != null && result.length() > 0) {
                                try {
                                    jsonobject = new JSONObject(result);
                                    if (jsonobject.has("code") && "200".equals(jsonobject.getString("code"))) {
                                        BaseApplication.getInstances().toast(HealthRecordsEditActivity.this, getString(R.string.common_add_result_success));
                                        refreshlayout.autoRefresh();
                                    } else {
                                        BaseApplication.getInstances().toast(HealthRecordsEditActivity.this, jsonobject.has("message") ? jsonobject.getString("message") : getString(R.string.common_add_result_failure));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, HttpUrls.addArchives(Uri.encode(content), mLastNetPath, device_id), null, 0, QuanjiakanDialog.getInstance().getLoadingDialog(HealthRecordsEditActivity.this)));
                }
                // As with history, the dialog closes once the request is queued, without waiting
                // for the response.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // Cleared before showing, so a picture uploaded for an earlier report cannot be attached
        // to this one.
        mLastNetPath = "";
        dialog.show();
    }

    /**
     * Opens the date picker and, on selection, stores the date in time and shows it in the given
     * view.
     */
    protected void showBirthDayDialog(final TextView tv) {
        WatchBirthDaySelecterDialog birthDaySelecterDialog = new WatchBirthDaySelecterDialog(this, true);
        birthDaySelecterDialog.show();
        birthDaySelecterDialog.setBirthdayListener(new WatchBirthDaySelecterDialog.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                // Pads month and day to two digits, so month "3" and day "7" become "03" and "07",
                // giving the zero-padded text that the history dialog then converts with
                // MyTimeUtil.dateToStamp.
                if (Integer.parseInt(month) < 10) {
                    month = "0" + month;
                }
                if (Integer.parseInt(day) < 10) {
                    day = "0" + day;
                }
                time = year + "-" + month + "-" + day;
                tv.setText(time);
            }
        });
    }

    /**
     * Sets the ListView's height to the sum of its measured rows plus the dividers between them,
     * since a list inside another scrolling view would otherwise show only part of its rows.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Builds each row with no recycled view and measures it with unspecified specs to get
            // its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There is one divider fewer than rows: 4 rows of 60 px with 1 px dividers give 240 + 3 =
        // 243.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Left empty, so presenter progress requests show nothing on this screen; request progress
     * comes from the loading dialogs passed to the tasks.
     */
    @Override
    public void showProgressView(String text) {

    }

    @Override
    public void hideProgressView() {

    }

    @Override
    public void showProgressView() {

    }

    @Override
    public void showErrorInfo(String msg) {
        // Presenter errors are shown as a toast.
        BaseApplication.getInstances().toast(this, msg);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    /**
     * Uploads the compressed copy of the picked picture, using its file name as the upload name,
     * into the image view remembered by the report dialog.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        String path = result.getImage().getCompressPath();
        File file = new File(path);
        uploadImage(iv_addimage, file.getAbsolutePath(), file.getName());
    }
}
