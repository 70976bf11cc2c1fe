/*
 * Shows and records voice messages exchanged with the one watch named by the "device_id" extra.
 * Loading runs as a chain: getType asks the server for the device type, then showRecyclerView uses
 * the local contacts store or fetches it, and firstLoad fills sender names and images into stored
 * messages before paging them into the adapter. Pressing the talk button drives VoiceRecordView,
 * and a finished recording is read into bytes and sent on a pool thread through NattyClientHelper.
 * Server replies arrive as EventBus events while the activity is started: a success reply stores
 * and shows the pending recording, and a voice event from this device appends the latest stored
 * message.
 */
package com.privanor.activity.index.watch_old;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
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
import com.privanor.entity.CommonDataResult;
import com.privanor.entity.CommonNattyData;
import com.privanor.entity.CommonVoiceData;
import com.privanor.entity.ContactsEntity;
import com.privanor.entity.VoiceMsg;
import com.privanor.entity.WatchCommonResult;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.interfaces.PermissionsResultListener;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.util.ContactsDbUtil;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.LogUtil;
import com.privanor.util.ThreadPoolManager;
import com.privanor.util.ToastUtil;
import com.privanor.util.entity_util.SerialUtil;
import com.privanor.util.media.MediaPlayerHelper;
import com.privanor.util.media.NattyClientHelper;
import com.privanor.util.media.PathUtil;
import com.privanor.util.media.VoiceDbUtil;
import com.privanor.widget.VoiceRecordView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pingantong.main.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceChatActivity extends BaseActivity implements View.OnTouchListener ,
        VoiceMsgAdapter.OnContinuePlayListener{
    private LinearLayoutManager layoutManager;
    private Button btnSend, btnTalk;
    private SwipeRefreshLayout srlFresh;
    private RecyclerView recyclerView;
    private VoiceMsgAdapter mAdapter;
    private VoiceRecordView voiceRecordView;
    /**
     * The watch id that every query and send is addressed to; without it the activity finishes
     * during creation.
     */
    private String device_id;
    /**
     * Page index into the stored messages for this device; firstLoad sets it to 1 and each
     * pull-to-refresh adds one.
     */
    private int page;
    /**
     * The most recently queued send task, kept so onDestroy can take it off the pool if it has not
     * run yet.
     */
    private Runnable runnable;
    private ImageButton ibtn_back, ibtn_menu;
    private TextView menu_text, tv_title;
    /**
     * The three button states only choose button backgrounds in changeState.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_CANCEL = 3;
    /**
     * Recording limit handed to both the recorder view and the adapter, so both use the same
     * value.
     */
    private static final int DURATION = 15;
    /**
     * Vertical slack in pixels above and below the talk button, used by wantToCancle.
     */
    private static final int DISTANCE_Y_CANCEL = 50;
    private int mCurrentState = STATE_NORMAL;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_chat);
        btnSend = (Button) findViewById(R.id.btn_send);
        btnTalk = (Button) findViewById(R.id.btn_talk);
        srlFresh = (SwipeRefreshLayout) findViewById(R.id.srl_fresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        voiceRecordView = (VoiceRecordView) findViewById(R.id.voice_recorder);
        voiceRecordView.setDuration(DURATION);
        device_id = this.getIntent().getStringExtra("device_id");
        // Later steps build keys, requests and checks from device_id, so setup stops here when it
        // is missing.
        if (device_id == null) {
            ToastUtil.show(this, getString(R.string.error_transmit_parameter));
            finish();
            return;
        }
        // 去除当前账号的对应手表的未读信息
        initTitleBar();
        // Key format is "<userId>_<deviceId>_unread"; for example user "u1" and device "abc" give
        // "u1_abc_unread".
        BaseApplication.getInstances().setKeyNumberValue(BaseApplication.getInstances().getUserId_2()
                + "_" + device_id + "_unread", 0);

        srlFresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.app_color),
                ContextCompat.getColor(this, R.color.holo_orange_light),
                ContextCompat.getColor(this, R.color.holo_red_light));
        // Loading reads the local database on this thread and returns before the next line runs,
        // so the spinner is stopped right after the next page is appended.
        srlFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page += 1;
                loadData(page);
                srlFresh.setRefreshing(false);
            }
        });
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty; rows arrive later through loadMore and addData.
        mAdapter = new VoiceMsgAdapter(this, null, DURATION);
        mAdapter.setOnContinuePlayListener(this);
        recyclerView.setAdapter(mAdapter);
        // The send button only serves as a background that changeState swaps; it never takes
        // clicks.
        btnSend.setEnabled(false);
        // Starts the loading chain; the rest of the setup continues inside the request callbacks.
        getType();
    }

    /**
     * Re-reads the device id and reruns the same loading chain on a new, empty adapter; firstLoad
     * sets the page back to 1.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        device_id = intent.getStringExtra("device_id");
        if (device_id == null) {
            ToastUtil.show(this, getString(R.string.error_transmit_parameter));
            finish();
            return;
        }
        mAdapter = new VoiceMsgAdapter(this, null, DURATION);
        mAdapter.setOnContinuePlayListener(this);
        recyclerView.setAdapter(mAdapter);
        getType();
    }

    /**
     * The talk button gets its touch listener only when the permission check reports true at this
     * point; otherwise it ignores touches until a later resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(checkAudioPermission()){
            btnTalk.setOnTouchListener(this);
        }
    }

    /**
     * Hands the device type to the adapter, then loads messages directly when contacts are stored
     * locally, or fetches contacts first when the store is empty or null.
     */
    private void showRecyclerView(){
        mAdapter.setType(type);
        if(ContactsDbUtil.getInstance().getAll() != null && ContactsDbUtil.getInstance().getAll().size() > 0){
            firstLoad();
        }
        else {
            getContacts();
        }
        toBottom();
    }
    /**
     * Device type from the server, set to 0 when the reply has no deviceType or the request fails.
     */
    private int type = 0;
    /**
     * Posts the imei, platform "2" and session token. Both success and failure go on to
     * showRecyclerView, so the list loads even without a type. For example
     * {"object":{"deviceType":3}} sets type to 3; a reply without "object" leaves type unchanged.
     */
    private void getType(){
        HashMap<String, String> params = new HashMap<>();
        params.put("imei", "" + device_id);
        params.put("platform", "2");
        params.put("token",BaseApplication.getInstances().getSessionID());
        HttpHelper.getInstance().doRequest(VoiceChatActivity.this,HttpUrls.getDeviceTypePost(),1,
                params,true, new INetWorkCallBack() {
            @Override
            public void onNext(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.has("object")){
                        jsonObject = jsonObject.getJSONObject("object");
                        if(jsonObject.has("deviceType")){
                            type = jsonObject.getInt("deviceType");
                        }
                        else {
                            type = 0;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showRecyclerView();
            }
            @Override
            public void onErro(String e) {
                type = 0;
                showRecyclerView();
            }
        });
    }

    /**
     * Walks every stored message, not just this device's. A message missing a name or image gets
     * both from the contact with the same user id, and the change is written back. Messages with
     * no user id or no matching contact stay as they are. Then it loads page 1.
     */
    private void firstLoad(){
        List<VoiceMsg> list = VoiceDbUtil.getInstance().getAll();
        for (VoiceMsg voiceMsg : list) {
            if(voiceMsg.getName() == null || voiceMsg.getImageUrl() == null){
                String userId = voiceMsg.getUserId();
                if(userId != null){
                    ContactsEntity contactsEntity = ContactsDbUtil.getInstance().selectByUserId(userId);
                    if(contactsEntity != null){
                        voiceMsg.setName(contactsEntity.getName());
                        voiceMsg.setImageUrl(contactsEntity.getImage());
                        VoiceDbUtil.getInstance().update(voiceMsg);
                    }
                }
            }
        }
        page = 1;
        loadData(page);
    }

    /**
     * Requests the contact list for this imei and inserts each entry of the "list" array into the
     * contacts store before loading messages. On error the messages still load, only without names
     * filled in.
     */
    private void getContacts(){
        HttpHelper.getInstance().doRequest(VoiceChatActivity.this, HttpUrls.getContactsList()
                + "&imei=" + device_id, 2, null, true, new INetWorkCallBack() {
            @Override
            public void onNext(String result) {
                GsonParseUtil gsonParseUtil = new GsonParseUtil(result);
                JsonObject obj = gsonParseUtil.getJsonObject();
                JsonArray dataArr = obj.getAsJsonArray("list");
                for (int i = 0; i < dataArr.size(); i++) {
                    JsonObject jo = dataArr.get(i).getAsJsonObject();
                    ContactsEntity contacts = new Gson().fromJson(jo.toString(), ContactsEntity.class);
                    ContactsDbUtil.getInstance().insert(contacts);
                }
                firstLoad();
            }

            @Override
            public void onErro(String result) {
                LogUtil.e("错误信息--" + result);
                firstLoad();
            }
        });
    }

    /**
     * 初始化头部
     */
    public void initTitleBar() {
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        menu_text = (TextView) findViewById(R.id.menu_text);
        ibtn_menu = (ImageButton) findViewById(R.id.ibtn_menu);
        ibtn_back.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        menu_text.setVisibility(View.GONE);
        ibtn_menu.setVisibility(View.GONE);
        tv_title.setText(R.string.voice_chat_title);
        ibtn_back.setImageResource(R.drawable.app_back);
        ibtn_menu.setImageResource(R.drawable.ic_navigation_drawer);
        menu_text.setText(R.string.voice_chat_menu);
        ibtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Empty pages are handled by page number: an empty later page shows a no-more-data toast,
     * while an empty first page stays silent. A null list does nothing.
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

    /**
     * Guarded because an empty adapter would give position -1.
     */
    private void toBottom() {
        if (mAdapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    /**
     * Written by the permission callbacks and read by checkAudioPermission.
     */
    private boolean isPermission;
    /**
     * Length and path of the last finished recording, held until a success reply from the server
     * turns them into a stored message.
     */
    public int mVoiceTimeLength;
    /**
     * Set back to null once the message is saved, so a repeated success reply does not add it
     * twice.
     */
    public String mVoiceFilePath;

    /**
     * The switch only changes the button look. Recording itself is handled by onPressVoiceButton,
     * which sees every event, and its return value decides whether the touch is consumed. Any
     * action besides down, move and up, such as ACTION_CANCEL, resets the look to normal.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                toBottom();
                changeState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE:
                if (voiceRecordView.isRecording()) {
                    // Dragging above the button's top edge shows the cancel look, but only while a
                    // recording is in progress.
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

        // When recording finishes, the result is kept in the fields, and reading and sending run
        // on a pool thread so the file work and network stay off the UI thread.
        return voiceRecordView.onPressVoiceButton(v, event, new VoiceRecordView.VoiceRecordListener() {
            @Override
            public void onVoiceRecordComplete(final String voiceFilePath, int voiceTimeLength) {
                mVoiceFilePath = voiceFilePath;
                mVoiceTimeLength = voiceTimeLength;
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The real file size goes with the bytes as the length. Exceptions are
                            // only printed, so after a failed send mVoiceFilePath stays set.
                            long fileSize = PathUtil.getFileSize(voiceFilePath);
                            byte[] data = readfile(voiceFilePath);//转成byte数组
                            NattyClientHelper.getInstance().sendVoiceDataReq(device_id, data, (int) fileSize, VoiceChatActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                ThreadPoolManager.getInstance().execute(runnable);
            }
        });
    }

    /**
     * Returns the 32 KiB buffer filled from the start of the file with one read, or null when the
     * file does not exist. The array length is always 32768; callers pass the real size
     * separately.
     */
    public byte[] readfile(String filepath) throws IOException{
        byte[] buffer = new byte[1024*32];//最多读取32K字节
        byte[] data = null;
        File file = new File(filepath);
        if (file.exists())
        {
            DataInputStream dis = new DataInputStream(new FileInputStream(file));
            dis.read(buffer); //读取32k字节的语音
            dis.close();
            data = buffer;
        }
        return data;
    }

    //判断是否有语音权限
    private boolean checkAudioPermission() {
        checkPermissions("语音需要打开音频权限，否则可能造成语音功能无法使用",
                new String[]{"android.permission.RECORD_AUDIO"},
                new PermissionsResultListener() {
                    @Override
                    public void onPermissionGranted() {
                        isPermission = true;
                    }

                    @Override
                    public void onPermissionDenied() {
                        isPermission = false;
                        ToastUtil.show(VoiceChatActivity.this, "没有音频权限无法发送语音");
                        finish();
                    }
                });
        return isPermission;
    }

    /**
     * True when the point is left or right of the view, or more than DISTANCE_Y_CANCEL beyond its
     * top or bottom. For a view 200 high, y = -60 gives true and y = -40 gives false.
     */
    private boolean wantToCancle(View v, int x, int y) {
        if (x < 0 || x > v.getWidth() || y < -DISTANCE_Y_CANCEL || y > v.getHeight()
                + DISTANCE_Y_CANCEL) {
            return true;
        }
        return false;
    }

    /**
     * Redraws only when the state actually changes; the cancel state reuses the normal
     * backgrounds.
     */
    private void changeState(int state) {
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (state) {
                case STATE_NORMAL:
                    btnSend.setBackgroundResource(R.drawable.data_bg_talk_nor1);
                    btnTalk.setBackgroundResource(R.drawable.data_btn_talk_nor1);
                    break;
                case STATE_RECORDING:
                    btnSend.setBackgroundResource(R.drawable.data_bg_talk_up);
                    btnTalk.setBackgroundResource(R.drawable.data_btn_talk_up);
                    break;
                case STATE_CANCEL:
                    btnSend.setBackgroundResource(R.drawable.data_bg_talk_nor1);
                    btnTalk.setBackgroundResource(R.drawable.data_btn_talk_nor1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Takes the pending send task off the pool and releases the shared media player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(runnable != null){
            ThreadPoolManager.getInstance().remove(runnable);
        }
        MediaPlayerHelper.release();
    }

    /**
     * Registered only between onStart and onStop, so events posted while the activity is stopped
     * do not reach it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any voice event closes the progress dialog. For type 45, the sender must match device_id
     * either as given or read as hex and written in decimal; for example "1a" also matches "26".
     * The row shown is the last message from VoiceDbUtil, not the event's bytes. A parse failure
     * is caught and printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonVoiceData(CommonVoiceData msg) {
        LogUtil.e("onCommonVoiceData(VoiceChatActivity.java:421---------)");
        NattyClientHelper.getInstance().dismissDialog();
        if(msg.getType() == 45){
            try{
                byte[] data = msg.getData();
                int len = msg.getLen();
                String fromId = msg.getFromId();
                String deviceId2 = Long.parseLong(device_id,16)+"";
                //判断是否是本设备的语音
                if(device_id.equals(fromId) || deviceId2.equals(fromId)){
                    // The message is shown only when external storage is mounted.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        LogUtil.e("onCommonVoiceData(VoiceChatActivity.java:434---------)");
                        VoiceMsg voiceMsg = VoiceDbUtil.getInstance().getLastMsg();
                        mAdapter.addData(voiceMsg);
                        toBottom();
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles type 66 replies to a send. Payloads containing "AuthorizePerson" are ignored.
     * Payloads with "Results" are read as CommonDataResult; the rest are read as
     * WatchCommonResult. On code "200" with a pending recording, a VoiceMsg is stored, the pending
     * path is cleared and the row is added. Only the first form adds the user's contact image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonNattyData(CommonNattyData msg) {
        LogUtil.e("onCommonNattyData(VoiceChatActivity.java:443---------)");
        NattyClientHelper.getInstance().dismissDialog();
        if(msg.getType() == 66){
            String data = msg.getData();
            if(data.contains("AuthorizePerson")){
                return;
            }
            if(data.contains("Results")){
                CommonDataResult result = (CommonDataResult) SerialUtil.
                        jsonToObject(data, new TypeToken<CommonDataResult>() {}.getType());
                if(result != null){
                    if("200".equals(result.getResults().getCode())){
                        if (mVoiceFilePath != null) {
                            LogUtil.e("发送语音成功");
                            ContactsEntity contactsEntity = ContactsDbUtil.getInstance().
                                    selectByUserId(BaseApplication.getInstances().getUserId_2());
                            VoiceMsg msg1 = new VoiceMsg(null, System.currentTimeMillis(), mVoiceFilePath,
                                    mVoiceTimeLength, 0, null, contactsEntity == null ? null : contactsEntity.getImage(),
                                    0, device_id, BaseApplication.getInstances().getUserId_2());
                            VoiceDbUtil.getInstance().insert(msg1);
                            mVoiceFilePath = null;
                            mAdapter.addData(msg1);
                            toBottom();
                        }
                    }
                }
            }
            else {
                WatchCommonResult result = (WatchCommonResult) SerialUtil.
                        jsonToObject(data, new TypeToken<WatchCommonResult>() {}.getType());
                if(result != null){
                    if("200".equals(result.getResult().getCode())){
                        if (mVoiceFilePath != null) {
                            LogUtil.e("发送语音成功");
                            VoiceMsg msg1 = new VoiceMsg(null, System.currentTimeMillis(), mVoiceFilePath,
                                    mVoiceTimeLength, 0, null, null,
                                    0, device_id, BaseApplication.getInstances().getUserId_2());
                            VoiceDbUtil.getInstance().insert(msg1);
                            mVoiceFilePath = null;
                            mAdapter.addData(msg1);
                            toBottom();
                        }
                    }
                }
            }
        }
    }

    /**
     * Plays only when the row for pos is on screen. The row is marked read in the view and the
     * database, its animation runs while the file plays, and on completion the player is released,
     * the icon is reset and the adapter is asked to continue from the message's current row. An
     * off-screen row ends the chain.
     */
    @Override
    public void onContinuePlay(final int pos, final List<VoiceMsg> list) {
        final VoiceMsg voiceMsg = list.get(pos);
        View childAt = layoutManager.findViewByPosition(pos);
        //判断该条目是否在屏幕上可见
        if (childAt != null) {
            childAt.findViewById(R.id.unread_flag).setVisibility(View.INVISIBLE);
            final View anim = childAt.findViewById(R.id.voice_anim);
            anim.setBackgroundResource(R.drawable.voice_play_receive_anim);
            final AnimationDrawable animationDrawable = (AnimationDrawable) anim.getBackground();
            animationDrawable.start();
            voiceMsg.setUnread(0);
            VoiceDbUtil.getInstance().update(voiceMsg);
            MediaPlayerHelper.play(voiceMsg.getFilePath(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MediaPlayerHelper.release();
                    animationDrawable.stop();
                    anim.setBackgroundResource(R.drawable.data_ico_right_voice_three1);
                    int now = list.indexOf(voiceMsg);
                    mAdapter.ContinuePlay(now >= 0 ? now : pos, list);
                }
            });

        }
    }
}
