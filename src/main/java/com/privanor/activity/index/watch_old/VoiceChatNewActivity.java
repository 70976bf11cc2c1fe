/*
 * Runs a voice chat with one device, named by the intent's device_id. onCreate checks the extras,
 * clears an unread counter and wires the list, then getType asks the server for the device type.
 * Success and failure both lead to showRecyclerView, which makes sure contacts are cached before
 * firstLoad fills sender details and shows the first page from VoiceDbUtil. A finished recording
 * is uploaded as a file, and the returned URL goes to sendVoiceMessage, which stores and shows the
 * message. While resumed, voiceRunnable polls the server every 10 seconds; DownloadVoiceRunnable
 * saves new messages on a background thread and sends what == 1 to voiceHandler.
 */
package com.privanor.activity.index.watch_old;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.privanor.adapter.VoiceMsgAdapter;
import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.constants.AgreementEnum;
import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.entity.ContactsEntity;
import com.privanor.entity.VoiceMsg;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.interfaces.PermissionsResultListener;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpManager;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.NetworkHandle;
import com.privanor.net.Task;
import com.privanor.util.CommonPreferenceUtil;
import com.privanor.util.ContactsDbUtil;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.LogUtil;
import com.privanor.util.ThreadPoolManager;
import com.privanor.util.ToastUtil;
import com.privanor.util.media.MediaPlayerHelper;
import com.privanor.util.media.PathUtil;
import com.privanor.util.media.VoiceDbUtil;
import com.privanor.widget.VoiceRecordView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.pingantong.main.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音聊天
 */
