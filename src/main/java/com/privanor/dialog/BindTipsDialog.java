/*
 * Shows a tip with a "don't show again" checkbox and two exits. The checkbox state is mirrored
 * into isCheck. Clicking exit while it is checked stores the key TIPS through BaseApplication,
 * then calls onCancel; confirm calls onConfirmClick and stores nothing. Both clicks dismiss the
 * dialog first.
 */
package com.privanor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privanor.base.BaseApplication;
import com.pingantong.main.R;

public class BindTipsDialog extends Dialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.check_status)
    CheckBox checkStatus;
    @BindView(R.id.exit)
    ImageView exit;

    /**
     * Must be set before either button is clicked, since onViewClicked calls it without a null
     * check.
     */
    private OnViewClickListener onViewClickListener;
    /**
     * 不再提示
     */
    private boolean isCheck = false;


    public BindTipsDialog(@NonNull Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_main_map_entry_tips);
        ButterKnife.bind(this);
        // isCheck follows every toggle, so at click time it holds the box's last state.
        checkStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheck = isChecked;
            }
        });


        // Only touches outside the dialog are blocked; cancelling with the back key is left as it
        // was.
        setCanceledOnTouchOutside(false);
    }

    @OnClick({R.id.exit, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // dismiss runs before the callback on both paths.
        dismiss();
        switch (view.getId()) {
            case R.id.tv_confirm:
                onViewClickListener.onConfirmClick();
                break;
            // The preference is written only on this path; confirming with the box checked records
            // nothing.
            case R.id.exit:
                if (isCheck) {
                    BaseApplication.getInstances().setKeyValue("TIPS","TIPS");
                }
                onViewClickListener.onCancel();
                break;
            default:
                break;
        }
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public interface OnViewClickListener {
        void onConfirmClick();

        void onCancel();

    }
}
