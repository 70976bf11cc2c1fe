/*
 * Builds the screen that adds or edits one voice reminder for a device and sends it to the server.
 * A single RemindEditReq held in mRequestBean is the shared state. In edit mode it is replaced by
 * the bean fetched from the server. The frequency, tone, recording and illustration dialogs and
 * the uploads write their choices into it, while the theme and time live in labels. The save
 * button copies those two labels into the bean, then posts an add or an update. A single
 * MediaPlayer field serves every audition, and stopPlaying releases it, including when the screen
 * is destroyed.
 */
package com.privanor.activity.index.voice_remind;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.privanor.activity.common.TakePhotosActivity;
import com.privanor.activity.index.voice_remind.adapter.WeekAdapter;
import com.privanor.activity.index.voice_remind.bean.DefaultVoiceReq;
import com.privanor.activity.index.voice_remind.bean.DefaultVoiceRes;
import com.privanor.activity.index.voice_remind.bean.RemindDetailRes;
import com.privanor.activity.index.voice_remind.bean.RemindEditReq;
import com.privanor.activity.index.voice_remind.bean.RemindHandleReq;
import com.privanor.base.BaseActivity;
import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.DailyUtil;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.entity_util.SerialUtil;
import com.privanor.view.dialog.date.CustomDatePicker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pingantong.main.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 描述:语音提醒编辑页面
 */
