/*
 * Builds, shows and returns a small centred dialog that explains one health tab, with the title
 * and body text picked by the tab index. The caller keeps the returned Dialog if it needs to
 * dismiss it; otherwise the close button or a tap outside ends it.
 */
package com.privanor.activity.index.watch_old;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pingantong.main.R;

/**
 * The explanation of a health tab (2 heart rate, 3 blood pressure, 4 temperature, any other the daily state),
 * shown over whichever screen hosts the tab.
 */
public final class HealthTipDialog {

    /**
     * Blocks instantiation because the class is used only through its static show method.
     */
    private HealthTipDialog() {
    }

    public static Dialog show(Activity activity, int index) {
        final Dialog dialog = new Dialog(activity, R.style.dialog_loading);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_health_dynamic_tip, null);
        // The window's own attributes are edited and passed to setContentView so that the dialog
        // is sized to its content and centred rather than filling the screen.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.setContentView(view, lp);
        // Touches outside the dialog dismiss it, just as the close button does.
        dialog.setCanceledOnTouchOutside(true);
        TextView tvTipTitle = (TextView) view.findViewById(R.id.tv_tip_title);
        TextView tvTipContent = (TextView) view.findViewById(R.id.tv_tip_content);
        ((ImageButton) view.findViewById(R.id.ibtn_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Only 2, 3 and 4 have dedicated texts, and every other index, including 0, 1 or 5, shows
        // the daily state explanation.
        switch (index) {
            case 2:
                tvTipTitle.setText(activity.getString(R.string.health_dynamics_heartrate_explain));
                tvTipContent.setText(activity.getString(R.string.health_dynamics_heartrate_tip));
                break;
            case 3:
                tvTipTitle.setText(activity.getString(R.string.health_dynamics_bloodpressure_explain));
                tvTipContent.setText(activity.getString(R.string.health_dynamics_bloodpressure_tip));
                break;
            case 4:
                tvTipTitle.setText(activity.getString(R.string.health_dynamics_temperature_explain));
                // Only the temperature tip is parsed as HTML, so its tags render as styling, while
                // the other tips are set as plain text.
                tvTipContent.setText(Html.fromHtml(activity.getString(R.string.health_dynamics_temperature_tip)));
                break;
            default:
                tvTipTitle.setText(activity.getString(R.string.health_dynamics_state_explain));
                tvTipContent.setText(activity.getString(R.string.health_dynamics_state_tip));
                break;
        }
        // The dialog is already showing when it is returned, so callers must not call show again.
        dialog.show();
        return dialog;
    }
}