public class VoiceChatNewActivity extends BaseActivity implements View.OnTouchListener,
        VoiceMsgAdapter.OnContinuePlayListener, NetworkHandle {

    /**录音状态*/
    private int mCurrentState = 1;
    /**
     * Recording UI states; changeState compares them with mCurrentState, which starts at
     * STATE_NORMAL (1), so the first touch always counts as a change.
     */
    private static final int STATE_NORMAL = 1;// 正常
    private static final int STATE_RECORDING = 2;// 正在录音
    private static final int STATE_CANCEL = 3;// 取消发送
    /**
     * Vertical slack, in the same pixel units as MotionEvent coordinates, that wantToCancle allows
     * above and below the button before a touch counts as outside it.
     */
    private static final int DISTANCE_Y_CANCEL = 50;
    /**
     * The same value goes to VoiceRecordView.setDuration and to the VoiceMsgAdapter constructor,
     * so recorder and list share one limit.
     */
    private static final int DURATION = 15;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout srlFresh;
    private VoiceRecordView voiceRecordView;

    private ImageButton ibtn_back,ibtn_menu;
    private TextView tv_title,menu_text;
    private Button btnSend;
    private Button btnTalk;


    /**
     * Set by the recording callback, and set again from the uploaded recording just before
     * sendVoiceMessage reads them when the server replies; the path is set back to null once the
     * user's own message is stored.
     */
    public String mVoiceFilePath;//录制语音文件路径
    public int mVoiceTimeLength;//语音时长
    /**
     * Holds the latest upload job so that onDestroy can remove it from ThreadPoolManager if it has
     * not run yet.
     */
    private Runnable runnable;
    /**
     * Written only by the permission callbacks; checkAudioPermission returns whatever value it has
     * at the moment it returns.
     */
    private boolean isPermission;
    /**
     * Starts at 0; firstLoad sets it to 1 and each pull-to-refresh adds one before loadData, so
     * pages are requested as 1, 2, 3 and so on.
     */
    private int page;//分页
    private VoiceMsgAdapter mAdapter;

    private String device_id;//聊天对象ID
    private String device_model;//型号
    /**
     * 设备型号
     */
    private int type = 0;

    /**
     * Kept as a field because onContinuePlay uses findViewByPosition to reach the row view of the
     * message being played.
     */
    LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_chat_new);

        btnSend = (Button) findViewById(R.id.btn_send);
        btnTalk = (Button) findViewById(R.id.btn_talk);
        srlFresh = (SwipeRefreshLayout) findViewById(R.id.srl_fresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        voiceRecordView = (VoiceRecordView) findViewById(R.id.voice_recorder);
        // Passes the shared DURATION limit to the recorder widget.
        voiceRecordView.setDuration(DURATION);

        device_id = getIntent().getStringExtra("device_id");
        device_model=getIntent().getStringExtra("device_model");
        // Both extras are required; returning right after finish() stops the title bar, list and
        // network chain from being set up with no device.
        if(device_id == null||device_model==null){
            ToastUtil.show(this,getString(R.string.error_transmit_parameter));
            finish();
            return;
        }

        initTitleBar();

        // 清除消息 小红点
        BaseApplication.getInstances().setKeyNumberValue(BaseApplication.getInstances().getUserId_2() +
                "_" + device_id  +
                "_unread", 0);

        srlFresh.setColorSchemeColors(
                ContextCompat.getColor(this, R.color.app_color),
                ContextCompat.getColor(this, R.color.holo_orange_light),
                ContextCompat.getColor(this, R.color.holo_red_light));

        // Each pull asks for the next page. The spinner is stopped at once because loadData reads
        // the local database in the same call.
        srlFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page++;
                loadData(page);
                srlFresh.setRefreshing(false);

            }
        });

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no list; rows arrive later through loadMore, addData and
        // addMsgToAdapter.
        mAdapter = new VoiceMsgAdapter(this, null, DURATION);
        mAdapter.setOnContinuePlayListener(this);
        recyclerView.setAdapter(mAdapter);


        btnSend.setEnabled(false);
        // Starts the load chain: getType, then showRecyclerView, then contacts and firstLoad.
        getType();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Both extras are read again; the list is emptied and reloads through getType.
        device_id = intent.getStringExtra("device_id");
        device_model = intent.getStringExtra("device_model");
        if(device_id == null){
            ToastUtil.show(this,getString(R.string.error_transmit_parameter));
            finish();
            return;
        }
        mAdapter = new VoiceMsgAdapter(this, null, DURATION);
        mAdapter.setOnContinuePlayListener(this);
        recyclerView.setAdapter(mAdapter);
        getType();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The talk button gets a touch listener only if permission is already granted when
        // checkAudioPermission returns; on denial the activity finishes.
        if (checkAudioPermission()) {
            btnTalk.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // ACTION_DOWN scrolls to the newest row and shows the recording style.
                    // ACTION_MOVE switches to the cancel style while the finger is above the
                    // button's top edge (y < 0), but only while recording. Any other action
                    // restores the normal style.
                    int action = event.getAction();
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            toBottom();
                            changeState(STATE_RECORDING);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (voiceRecordView.isRecording()) {
                                if (y < 0) {
                                    changeState(STATE_CANCEL);
                                } else {
                                    changeState(STATE_RECORDING);
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            changeState(STATE_NORMAL);
                            break;
                        default:
                            changeState(STATE_NORMAL);
                            break;
                    }

                    // Every event is also passed to the record view, and its return value decides
                    // whether this listener consumes the event.
                    return voiceRecordView.onPressVoiceButton(v, event, new VoiceRecordView.VoiceRecordListener() {
                        @Override
                        public void onVoiceRecordComplete(final String voiceFilePath, final int voiceTimeLength) {
                            VoiceChatNewActivity.this.mVoiceFilePath = voiceFilePath;
                            VoiceChatNewActivity.this.mVoiceTimeLength = voiceTimeLength;
                            // Here the upload job is posted to voiceHandler, so it runs on the
                            // main thread, unlike the onTouch version, which uses the thread pool.
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        PathUtil.getFileSize(voiceFilePath);

                                        // The substring keeps the leading slash; for example
                                        // "/sdcard/voice/a.amr" gives "/a.amr".
                                        String fileName = voiceFilePath.substring(voiceFilePath.lastIndexOf("/"));
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("file", voiceFilePath);
                                        map.put("filename", fileName);

                                        Task task = new Task(new HttpResponseInterface() {

                                            @Override
                                            public void handMsg(String val) {
                                                // A reply is parsed only if it is non-empty and
                                                // starts with "{"; anything else shows the
                                                // access-error toast.
                                                if (val == null || val.equals("") || !val.toLowerCase().startsWith("{")) {
                                                    Toast.makeText(VoiceChatNewActivity.this, getString(R.string.error_interface_access_error), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    try {
                                                        JSONObject jo = new JSONObject(val);
                                                        // Success needs code to equal the string "200"; the
                                                        // message field then holds the uploaded file's URL,
                                                        // which is sent as a chat message.
                                                        if (jo.has("code") && "200".equals(jo.getString("code"))) {
                                                            String httpPath = jo.getString("message");
                                                            VoiceChatNewActivity.this.mVoiceFilePath = voiceFilePath;
                                                            VoiceChatNewActivity.this.mVoiceTimeLength = voiceTimeLength;
                                                            sendVoiceMessage(httpPath);
                                                        } else {
                                                            //可能语音上传失败
                                                        	Toast.makeText(VoiceChatNewActivity.this, getString(R.string.hint_voice_upload_failure), Toast.LENGTH_SHORT).show();
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }, HttpUrls.postUploadFile() + "&storage=16", map,
                                                8, QuanjiakanDialog.getInstance().getLoadingDialog(VoiceChatNewActivity.this));

                                        MyHandler.putTask(VoiceChatNewActivity.this, task);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };

                            voiceHandler.post(runnable);

                        }
                    });
                }
            });
        }
        // Polling starts on every resume, after any pending run is removed, and is stopped in
        // onStop, since voiceRunnable schedules itself again each time it runs.
        voiceHandler.removeCallbacks(voiceRunnable);
        voiceHandler.post(voiceRunnable);
    }

    private void showRecyclerView() {
        // The type must reach the adapter before any rows load, so it is set first.
        mAdapter.setType(type);
        List<ContactsEntity> list = ContactsDbUtil.getInstance().getAll();
        // With an empty local contacts table, contacts are fetched first; both outcomes of that
        // request end in firstLoad.
        if (list != null && list.size() > 0) {
            firstLoad();
        } else {
            getContacts();
        }
        toBottom();
    }

    //设备型号
    private void getType() {
        HashMap<String, String> maps = new HashMap<>();
        // The device id is sent as the imei parameter, together with the session token.
        maps.put("imei", "" + device_id);
        maps.put("platform", "2");
        maps.put("token", BaseApplication.getInstances().getSessionID());
        HttpHelper.getInstance().doRequest(this, HttpUrls.getDeviceTypePost(), 1, maps,
                true, new INetWorkCallBack() {
                    @Override
                    public void onNext(String data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            // If "object" is missing, or parsing throws, type keeps its previous
                            // value. It becomes 0 only when "object" has no deviceType or the
                            // request fails. showRecyclerView runs in every case.
                            if (object.has("object")) {
                                JSONObject obj = object.getJSONObject("object");
                                if (obj.has("deviceType")) {
                                    type = obj.getInt("deviceType");
                                } else {
                                    type = 0;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        showRecyclerView();
                    }

                    @Override
                    public void onErro(String erro) {
                        type = 0;
                        showRecyclerView();
                    }
                });
    }

    /**
     * Goes over every stored message, not only this device's. Any message missing a name or image,
     * whose userId matches a cached contact, gets those fields copied from the contact and saved
     * again. After that, page 1 is loaded.
     */
    private void firstLoad(){
        List<VoiceMsg> list = VoiceDbUtil.getInstance().getAll();
        for(VoiceMsg msg:list) {
            if(msg.getName() == null || msg.getImageUrl() == null){
                String userId = msg.getUserId();
                if (userId != null) {
                    ContactsEntity entity = ContactsDbUtil.getInstance().selectByUserId(userId);
                    if (entity != null) {
                        msg.setName(entity.getName());
                        msg.setImageUrl(entity.getImage());
                        VoiceDbUtil.getInstance().update(msg);
                    }
                }
            }
        }
        page = 1;
        loadData(page);
    }

    private void getContacts() {
        String url = HttpUrls.getContactsList() + "&imei=" + device_id;
        HttpHelper.getInstance().doRequest(this, url, 2, null, true,
                new INetWorkCallBack() {
                    @Override
                    public void onNext(String data) {
                        // Each element of "list" is turned into a ContactsEntity through Gson and
                        // inserted into the local contacts table.
                        JsonArray array = new GsonParseUtil(data).getJsonObject().getAsJsonArray("list");
                        for (int i = 0; array != null && i < array.size(); i++) {
                            JsonElement element = array.get(i).getAsJsonObject();
                            ContactsEntity entity = new Gson().fromJson(element.toString(), ContactsEntity.class);
                            ContactsDbUtil.getInstance().insert(entity);
                        }
                        firstLoad();
                    }

                    @Override
                    public void onErro(String erro) {
                        LogUtil.e("错误信息--" + erro);
                        // On failure the list still loads, but messages whose sender has no cached
                        // contact keep a null name or image.
                        firstLoad();
                    }
                });
    }

    public void initTitleBar() {
        ibtn_back = (ImageButton)findViewById(R.id.ibtn_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        menu_text=(TextView)findViewById(R.id.menu_text);
        ibtn_menu=(ImageButton)findViewById(R.id.ibtn_menu);
        //隐藏几项
        this.ibtn_back.setVisibility(View.VISIBLE);
        this.tv_title.setVisibility(View.VISIBLE);
        this.menu_text.setVisibility(View.GONE);
        this.ibtn_menu.setVisibility(View.GONE);
        //显示设置
        this.tv_title.setText(R.string.voice_chat_title);
        this.ibtn_back.setImageResource(R.drawable.app_back);
        this.ibtn_menu.setImageResource(R.drawable.ic_navigation_drawer);
        this.menu_text.setText(R.string.voice_chat_menu);

        ibtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back reports RESULT_OK to the caller.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Asks VoiceDbUtil for the given page of this device's messages. A non-empty page is passed to
     * loadMore. An empty page 1 shows nothing, and an empty later page shows a "no more data"
     * toast.
     */
    private void loadData(int page) {
        List<VoiceMsg> list = VoiceDbUtil.getInstance().getWXTwentyMsg(page, device_id);
        if (list != null) {
            if (list.size() > 0) {
                mAdapter.loadMore(list);
            } else {
                if (page > 1) {
                    Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void toBottom() {
        // The guard avoids scrolling to position -1 when the list is empty.
        if (mAdapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    /**
     * The activity's own touch handling. It matches the listener built in onResume except that the
     * upload job runs on ThreadPoolManager instead of the main-thread handler.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                toBottom();
                changeState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE:
                if (voiceRecordView.isRecording()) {
                    if (y < 0) {
                        changeState(STATE_CANCEL);
                    } else {
                        changeState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                changeState(STATE_NORMAL);
                break;
            default:
                changeState(STATE_NORMAL);
                break;
        }
        return voiceRecordView.onPressVoiceButton(v, event, new VoiceRecordView.VoiceRecordListener() {
            @Override
            public void onVoiceRecordComplete(final String voiceFilePath, final int voiceTimeLength) {
                VoiceChatNewActivity.this.mVoiceFilePath = voiceFilePath;
                VoiceChatNewActivity.this.mVoiceTimeLength = voiceTimeLength;
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PathUtil.getFileSize(voiceFilePath);

                            String fileName = voiceFilePath.substring(voiceFilePath.lastIndexOf("/"));
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("file", voiceFilePath);
                            map.put("filename", fileName);

                            Task task = new Task(new HttpResponseInterface() {

                                @Override
                                public void handMsg(String val) {
                                    if (val == null || val.equals("") || !val.toLowerCase().startsWith("{")) {
                                        Toast.makeText(VoiceChatNewActivity.this, getString(R.string.error_interface_access_error), Toast.LENGTH_SHORT).show();
                                    } else {
                                        try {
                                            JSONObject jo = new JSONObject(val);
                                            if (jo.has("code") && "200".equals(jo.getString("code"))) {
                                                String httpPath = jo.getString("message");
                                                VoiceChatNewActivity.this.mVoiceFilePath = voiceFilePath;
                                                VoiceChatNewActivity.this.mVoiceTimeLength = voiceTimeLength;
                                                sendVoiceMessage(httpPath);
                                            } else {
                                               //可能语音上传失败
                                            	Toast.makeText(VoiceChatNewActivity.this, getString(R.string.hint_voice_upload_failure), Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }, HttpUrls.postUploadFile() + "&storage=16", map,
                                    8, QuanjiakanDialog.getInstance().getLoadingDialog(VoiceChatNewActivity.this));

                            MyHandler.putTask(VoiceChatNewActivity.this, task);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // Runs the upload on the pool thread; the stored field lets onDestroy remove it if
                // it is still pending.
                ThreadPoolManager.getInstance().execute(runnable);

            }
        });
    }

    /**
     * Posts the uploaded file's URL from the user to the device, along with the protocol name from
     * AgreementEnum for device_model, the local file size read at send time, and the recorded
     * duration.
     */
    public void sendVoiceMessage(String httpPath) {
        final String voiceFilePath = mVoiceFilePath;
        final int voiceTimeLength = mVoiceTimeLength;
        Map<String, Object> voicemap = new HashMap<>();
        voicemap.put("from", CommonPreferenceUtil.getInstance().getUserId());
        voicemap.put("to", device_id);
        voicemap.put("httpPath", httpPath);
        voicemap.put("agreement",AgreementEnum.getNameByModel(device_model));
        voicemap.put("filesize", new File(voiceFilePath).length());
        voicemap.put("duration", voiceTimeLength);
        Task voicetask = new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                try {
                    JSONObject jo = new JSONObject(val);
                    // Only code "200" stores the message; other codes are dropped without a toast,
                    // while any exception, including a non-JSON reply, shows the server error
                    // toast.
                    if (jo.has("code") && "200".equals(jo.getString("code"))) {
                        LogUtil.e("发送语音成功");
                        ContactsEntity entity = ContactsDbUtil.getInstance().selectByUserId(
                                BaseApplication.getInstances().getUserId_2());
                        // The local record uses this send's captured path and duration and the user's
                        // own avatar from contacts if cached. Its two flag arguments are 0, where
                        // received messages use 1.
                        VoiceMsg msg = new VoiceMsg(null, System.currentTimeMillis(),
                                voiceFilePath,voiceTimeLength,0,null,
                                entity==null?null:entity.getImage(),0,device_id,
                                BaseApplication.getInstances().getUserId_2());
                        VoiceDbUtil.getInstance().insert(msg);
                        // Cleared after the insert, so a later reply cannot be stored again with
                        // this recording's path.
                        mVoiceFilePath = null;
                        mAdapter.addData(msg);
                        toBottom();
                    }
                } catch (Exception e) {
                    Toast.makeText(VoiceChatNewActivity.this, "服务器访问异常", Toast.LENGTH_SHORT).show();
                }
            }
        }, HttpUrls.COMMAND_CENTER_VOICEMESSAGE_UPLOADMESSAGE, voicemap, 9, null);
        // This activity is also passed as the NetworkHandle.
        MyHandler.putTaskRevision(this, voicetask, this);
    }

    /**
     * Allocates 32 * 1024 = 32768 bytes and does a single read. The whole array is returned even
     * for smaller files, so bytes past what was read stay zero. Returns null when the file does
     * not exist.
     */
    public byte[] readfile(String filepath) throws IOException {
        int len = 32 * 1024;
        byte[] bt = new byte[len];
        File file = new File(filepath);
        if (file.exists()) {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            in.read(bt);
            in.close();
            return bt;
        } else {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending upload from the pool and releases the shared player so playback does
        // not go on after the screen is gone.
        if (runnable != null) {
            ThreadPoolManager.getInstance().remove(runnable);
        }
        MediaPlayerHelper.release();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Asks for RECORD_AUDIO; granting sets isPermission, and denying clears it, shows a toast and
     * finishes the activity.
     */
    private boolean checkAudioPermission() {
        checkPermissions("语音需要打开音频权限，否则可能造成语音功能无法使用",
                new String[]{"android.permission.RECORD_AUDIO"}, new PermissionsResultListener() {
                    @Override
                    public void onPermissionGranted() {
                        isPermission = true;
                    }

                    @Override
                    public void onPermissionDenied() {
                        isPermission = false;
                        ToastUtil.show(VoiceChatNewActivity.this, "没有音频权限无法发送语音");
                        finish();
                    }
                });
        return isPermission;
    }

    private boolean wantToCancle(View v, int x, int y) {
        // Counts as outside when x leaves the button width or y goes more than DISTANCE_Y_CANCEL
        // beyond the top or bottom; for a 100 px tall button, y = -60 is outside, while y = -40
        // and y = 140 are not.
        return x < 0 || x > v.getWidth() || y < 0 - DISTANCE_Y_CANCEL
                || y > v.getHeight() + DISTANCE_Y_CANCEL;
    }

    private void changeState(int state) {
        // Repeated calls with the same state do nothing, so backgrounds change only on real
        // transitions; NORMAL and CANCEL use the same drawables.
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (state) {
                case STATE_NORMAL:
                    btnSend.setBackgroundResource(R.drawable.data_bg_talk_nor1);
                    btnTalk.setBackgroundResource(R.drawable.data_btn_talk_nor1);
                    break;
                case STATE_CANCEL:
                    btnSend.setBackgroundResource(R.drawable.data_bg_talk_nor1);
                    btnTalk.setBackgroundResource(R.drawable.data_btn_talk_nor1);
                    break;
                case STATE_RECORDING:
                    btnSend.setBackgroundResource(R.drawable.data_bg_talk_up);
                    btnTalk.setBackgroundResource(R.drawable.data_btn_talk_up);
                    break;
            }
        }
    }

    /**
     * Built with the no-argument Handler, so it is bound to the looper of the thread that creates
     * the activity, the main thread. The download thread therefore sends what == 1 here instead of
     * touching the adapter itself.
     */
    Handler voiceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Shows the row that the download thread stored and attached to this message.
                addMsgToAdapter((VoiceMsg) msg.obj);
                toBottom();
            }
        }
    };

    /**
     * Polls once, then schedules itself again 10000 ms later; onStop removes it to break the loop.
     */
    Runnable voiceRunnable = new Runnable() {
        @Override
        public void run() {
            getReceiveVoiceMessage();
            voiceHandler.postDelayed(this, 10000);
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        voiceHandler.removeCallbacks(voiceRunnable);
    }

    /**
     * Refers only to the most recently started download thread; each poll with results starts a
     * new one.
     */
    Thread downloadVoiceThread = null;

    /**
     * Asks for messages for this user and device; a "200" reply with a non-empty list is handed to
     * downloadVoiceMsg, and an unparseable reply shows a toast.
     */
    public void getReceiveVoiceMessage() {
        Map<String, Object> voicemap = new HashMap<>();
        voicemap.put("memberId", CommonPreferenceUtil.getInstance().getUserId());
        voicemap.put("imei", device_id);
        Task voicetask = new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                try {
                    JSONObject jo = new JSONObject(val);
                    if (jo.has("code") && "200".equals(jo.getString("code"))) {
                        JSONArray array = jo.getJSONArray("list");
                        if (array != null && array.length() > 0) {
                            downloadVoiceMsg(array);
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(VoiceChatNewActivity.this, "服务器访问异常", Toast.LENGTH_SHORT).show();
                }
            }
        }, HttpUrls.COMMAND_CENTER_VOICEMESSAGE_SEARCH, voicemap, 9, null);
        MyHandler.putTaskRevision(this, voicetask, this);
    }

    /**
     * 下载语音文件线程
     *
     * @param list 消息数组
     */

    public void downloadVoiceMsg(JSONArray list) {
        // Downloads run on a new plain thread so network and database work stays off the main
        // thread.
        if (list != null && list.length() > 0) {
            DownloadVoiceRunnable runnable = new DownloadVoiceRunnable(list);
            downloadVoiceThread = new Thread(runnable);
            downloadVoiceThread.start();
        }
    }

    public void addMsgToAdapter(VoiceMsg msg) {
        // Appends the message and scrolls so it is visible.
        mAdapter.addData(msg);
        toBottom();
    }

    @Override
    public void onContinuePlay(final int pos, final List<VoiceMsg> msgs) {
        // Playback happens only if the row at pos has a laid-out view; otherwise nothing is played
        // or marked read.
        VoiceMsg msg = msgs.get(pos);
        View view = layoutManager.findViewByPosition(pos);
        if(view != null){
            view.findViewById(R.id.unread_flag).setVisibility(View.INVISIBLE);
            final View anim = view.findViewById(R.id.voice_anim);
            anim.setBackgroundResource(R.drawable.voice_play_receive_anim);
            final AnimationDrawable animationDrawable = (AnimationDrawable) anim.getBackground();
            animationDrawable.start();
            // Marks the message as read and saves it before playing, so the unread flag stays
            // cleared if playback is cut short.
            msg.setUnread(0);
            VoiceDbUtil.getInstance().update(msg);
            MediaPlayerHelper.play(msg.getFilePath(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MediaPlayerHelper.release();
                    animationDrawable.stop();
                    anim.setBackgroundResource(R.drawable.data_ico_right_voice_three1);
                    int now = msgs.indexOf(msg);
                    mAdapter.ContinuePlay(now >= 0 ? now : pos, msgs);
                }
            });
        }
    }

    /**
     * Handles each list item on its own. It downloads the file, builds a received record, fills
     * name and image from cached contacts, inserts the record and sends what == 1. An exception on
     * one item is logged and the loop goes on.
     */
    class DownloadVoiceRunnable implements Runnable {
        JSONArray list = null;

        public DownloadVoiceRunnable(JSONArray list) {
            this.list = list;
        }

        @Override
        public void run() {
            if (this.list != null && this.list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    try {
                        JSONObject jo = list.getJSONObject(i);
                        String httpPath = jo.getString("httpPath");
                        // The local path comes from HttpManager.downloadVoiceMessage and is stored
                        // as the message's file path.
                        String voicePath = HttpManager.downloadVoiceMessage(httpPath);
                        Integer time = jo.getInt("duration");
                        VoiceMsg msg=new VoiceMsg(null, System.currentTimeMillis(),
                                voicePath,time,1,null,
                                null,1,device_id,
                                jo.getString("fromId"));
                        if(msg.getName() == null || msg.getImageUrl() == null){
                            String userId = msg.getUserId();
                            if (userId != null) {
                                ContactsEntity entity = ContactsDbUtil.getInstance().selectByUserId(userId);
                                if (entity != null) {
                                    msg.setName(entity.getName());
                                    msg.setImageUrl(entity.getImage());
                                }
                            }
                        }
                        VoiceDbUtil.getInstance().insert(msg);

                        Message message = new Message();
                        message.what = 1;
                        message.obj = msg;
                        // One message is sent for each stored item, so the handler appends one row
                        // per download.
                        voiceHandler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Called for network failures of the requests made through MyHandler.putTaskRevision; only a
     * toast is shown.
     */
    @Override
    public void handleNetworkError() {
        ToastUtil.show(this,"目前没有网络，请检查网络设置");
    }
}
