/*
 * Runs a press-to-talk voice recorder on the main thread. Touch events of a separate talk button,
 * passed to onPressVoiceButton, drive startRecording and finishRecording, while this view is only
 * the centred countdown-and-hint panel shown during a recording. A recording is a MediaRecorder
 * writing AMR narrowband to a path from PathUtil. The fields recording, startTime, recorder and
 * filePath are shared by the touch handler, the 200 ms ticker and onDetachedFromWindow. Both stop
 * paths clear recording, remove the ticker and release the recorder, and only a send from
 * finishRecording with a clean stop and at least one second recorded reaches the listener.
 */
package com.privanor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privanor.util.media.PathUtil;

import java.io.File;

/**
 * Press-to-talk recorder. The talk button hands its touch events to onPressVoiceButton: pressing
 * starts recording an AMR file with MediaRecorder and shows this view as a hint panel; releasing
 * on the button stops and reports the file and its length in seconds, releasing above the button
 * throws the recording away. Recording stops by itself and is reported when the limit set by
 * setDuration is reached. Recordings shorter than one second are thrown away.
 */
public class VoiceRecordView extends FrameLayout {

    /**
     * Recordings shorter than this many milliseconds are deleted with a too-short toast instead of
     * being reported; the check uses the elapsedRealtime span since startTime, not the file's
     * length.
     */
    private static final int MIN_LENGTH_MS = 1000;
    /**
     * Shown while the finger is on or below the top edge of the button; HINT_CANCEL replaces it,
     * on a red background, once the finger is above that edge.
     */
    private static final String HINT_NORMAL = "手指上滑，取消发送";
    private static final String HINT_CANCEL = "松开手指，取消发送";

    /**
     * Bound to the main looper, so the ticker runs on the same thread as the touch handling and
     * can change the views and the shared fields without locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView timeText;
    private final TextView hintText;

    /**
     * Recording limit in seconds, at least 1 once set through setDuration; the ticker, updateTime
     * and the rounding in finishRecording read it, so a change also takes effect during a
     * recording.
     */
    private int duration = 60;
    /**
     * Created by startRecording and reset to null by releaseRecorder on every stop or failure.
     */
    private MediaRecorder recorder;
    /**
     * Kept after the recorder is released so deleteFile can still remove the file; replaced on the
     * next start.
     */
    private String filePath;
    /**
     * elapsedRealtime taken once start succeeded; elapsed times subtract it, so changes to the
     * wall clock do not affect them.
     */
    private long startTime;
    private boolean recording;
    /**
     * Replaced by the listener passed with each touch event, so finishRecording reports to
     * whichever listener came last.
     */
    private VoiceRecordListener listener;

    /**
     * Runs every 200 ms while recording: it refreshes the countdown or, once elapsed reaches
     * duration seconds, finishes and sends. Example: with duration 60, the first tick at or after
     * 60 000 ms calls finishRecording(true) and is not posted again.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Ends a tick that still runs after a stop has cleared recording.
            if (!recording) {
                return;
            }
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            // Computed in long arithmetic, so a large duration cannot overflow int.
            if (elapsed >= duration * 1000L) {
                finishRecording(true);
                return;
            }
            updateTime(elapsed);
            handler.postDelayed(this, 200);
        }
    };

    public VoiceRecordView(Context context) {
        this(context, null);
    }

    /**
     * Builds the panel in code: a vertical, centred LinearLayout with a rounded background,
     * holding the large countdown above the smaller hint and centred in this FrameLayout. The view
     * starts GONE and only startRecording makes it visible.
     */
    public VoiceRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        int padding = dp(16);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#B3000000"));
        bg.setCornerRadius(dp(8));
        panel.setBackground(bg);

        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        timeText.setGravity(Gravity.CENTER);
        panel.addView(timeText);

