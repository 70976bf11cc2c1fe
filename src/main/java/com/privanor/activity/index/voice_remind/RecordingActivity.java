/*
 * Shows a centred dialog in which the user holds a button to record a mono AMR-NB clip from the
 * microphone, then hands the clip's file name and path back to the caller. Pressing the button
 * starts the 9.1-second countdown and the recorder. Releasing the button, cancelling the dialog,
 * or the countdown running out all go through forResult, which sets RESULT_OK and finishes. The
 * MediaRecorder is configured once in onCreate and is stopped and released in forResult, or in
 * onDestroy if still held, so each activity instance records on one recorder.
 */
package com.privanor.activity.index.voice_remind;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privanor.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pingantong.main.R;

import java.io.File;
import java.io.IOException;

/**
 * @description 录音页面
 * 记录下当前录音,倒计时约9s后自动结束
 */
public class RecordingActivity extends BaseActivity {

    /**
     * Intent extra keys under which forResult returns the clip's name and full path.
     */
    public static final String FILE_NAME = "FILE_NAME";
    public static final String FILE_PATH = "FILE_PATH";
    private Dialog mDialog;
    private TextView mTvCountdown;
    private MediaRecorder mRecorder;
    /**
     * Set by setFileNameAndPath on the first press; they stay null if the dialog closes before any
     * press, so the result extras are then null.
     */
    private String mFilePath, mFileName;

    private TimeCount mTimeCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDialog();
        initMediaRecorder();
        // 9100 ms in 1000 ms steps: the first tick shows 9100/1000 = 9, then 8, 7 and so on, until
        // onFinish ends the recording; it is built here but started only on press.
        mTimeCount = new TimeCount(9100, 1000);//构造CountDownTimer对象
    }

    /**
     * 初始化录音配置
     */
    private void initMediaRecorder() {
        // Source, output format and encoder are set in this order because MediaRecorder needs the
        // source before the format and the format before the encoder; the output file is set
        // later, per press.
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setAudioChannels(1);
        mRecorder.setAudioSamplingRate(8000);
        mRecorder.setAudioEncodingBitRate(8000);
    }

    @Override
    protected void onDestroy() {
        // Stopping here as well covers a recorder that forResult did not already release.
        stopRecording();
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        super.onDestroy();
    }

    /**
     * 录音的dialog
     */
    private void showDialog() {

        mDialog = new Dialog(this, R.style.dialog_loading);
        View view = View.inflate(this, R.layout.dialog_custom_recording, null);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        mDialog.setContentView(view, params);
        // Touching outside cancels the dialog, and cancelling also returns a result, so the
        // activity does not stay open without its dialog.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                forResult();
            }
        });

        mTvCountdown = (TextView) view.findViewById(R.id.tv_countdown);

        final ImageView ivGif = (ImageView) view.findViewById(R.id.iv_gif);
        // Loaded as a still bitmap until a press, then reloaded as the animated GIF.
        Glide.with(this).load(R.drawable.gif_play_audio).asBitmap().into(ivGif);

        Button btnRecording = (Button) view.findViewById(R.id.btn_recording);
        btnRecording.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Press and hold: only DOWN and UP are handled, and returning true claims
                        // the whole gesture so the UP event reaches this listener.
                        startRecording();
                        Glide.with(RecordingActivity.this).load(R.drawable.gif_play_audio).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivGif);
                        break;
                    case MotionEvent.ACTION_UP:
                        forResult();
                        break;
                }
                return true;
            }
        });


        mDialog.show();
    }

    private void startRecording() {
        // The countdown starts before prepare(), so it keeps running even if prepare() fails and
        // only logs.
        mTimeCount.start();
        setFileNameAndPath();
        mRecorder.setOutputFile(mFilePath);
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException e) {
            Log.e("RecordingActivity", "prepare() failed");
            mFileName = null;
            mFilePath = null;
        }
    }

    private void setFileNameAndPath() {

        // Names the clip by the current time in milliseconds, e.g. 1500000000000.amr, under
        // SoundRecorder on external storage; the directory is created if missing.
        mFileName = System.currentTimeMillis() + ".amr";
        mFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SoundRecorder/" + mFileName;
        File file = new File(mFilePath);
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();//getParentFile() 该文件的父目录

    }

    private void stopRecording() {
        if (mRecorder != null) {
            try {
                // stop() throws IllegalStateException when the recorder was never started, e.g.
                // when the dialog closes before any press, and RuntimeException when almost no
                // audio was captured; this is logged, the clip is dropped and release() still runs.
                mRecorder.stop();
            } catch (RuntimeException e) {
                Log.e("RecordingActivity", "stop() failed");
                mFileName = null;
                mFilePath = null;
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void forResult() {
        stopRecording();
        Intent intent = new Intent();
        intent.putExtra(FILE_NAME, mFileName);
        intent.putExtra(FILE_PATH, mFilePath);
        // Always reports RESULT_OK, whether the clip ran full length, was cut short, or was never
        // recorded.
        setResult(RESULT_OK, intent);
        finish();
    }

    private class TimeCount extends CountDownTimer {
        private TimeCount(long millisInFuture, long countDownInterval) {
            //参数依次为总时长,和计时的时间间隔
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division drops the remainder, so 4999 ms left shows as "4s".
            mTvCountdown.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Running out the countdown ends the recording the same way as releasing the button.
            forResult();
        }

    }

}
