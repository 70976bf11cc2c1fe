/*
 * Lets the user choose location mode "1", "2" or "3" from three radio buttons in the layout and
 * passes it as a string to a yes listener. setMode and setOldMode only store state. refresh runs
 * from onCreate and from each setter once the views exist. It hides the third button in old mode
 * and checks the button for the normalized mode. getMode reads the checked button after creation,
 * and before creation it returns the normalized stored mode.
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
 * 定位模式选择：1 省电模式（60分钟定位一次），2 正常模式（10分钟定位一次），3 实时模式。
 * setOldMode() 隐藏老人设备不支持的实时模式。
 */
public class LocationModeDialog extends Dialog implements View.OnClickListener {

    public interface onYesOnclickListener {
        void onYesClick(String mode);
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private RadioGroup rgMode;
    private RadioButton rbMode1, rbMode2, rbMode3;
    /**
     * Stored exactly as given, even if unknown or null, and normalized every time it is read.
     */
    private String mode = "1";
    private boolean oldMode;

    public LocationModeDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_location_mode);
        setCanceledOnTouchOutside(false);
        rgMode = (RadioGroup) findViewById(R.id.rg_mode);
        rbMode1 = (RadioButton) findViewById(R.id.rb_mode1);
        rbMode2 = (RadioButton) findViewById(R.id.rb_mode2);
        rbMode3 = (RadioButton) findViewById(R.id.rb_mode3);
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
     * 老人手表/手机只有省电和正常两种模式
     */
    public void setOldMode() {
        oldMode = true;
        refresh();
    }

    /**
     * 选中当前模式，未知的模式按省电模式显示
     */
    public void setMode(String mode) {
        this.mode = mode;
        refresh();
    }

    /**
     * 当前选中的模式："1"、"2" 或 "3"
     */
    public String getMode() {
        // Before onCreate no buttons exist, so the stored value is answered in normalized form.
        if (rgMode == null) {
            return normalize(mode);
        }
        int checked = rgMode.getCheckedRadioButtonId();
        if (checked == R.id.rb_mode2) {
            return "2";
        } else if (checked == R.id.rb_mode3) {
            return "3";
        }
        // Any other id, including -1 when nothing is checked, maps to "1".
        return "1";
    }

    private String normalize(String m) {
        // Example: "2" stays "2", and "3" stays "3" unless oldMode is set. "3" in old mode, null,
        // "0" or any other text become "1".
        if ("2".equals(m) || (!oldMode && "3".equals(m))) {
            return m;
        }
        return "1";
    }

    private void refresh() {
        if (rgMode == null) {
            return;
        }
        // Visibility is set on every refresh, so setOldMode after onCreate hides the button at
        // once. normalize keeps the hidden button from being checked.
        rbMode3.setVisibility(oldMode ? View.GONE : View.VISIBLE);
        String m = normalize(mode);
        if ("2".equals(m)) {
            rbMode2.setChecked(true);
        } else if ("3".equals(m)) {
            rbMode3.setChecked(true);
        } else {
            rbMode1.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                // With a listener set, the dialog stays open until the listener dismisses it.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick(getMode());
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