public class RemindEditActivity extends BaseActivity {
    // ############################ 变量 - 类变量 #####################################
    private TextView mTvTitle;
    private ImageButton mIbtnBack;
    private TextView mTvRemindTheme;
    private LinearLayout mLlRemindTheme;
    private TextView mTvRemindTime;
    private LinearLayout mLlRemindTime;
    private TextView mTvRemindFrequency;
    private LinearLayout mLlRemindFrequency;
    private TextView mTvDefaultTones;
    private ImageView mIvDefaultTones;
    private Button mBtnDefaultAudition;
    private TextView mTvCustom;
    private ImageView mIvCustom;
    private Button mBtnCustomAudition;
    private Button mBtnCustomEdit;
    private LinearLayout mLlIllustration;
    private Button mBtnSave;
    private CustomDatePicker mStartDatePicker;
    /**
     * Shared by every dialog, tone tab and network callback. In edit mode postRemindFind swaps in
     * the server's object, so anything written to the earlier bean before that response arrives is
     * lost.
     */
    private RemindEditReq mRequestBean;// 请求参数实体类
    private boolean mRemindType;// 共有吗两种添加方式：false = 添加提醒; true = 修改提醒详情
    private String IMEI;// 设备imei
    /**
     * Comes from the intent extra and defaults to 0. It is used only by the edit-mode find and
     * update calls.
     */
    private int mId;// ID标识
    /**
     * These views, and the two tone buttons below, belong to the recording dialog and are assigned
     * only when showCustomTonesDialog runs. onActivityResult updates them after RecordingActivity
     * returns, so they always refer to the most recently opened recording dialog.
     */
    private TextView mIvVoiceTip;// 录音TIP
    private LinearLayout mLlPaly;// 录音播放
    /**
     * Assigned only when the illustration dialog is opened. postUploadImage updates the preview
     * and the bean's picture only while this is non-null.
     */
    private ImageView mIvIllustration;// 插图
    private Button mBtnTonesCancel;// 取消
    private Button mBtnTonesSave;// 保存
    /**
     * Null whenever no player is held. playAudio creates it, stopPlaying releases it and sets it
     * back to null, and showPlayAudioDialog checks it to decide whether a tap should stop playback
     * instead of starting it.
     */
    private MediaPlayer mMediaPlayer;
    private final int TAKE_PHOTOS_REQUEST_CODE = 1;// 相册请求码
    private final int RECORDING_REQUEST_CODE = 2;// 录音请求码


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_edit);
        // remind_type selects edit (true) or add (false) and defaults to add. device_id is sent as
        // the IMEI on every request.
        mRemindType = getIntent().getBooleanExtra("remind_type", false);
        IMEI = getIntent().getStringExtra("device_id");
        mId = getIntent().getIntExtra("id", 0);
        // initTitle reads mRemindType, so the intent extras must be read before it runs.
        initTitle();
        initView();
        // Must exist before the performClick calls below, because both tone-tab listeners read the
        // bean.
        mRequestBean = new RemindEditReq();
        // Edit mode leaves tab selection to the find callback. Add mode picks the tone tab now
        // from the fresh bean's defSound, where 0 selects the custom tab, the same rule
        // postRemindFind applies.
        if (mRemindType) {
            postRemindFind(mId);
        } else {
            if (mRequestBean.getDefSound() == 0)
                mTvCustom.performClick();
            else
                mTvDefaultTones.performClick();
        }
    }

    // ############################ 初始化 - initXXX #################################
    /**
     * 描述：初始化标题
     */
    private void initTitle() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(getString(mRemindType ? R.string.vr_remind_edit : R.string.vr_add_remind));
        mIbtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        mIbtnBack.setVisibility(View.VISIBLE);
        mIbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 描述：初始化视图
     */
    private void initView() {
        // Each row opens its own dialog. The theme and time labels are also the source of the
        // values sent on save.
        mTvRemindTheme = (TextView) findViewById(R.id.tv_remind_theme);
        mLlRemindTheme = (LinearLayout) findViewById(R.id.ll_remind_theme);
        mLlRemindTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemindThemeDialog();
            }
        });
        mTvRemindTime = (TextView) findViewById(R.id.tv_remind_time);
        mLlRemindTime = (LinearLayout) findViewById(R.id.ll_remind_time);
        mLlRemindTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectTimeDialog();
            }
        });
        mTvRemindFrequency = (TextView) findViewById(R.id.tv_remind_frequency);
        mLlRemindFrequency = (LinearLayout) findViewById(R.id.ll_remind_frequency);
        mLlRemindFrequency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemindFrequencyDialog();
            }
        });
        mTvDefaultTones = (TextView) findViewById(R.id.tv_default_tones);
        mIvDefaultTones = (ImageView) findViewById(R.id.iv_default_tones);
        mBtnDefaultAudition = (Button) findViewById(R.id.btn_default_audition);
        mTvCustom = (TextView) findViewById(R.id.tv_custom);
        mIvCustom = (ImageView) findViewById(R.id.iv_custom);
        mBtnCustomAudition = (Button) findViewById(R.id.btn_custom_audition);
        mBtnCustomEdit = (Button) findViewById(R.id.btn_custom_edit);
        mTvDefaultTones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the default tab and shows its audition button. The custom audition
                // button stays visible only when the bean already holds an uploaded custom sound
                // (defSound 0 and a non-empty soundUrl), the same rule the custom tab applies.
                mTvDefaultTones.setTextColor(getResources().getColor(R.color.app_color));
                mTvCustom.setTextColor(getResources().getColor(R.color.font_808080));
                mIvDefaultTones.setVisibility(View.VISIBLE);
                mBtnDefaultAudition.setVisibility(View.VISIBLE);
                mIvCustom.setVisibility(View.GONE);
                mBtnCustomEdit.setVisibility(View.GONE);
                if (mRequestBean.getDefSound() == 0) {
                    if (mRequestBean.getSoundUrl() != null && mRequestBean.getSoundUrl().length() > 0) {
                        mBtnCustomAudition.setVisibility(View.VISIBLE);
                    } else {
                        mBtnCustomAudition.setVisibility(View.GONE);
                    }
                } else {
                    mBtnCustomAudition.setVisibility(View.GONE);
                }
            }
        });
        mBtnDefaultAudition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // postUploadVoice stores defSound 0 for a custom sound, so 0 here is treated as no
                // default theme chosen. Otherwise the URL fetched by postDefaultVoiceList is
                // streamed.
                if (mRequestBean.getDefSound() == 0) {
                    showToast("请先选择默认主题");
                } else {
                    showPlayAudioDialog(true, mRequestBean.getSoundUrl());
                }
            }
        });
        mTvCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the default tab: it highlights the custom side and shows the record
                // button, with the custom audition button decided by the same defSound and
                // soundUrl check.
                mTvCustom.setTextColor(getResources().getColor(R.color.app_color));
                mTvDefaultTones.setTextColor(getResources().getColor(R.color.font_808080));
                mIvCustom.setVisibility(View.VISIBLE);
                mBtnCustomEdit.setVisibility(View.VISIBLE);
                mIvDefaultTones.setVisibility(View.GONE);
                mBtnDefaultAudition.setVisibility(View.GONE);
                if (mRequestBean.getDefSound() == 0) {
                    if (mRequestBean.getSoundUrl() != null && mRequestBean.getSoundUrl().length() > 0) {
                        mBtnCustomAudition.setVisibility(View.VISIBLE);
                    } else {
                        mBtnCustomAudition.setVisibility(View.GONE);
                    }
                } else {
                    mBtnCustomAudition.setVisibility(View.GONE);
                }
            }
        });
        mBtnCustomEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomTonesDialog();
            }
        });
        mBtnCustomAudition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Streams the bean's soundUrl, which for a custom sound is the URL returned by the
                // upload, not the local recording.
                showPlayAudioDialog(true, mRequestBean.getSoundUrl());
            }
        });
        mLlIllustration = (LinearLayout) findViewById(R.id.ll_illustration);
        mLlIllustration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIllustrationDialog();
            }
        });
        mBtnSave = (Button) findViewById(R.id.btn_save);
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode fixed in onCreate decides whether save updates the existing reminder or
                // creates a new one.
                if (mRemindType) {// 修改提醒详情
                    postRemindUpdate(mId);
                } else {// 添加提醒
                    postRemindAdd();
                }
            }
        });
    }

    // ############################ 视图交互 - showXXX ##############################
    /**
     * 描述：显示提醒主题对话框
     */
    private void showRemindThemeDialog() {
        // Buttons one to five each fetch the default voice for ids 1 to 5 and pass their own label
        // as the theme text. The dialog stays open until that request succeeds. The sixth button
        // switches to a free-text theme dialog instead.
        final Dialog dialog = new Dialog(this, R.style.dialog_loading);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_remind_theme, null);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.setContentView(contentView, params);
        dialog.setCanceledOnTouchOutside(true);
        final Button btnTheme01 = (Button) contentView.findViewById(R.id.btn_theme01);
        btnTheme01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDefaultVoiceList(1, btnTheme01.getText().toString(), dialog);
            }
        });
        final Button btnTheme02 = (Button) contentView.findViewById(R.id.btn_theme02);
        btnTheme02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDefaultVoiceList(2, btnTheme02.getText().toString(), dialog);
            }
        });
        final Button btnTheme03 = (Button) contentView.findViewById(R.id.btn_theme03);
        btnTheme03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDefaultVoiceList(3, btnTheme03.getText().toString(), dialog);
            }
        });
        final Button btnTheme04 = (Button) contentView.findViewById(R.id.btn_theme04);
        btnTheme04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDefaultVoiceList(4, btnTheme04.getText().toString(), dialog);
            }
        });
        final Button btnTheme05 = (Button) contentView.findViewById(R.id.btn_theme05);
        btnTheme05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDefaultVoiceList(5, btnTheme05.getText().toString(), dialog);
            }
        });
        Button btnTheme06 = (Button) contentView.findViewById(R.id.btn_theme06);
        btnTheme06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a free-text theme only changes the label; defSound and soundUrl keep
                // whatever an earlier choice set.
                dialog.dismiss();
                showRemindThemeCustomDialog();
            }
        });
        dialog.show();
    }

    /**
     * 描述：显示自定义提醒主题对话框
     */
    private void showRemindThemeCustomDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog_loading);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_remind_custom_theme, null);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.setContentView(contentView, params);
        dialog.setCanceledOnTouchOutside(true);
        final EditText etTheme = (EditText) contentView.findViewById(R.id.et_theme);
        Button btnCancel = (Button) contentView.findViewById(com.jph.takephoto.R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnConfirm = (Button) contentView.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text goes straight into the label and is read back into the bean on
                // save. An empty entry therefore saves an empty theme.
                mTvRemindTheme.setText(etTheme.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 描述：选择时间对话框
     */
    private void showSelectTimeDialog() {
        // The picker is built once and reused, so its upper bound is the time of the first open,
        // not of later opens.
        if (mStartDatePicker == null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            String nowDate = simpleDateFormat.format(new Date());
            // 初始化自定义时间ui
            mStartDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
                @Override
                public void handle(String time) {// 回调时间选中结果
                    // Keeps only the part after the last space. For example, 2018-03-05 14:30
                    // becomes 14:30, so only the time of day is shown and later sent.
                    mTvRemindTime.setText(time.substring(time.lastIndexOf(" ") + 1).trim().toLowerCase());
                }
            }, "2018-01-01 00:00", nowDate); // 初始化起始时间和结束时间，日期格式为(yyyy-MM-dd HH:mm)
            // 显示时和分
            mStartDatePicker.showSpecificDate(false);
        }
        // Each open starts positioned at the picker's lower bound.
        mStartDatePicker.show("2018-01-01");
    }

    /**
     * 描述：选择提醒频率对话框
     */
    private void showRemindFrequencyDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog_loading);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_remind_frequency, null);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.setContentView(contentView, params);
        dialog.setCanceledOnTouchOutside(true);
        final ToggleButton tbOneSwitch = (ToggleButton) contentView.findViewById(R.id.tb_one_switch);
        final ToggleButton tbEverydaySwitch = (ToggleButton) contentView.findViewById(R.id.tb_everyday_switch);
        final ToggleButton tbCustomSwitch = (ToggleButton) contentView.findViewById(R.id.tb_custom_switch);
        // The three toggles act as one choice, because checking any of them unchecks the other
        // two. The one-time and everyday toggles write their fixed daily string into the bean as
        // soon as they are checked, so that value sticks even if the dialog is then cancelled.
        tbOneSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRequestBean.setDaily("00000000");
                    tbEverydaySwitch.setChecked(false);
                    tbCustomSwitch.setChecked(false);
                }
            }
        });
        tbEverydaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRequestBean.setDaily("11111111");
                    tbOneSwitch.setChecked(false);
                    tbCustomSwitch.setChecked(false);
                }
            }
        });
        final RecyclerView rlvWeek = (RecyclerView) contentView.findViewById(R.id.rlv_week);
        rlvWeek.setLayoutManager(new GridLayoutManager(this, 7));
        // The week grid has seven columns and starts from the bean's current daily string. The
        // adapter holds the custom selection until confirm copies it back.
        final WeekAdapter adapter = new WeekAdapter(mRequestBean.getDaily());
        rlvWeek.setAdapter(adapter);
        // Only the custom toggle controls the week grid: checking it reveals the grid, unchecking
        // it hides it.
        tbCustomSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rlvWeek.setVisibility(View.VISIBLE);
                    tbOneSwitch.setChecked(false);
                    tbEverydaySwitch.setChecked(false);
                } else {
                    rlvWeek.setVisibility(View.GONE);
                }
            }
        });
        Button btnCancel = (Button) contentView.findViewById(com.jph.takephoto.R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnConfirm = (Button) contentView.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the custom choice is read here, since the other two toggles already wrote
                // the bean in their listeners. An adapter value of 10000000 counts as nothing
                // picked, so a prompt is shown and the dialog stays open.
                if (tbCustomSwitch.isChecked()) {
                    if ("10000000".equals(adapter.getPosition())) {
                        showToast("请选择重复频率");
                        return;
                    }
                    mRequestBean.setDaily(adapter.getPosition());
                }
                dialog.dismiss();
                // The label is rebuilt from whichever daily string the bean now holds, including
                // one set by a toggle listener.
                mTvRemindFrequency.setText(DailyUtil.dailyConvert(mRequestBean.getDaily()));
            }
        });
        // Runs after every listener is attached, so the initial setChecked fires those listeners.
        // A null daily checks the one-time toggle and so stores 00000000. A custom value re-checks
        // the custom toggle, reveals the grid and reloads the adapter with that value.
        if (mRequestBean.getDaily() == null) {
            tbOneSwitch.setChecked(true);
        } else {
            switch (mRequestBean.getDaily()) {
                case "00000000":
                    tbOneSwitch.setChecked(true);
                    break;
                case "11111111":
                    tbEverydaySwitch.setChecked(true);
                    break;
                default:
                    tbCustomSwitch.setChecked(true);
                    adapter.setPosition(mRequestBean.getDaily());
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
        dialog.show();
    }

    /**
     * 描述：录音对话框
     */
    private void showCustomTonesDialog() {
        // Tapping outside does not close this dialog. Confirm starts RecordingActivity. Its result
        // comes back through onActivityResult, which swaps the tip and cancel button for the play
        // row and save button and stores the file path as the play row's tag.
        final Dialog dialog = new Dialog(this, R.style.dialog_loading);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_custom_tones, null);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.setContentView(contentView, params);
        dialog.setCanceledOnTouchOutside(false);
        mIvVoiceTip = (TextView) contentView.findViewById(R.id.iv_voice_tip);
        mLlPaly = (LinearLayout) contentView.findViewById(R.id.ll_paly);
        mLlPaly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds a local file path, so it is played with isInternet false.
                String voiceUri = (String) mLlPaly.getTag();
                showPlayAudioDialog(false, voiceUri);
            }
        });
        mBtnTonesSave = (Button) contentView.findViewById(R.id.btn_save);
        mBtnTonesSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String voiceUri = (String) mLlPaly.getTag();
                // Uploads the local recording. On success postUploadVoice closes this dialog and
                // makes the uploaded sound the custom one.
                postUploadVoice(voiceUri, dialog);
            }
        });
        mBtnTonesCancel = (Button) contentView.findViewById(com.jph.takephoto.R.id.btn_cancel);
        mBtnTonesCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnConfirm = (Button) contentView.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RemindEditActivity.this, RecordingActivity.class);
                startActivityForResult(intent, RECORDING_REQUEST_CODE);
            }
        });
        dialog.show();
    }

    /**
     * 描述：播放音频对话框
     *
     * @param isInternet 是否是网络音频
     * @param filePath   音频路径
     */
    private void showPlayAudioDialog(boolean isInternet, final String filePath) {
        // Works as a toggle: if the shared player is already playing, this call only stops it.
        // Otherwise playAudio runs first, and when it fails it leaves the player null, so no
        // dialog appears. The dialog closes either from its cancel button or when playback
        // completes, and both paths call stopPlaying to release the player.
        if (!filePath.isEmpty()) {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    stopPlaying();
                    return;
                }
            }
            playAudio(isInternet, filePath);
            if (mMediaPlayer == null) {
                return;
            }
            final Dialog dialog = new Dialog(this, R.style.dialog_loading);
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_play_audio, null);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            dialog.setContentView(contentView, params);
            dialog.setCanceledOnTouchOutside(false);
            ImageView ivGif = (ImageView) contentView.findViewById(R.id.iv_gif);
            // Shows an animated image for as long as the dialog is open.
            Glide.with(this).load(R.drawable.gif_play_audio).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivGif);
            Button btnCancel = (Button) contentView.findViewById(com.jph.takephoto.R.id.btn_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    stopPlaying();
                }
            });
            dialog.show();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    dialog.dismiss();
                    stopPlaying();
                }
            });
        }
    }

    /**
     * 描述：显示插图对话框
     */
    private void showIllustrationDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog_loading);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_illustration, null);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.setContentView(contentView, params);
        dialog.setCanceledOnTouchOutside(true);
        EditText etTheme = (EditText) contentView.findViewById(R.id.et_theme);
        mIvIllustration = (ImageView) contentView.findViewById(R.id.iv_illustration);
        // Previews a picture already stored in the bean, such as one loaded in edit mode or
        // uploaded earlier.
        if (mRequestBean.getPic() != null && mRequestBean.getPic().length() > 0) {
            Picasso.with(this.getApplicationContext()).load(mRequestBean.getPic()).fit().into(mIvIllustration);
        }
        mIvIllustration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen photo comes back through onActivityResult, which uploads it at once.
                Intent intent = new Intent(RemindEditActivity.this, TakePhotosActivity.class);
                intent.putExtra("TakePhoto_type", 2);
                startActivityForResult(intent, TAKE_PHOTOS_REQUEST_CODE);
            }
        });
        Button btnCancel = (Button) contentView.findViewById(com.jph.takephoto.R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnConfirm = (Button) contentView.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only closes the dialog, because the picture URL was already stored in
                // the bean when its upload succeeded.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // ############################ Monitor - XXXMonitor #################################
    @Override
    protected void onDestroy() {
        // Releases the player so playback does not continue after the screen is gone.
        stopPlaying();
        super.onDestroy();
    }

    // ############################ 请求处理 - handXXX ##############################
    /**
     * 描述：拍照及录音返回回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled photo or recording changes nothing.
        switch (resultCode) {
            case RESULT_OK:// 返回成功
                switch (requestCode) {
                    case TAKE_PHOTOS_REQUEST_CODE:
                        // The picked image is uploaded immediately, and the preview updates only
                        // after the server answers.
                        String logoPath = data.getStringExtra("TakePhotosActivity_image");
                        postUploadImage(logoPath);// 上传插图
                        break;
                    case RECORDING_REQUEST_CODE:
                        String fileName = data.getStringExtra("FILE_NAME");
                        String filePath = data.getStringExtra("FILE_PATH");
                        // Without a recorded path the dialog returns to its tip-and-cancel state,
                        // so a save cannot be attempted.
                        if (filePath != null && !filePath.isEmpty()) {
                            mIvVoiceTip.setVisibility(View.GONE);
                            mLlPaly.setVisibility(View.VISIBLE);
                            mBtnTonesSave.setVisibility(View.VISIBLE);
                            mBtnTonesCancel.setVisibility(View.GONE);
                            mLlPaly.setTag(filePath);
                        } else {
                            mIvVoiceTip.setVisibility(View.VISIBLE);
                            mLlPaly.setVisibility(View.GONE);
                            mBtnTonesSave.setVisibility(View.GONE);
                            mBtnTonesCancel.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    // ############################ 事件处理 - relatedHandXXX #################################
    /**
     * 描述：获取默认声音
     *
     * @param remindTheme 提醒主题
     */
    private void postDefaultVoiceList(final int defaultId, final String remindTheme, final Dialog dialog) {
        // Sends the device IMEI and the theme id. On success it closes the theme dialog, sets the
        // theme label, stores the id as defSound and takes the voice URL of the first entry in the
        // returned list as soundUrl. On failure the dialog stays open and the error text is shown.
        showLoading();
        DefaultVoiceReq requestBean = new DefaultVoiceReq();
        requestBean.setImei(IMEI);
        requestBean.setDefaultId(defaultId);
        HttpHelper.getInstance().doRequestNew(HttpUrls.local("http://static.voiceremind.example:8818/defaultvoice/list"), 1, requestBean, new INetWorkCallBack() {
            @Override
            public void onNext(String val) {
                hideLoading();
                DefaultVoiceRes responseBean = (DefaultVoiceRes) SerialUtil.jsonToObject(val, new TypeToken<DefaultVoiceRes>() {
                }.getType());
                dialog.dismiss();
                mTvRemindTheme.setText(remindTheme);
                mRequestBean.setDefSound(defaultId);
                mRequestBean.setSoundUrl(((DefaultVoiceRes.DataBean) responseBean.getList().get(0)).getVoiceUrl());
            }

            @Override
            public void onErro(String error) {
                hideLoading();
                showToast(error);
            }
        });
    }

    /**
     * 描述：上传声音
     */
    private void postUploadVoice(String voiceUri, final Dialog dialog) {
        Map p = new HashMap();
        p.put("file", voiceUri);
        // The file name is the last path segment, trimmed and lower-cased. For example,
        // /sdcard/rec/Voice_01.AMR gives voice_01.amr.
        p.put("filename", voiceUri.substring(voiceUri.lastIndexOf("/") + 1).trim().toLowerCase());

        p.put("video", voiceUri);
        MyHandler.putTask(new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                GsonParseUtil gp = new GsonParseUtil(val);
                JsonObject jb = gp.getJsonObject();
                // Success means a code field equal to the string 200. The message field then holds
                // the uploaded file's URL, which becomes the custom soundUrl with defSound 0.
                // Clicking the custom tab afterwards refreshes the buttons so the custom audition
                // appears.
                if (jb.has("code") && "200".equals(jb.get("code").getAsString())) {
                    String voiceUri = jb.get("message").getAsString();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    mRequestBean.setDefSound(0);
                    mRequestBean.setSoundUrl(voiceUri);
                    mTvCustom.performClick();
                } else {
                    showToast(RemindEditActivity.this.getString(R.string.hint_common_voice_upload_fail));
                }
            }
        }, HttpUrls.postFile() + "&storage=51", p, 8, QuanjiakanDialog.getInstance()
                .getLoadingDialog(this, this.getString(R.string.hint_common_voice_uploading))));
    }

    /**
     * 描述：上传插图
     */
    private void postUploadImage(String bigHeadImgPath) {
        Map p = new HashMap();
        p.put("file", bigHeadImgPath);
        // Same file-name rule as the voice upload: the last path segment, trimmed and lower-cased.
        p.put("filename", bigHeadImgPath.substring(bigHeadImgPath.lastIndexOf("/") + 1).trim().toLowerCase());
        p.put("image", bigHeadImgPath);
        MyHandler.putTask(new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                GsonParseUtil gp = new GsonParseUtil(val);
                JsonObject jb = gp.getJsonObject();
                if (jb.has("code") && "200".equals(jb.get("code").getAsString())) {
                    String uri = jb.get("message").getAsString();// 此uri为图片上传后的网络地址
                    // The preview and the bean are updated only when the illustration dialog has
                    // been created, since the picture URL is stored together with its preview.
                    if (mIvIllustration != null) {
                        Picasso.with(RemindEditActivity.this.getApplicationContext()).load(uri).fit().into(mIvIllustration);
                        mRequestBean.setPic(uri);
                    }
                } else {
                    showToast(RemindEditActivity.this.getString(R.string.hint_common_picture_upload_fail));
                }
            }
        }, HttpUrls.postFile() + "&storage=2", p, 8, QuanjiakanDialog.getInstance()
                .getLoadingDialog(this, this.getString(R.string.hint_common_picture_uploading))));
    }

    /**
     * 描述：添加提醒
     */
    private void postRemindAdd() {
        // Theme and time are taken from the labels at save time. Daily, defSound, soundUrl and pic
        // were already written into the bean by the dialogs and uploads.
        showLoading();
        mRequestBean.setDetails(mTvRemindTheme.getText().toString());
        mRequestBean.setTime(mTvRemindTime.getText().toString());
        mRequestBean.setImei(IMEI);
        HttpHelper.getInstance().doRequestNew(HttpUrls.POST_REMIND_ADD, 1, mRequestBean, new INetWorkCallBack() {
            @Override
            public void onNext(String val) {
                hideLoading();
                RemindEditActivity.this.showToast(RemindEditActivity.this.getString(R.string.common_add_result_success));
                // RESULT_OK tells the calling screen that a reminder was saved before this one
                // closes.
                RemindEditActivity.this.setResult(RESULT_OK);
                RemindEditActivity.this.finish();
            }

            @Override
            public void onErro(String error) {
                hideLoading();
                showToast(error);
            }
        });
    }

    /**
     * 描述：获取提醒详情信息
     */
    private void postRemindFind(int id) {
        // Replaces mRequestBean with the server's object, so later dialogs edit that object and
        // postRemindUpdate sends it back with the id set again. The frequency label uses the
        // server's getDailyView text, not DailyUtil. Clicking the matching tone tab afterwards
        // refreshes which audition buttons show.
        showLoading();
        RemindHandleReq requestBean = new RemindHandleReq();
        requestBean.setImei(IMEI);
        requestBean.setId(id);
        HttpHelper.getInstance().doRequestNew(HttpUrls.POST_REMIND_FIND, 1, requestBean, new INetWorkCallBack() {
            @Override
            public void onNext(String val) {
                hideLoading();
                RemindDetailRes responseBean = (RemindDetailRes) SerialUtil.jsonToObject(val, new TypeToken<RemindDetailRes>() {
                }.getType());
                mRequestBean = responseBean.getObject();
                mTvRemindTheme.setText(mRequestBean.getDetails());
                mTvRemindTime.setText(mRequestBean.getTime());
                mTvRemindFrequency.setText(mRequestBean.getDailyView());
                if (mRequestBean.getDefSound() == 0) {
                    mTvCustom.performClick();
                } else {
                    mTvDefaultTones.performClick();
                }
            }

            @Override
            public void onErro(String error) {
                hideLoading();
                showToast(error);
            }
        });
    }

    /**
     * 描述：修改提醒
     */
    private void postRemindUpdate(int id) {
        showLoading();
        // Like the add path, but it also sets the id from the intent so the server updates that
        // reminder.
        mRequestBean.setDetails(mTvRemindTheme.getText().toString());
        mRequestBean.setTime(mTvRemindTime.getText().toString());
        mRequestBean.setId(id);
        mRequestBean.setImei(IMEI);
        HttpHelper.getInstance().doRequestNew(HttpUrls.POST_REMIND_UPDATE, 1, mRequestBean, new INetWorkCallBack() {
            @Override
            public void onNext(String val) {
                hideLoading();
                RemindDetailRes responseBean = (RemindDetailRes) SerialUtil.jsonToObject(val, new TypeToken<RemindDetailRes>() {
                }.getType());
                RemindEditActivity.this.showToast(RemindEditActivity.this.getString(R.string.work_rest_hint));
                // Reports success to the caller and closes the screen, as the add path does.
                RemindEditActivity.this.setResult(RESULT_OK);
                RemindEditActivity.this.finish();
            }

            @Override
            public void onErro(String error) {
                hideLoading();
                showToast(error);
            }
        });
    }

    // ############################ 逻辑 - playXXX #####################################
    /**
     * 描述：播放音频
     */
    private void playAudio(boolean isInternet, String url) {
        // Reuses the existing player when there is one. Network sources go through setDataSource
        // with a context and Uri, and local recordings through a plain path. prepare runs
        // synchronously. On IOException the player is released and set to null, which is how
        // showPlayAudioDialog learns that playback failed.
        Log.d("playAudio", "test===" + isInternet);
        if (mMediaPlayer == null)
            mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (isInternet) {
                mMediaPlayer.setDataSource(this, Uri.parse(url));
            } else {
                mMediaPlayer.setDataSource(url);
            }
            mMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mMediaPlayer.release();
            mMediaPlayer = null;
            return;
        }
        mMediaPlayer.start();
    }

    /**
     * 描述：停止播放音频
     */
    private void stopPlaying() {
        // Does nothing when no player is held, so the cancel button, completion and onDestroy can
        // all call it. Setting the field to null makes the next playAudio create a fresh player.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
