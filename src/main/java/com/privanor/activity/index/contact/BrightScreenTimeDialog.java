/*
 * Lets the user pick a screen-on duration from a fixed list and passes the chosen seconds string
 * to a yes listener. One radio button per TIMES entry is built in onCreate and tagged with its
 * seconds string. refresh checks the button whose tag equals the stored time. setTime may be
 * called before or after show: before, it only stores the value, and onCreate applies it.
 */
package com.privanor.activity.index.contact;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pingantong.main.R;

/**
 * 亮屏时间选择，回调选中的秒数（如 "5"），即 RunTime 中的 LightPanel
 */
public class BrightScreenTimeDialog extends Dialog implements View.OnClickListener {

    public interface onYesOnclickListener {
        void onYesClick(String seconds);
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    /**
     * Tags and labels come from this array in order. The first entry is the default and also the
     * fallback when no button matches.
     */
    private static final String[] TIMES = {"5", "10", "15", "20", "30"};

    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private RadioGroup rgTime;
    private String time = TIMES[0];

    public BrightScreenTimeDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bright_screen_time);
        setCanceledOnTouchOutside(false);
        rgTime = (RadioGroup) findViewById(R.id.rg_time);
        for (int i = 0; i < TIMES.length; i++) {
            RadioButton rb = new RadioButton(getContext());
            // Generated ids let the RadioGroup track which button is checked, since these buttons
            // have no layout id.
            rb.setId(View.generateViewId());
            rb.setTag(TIMES[i]);
            rb.setText(TIMES[i] + "秒");
            rgTime.addView(rb);
        }
        TextView btnYes = (TextView) findViewById(R.id.btn_yes);
        TextView btnNo = (TextView) findViewById(R.id.btn_no);
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);
        refresh();
    }

    public void setYesOnclickListener(onYesOnclickListener listener) {
        yesOnclickListener = listener;
    }

    public void setNoOnclickListener(onNoOnclickListener listener) {
        noOnclickListener = listener;
    }

    /**
     * 选中当前的亮屏秒数
     */
    public void setTime(String seconds) {
        // A null argument keeps the previous time but still refreshes the selection.
        if (seconds != null) {
            time = seconds;
        }
        // Before onCreate rgTime is null, so refresh returns early and the value is applied once
        // the buttons exist.
        refresh();
    }

    /**
     * 选中的秒数
     */
    public String getTime() {
        if (rgTime != null) {
            // After creation the checked button's tag wins over the stored time, so a choice the
            // user made after setTime is returned.
            View checked = rgTime.findViewById(rgTime.getCheckedRadioButtonId());
            if (checked != null) {
                return (String) checked.getTag();
            }
        }
        return time;
    }

    private void refresh() {
        if (rgTime == null) {
            return;
        }
        RadioButton first = null;
        for (int i = 0; i < rgTime.getChildCount(); i++) {
            RadioButton rb = (RadioButton) rgTime.getChildAt(i);
            if (first == null) {
                first = rb;
            }
            // Example: a time of "12" matches no tag, so the loop finishes and the first button,
            // "5", is checked. getTime then returns "5".
            if (time.equals(rb.getTag())) {
                rb.setChecked(true);
                return;
            }
        }
        if (first != null) {
            first.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                // With a listener set, the dialog does not dismiss itself, so the listener must
                // call dismiss.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick(getTime());
                } else {
                    dismiss();
                }
                break;
            case R.id.btn_no:
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                } else {
                    dismiss();
                }
                break;
        }
    }
}