        hintText = new TextView(context);
        hintText.setTextColor(Color.WHITE);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintText.setGravity(Gravity.CENTER);
        hintText.setPadding(dp(6), dp(8), dp(6), dp(4));
        panel.addView(hintText);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(panel, lp);
        setVisibility(GONE);
    }

    /**
     * Receives the path of a finished recording and its length in whole seconds, from 1 up to
     * duration.
     */
    public interface VoiceRecordListener {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    /**
     * Longest recording in seconds.
     */
    public void setDuration(int seconds) {
        // Values below 1 become 1, so a zero or negative setting cannot make the ticker stop the
        // recording on its first check.
        this.duration = Math.max(1, seconds);
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Handles one touch event of the talk button v; always consumes it.
     */
    public boolean onPressVoiceButton(View v, MotionEvent event, VoiceRecordListener listener) {
        // Stored on every event, so the listener given with the final UP is the one notified.
        this.listener = listener;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The button's pressed look follows the finger; a failed start still leaves the
                // button pressed until the finger lifts.
                v.setPressed(true);
                startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    // getY is relative to the talk button, so a negative value means the finger
                    // slid above its top edge; sliding back down restores the normal hint.
                    boolean cancel = event.getY() < 0;
                    hintText.setText(cancel ? HINT_CANCEL : HINT_NORMAL);
                    hintText.setBackgroundColor(cancel ? Color.parseColor("#CC3333") : Color.TRANSPARENT);
                }
                break;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                if (recording) {
                    // Releasing at or below the top edge sends and releasing above it cancels; an
                    // UP after a failed start finds recording false and does nothing.
                    finishRecording(event.getY() >= 0);
                }
                break;
            // Any other action value, such as ACTION_CANCEL, discards a running recording.
            default:
                v.setPressed(false);
                if (recording) {
                    finishRecording(false);
                }
                break;
        }
        return true;
    }

    private void startRecording() {
        // A second DOWN while recording keeps the running recording instead of starting another.
        if (recording) {
            return;
        }
        try {
            // The path is taken before any recorder call, so the catch block can delete a partly
            // written file.
            filePath = PathUtil.getVoiceFilePath();
            recorder = new MediaRecorder();
            // MediaRecorder requires this order: audio source, output format, encoder, output
            // file, then prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            deleteFile();
            Toast.makeText(getContext(), "录音失败，请检查录音权限", Toast.LENGTH_SHORT).show();
            return;
        }
        // State is set only after start succeeded; startTime is taken after start, so the setup
        // time is not counted as recorded time.
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        hintText.setText(HINT_NORMAL);
        hintText.setBackgroundColor(Color.TRANSPARENT);
        updateTime(0);
        setVisibility(VISIBLE);
        handler.post(ticker);
    }

    /**
     * Stops recording; with send true a long enough recording is reported, otherwise the file is
     * deleted.
     */
    private void finishRecording(boolean send) {
        // Cleared first, so neither a queued tick nor a later touch event can act on this
        // recording again.
        recording = false;
        handler.removeCallbacks(ticker);
        setVisibility(GONE);
        // Measured before stop, so the time stop itself takes is not counted.
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        boolean stopped = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was captured,
            // typically right after start; the file is then treated as unusable.
            recorder.stop();
        } catch (RuntimeException e) {
            // nothing usable was recorded
            stopped = false;
        }
        // Released on every outcome before any of the returns below.
        releaseRecorder();
        // A cancel or a failed stop deletes the file with no toast and no listener call.
        if (!send || !stopped) {
            deleteFile();
            return;
        }
        if (elapsed < MIN_LENGTH_MS) {
            deleteFile();
            Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
            return;
        }
        // Rounds to the nearest second, capped at duration. Example: elapsed 1 499 ms gives (1 499
        // + 500) / 1000 = 1, while 1 500 gives 2; with duration 60, an elapsed 60 600 gives 61,
        // which the cap lowers to 60.
        int seconds = (int) Math.min(duration, (elapsed + 500) / 1000);
        if (listener != null) {
            listener.onVoiceRecordComplete(filePath, Math.max(1, seconds));
        }
    }

    private void updateTime(long elapsedMs) {
        // Whole seconds left, with elapsed truncated: with duration 60, elapsed 0 to 999 ms shows
        // 60 and 1 000 to 1 999 shows 59; max keeps the count from going below 0.
        long remain = Math.max(0, duration - elapsedMs / 1000);
        timeText.setText(remain + "\"");
    }

    private void releaseRecorder() {
        // The null check lets every stop and failure path call this whether or not a recorder
        // exists.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void deleteFile() {
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching during a recording discards the file and does not call the listener.
        if (recording) {
            recording = false;
            handler.removeCallbacks(ticker);
            try {
                // stop can throw when the recording is very short; the file is deleted either way.
                recorder.stop();
            } catch (RuntimeException ignored) {
                // stopped too early
            }
            releaseRecorder();
            deleteFile();
        }
    }

    /**
     * Converts density-independent pixels to pixels for the current display, truncated to int.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
