/*
 * Collects a description and an image for a health report. Tapping the add-image view passes that
 * view to the listener. Sure forwards non-empty text without dismissing, and cancel only
 * dismisses.
 */
package com.privanor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privanor.base.BaseApplication;
import com.pingantong.main.R;

public class HealthReportDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private EditText input;
	private TextView btn_cancel;
	private TextView btn_sure;
	private ImageView iv_addimage;

	public HealthReportDialog(Context context) {
		super(context,R.style.ShareDialog);
		this.context=context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyboard is hidden at first, and the window resizes when it appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.dialog_add_health_report);
		initView();
	}

	private void initView() {
		iv_addimage = (ImageView) this.findViewById(R.id.iv_addimage);
        input = (EditText) this.findViewById(R.id.input);
        // The cancel id comes from com.jph.takephoto.R and is matched by the same constant in
        // onClick, so dialog_add_health_report must use that id.
        btn_cancel = (TextView) this.findViewById(com.jph.takephoto.R.id.btn_cancel);
        btn_sure = (TextView) this.findViewById(R.id.btn_sure);
        iv_addimage.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
			switch (v.getId()) {
				case com.jph.takephoto.R.id.btn_cancel:
					dismiss();
					break;
				case R.id.btn_sure:
					String cont = input.getText().toString();
					// Empty input shows the toast and returns with the dialog still open;
					// whitespace-only text counts as non-empty.
					if (TextUtils.isEmpty(cont)) {
						BaseApplication.getInstances().toast(context, "请输入报告描述");
						return;
					}
					onItemViewClickListener.onBtnSureClick(cont);
					break;
				case R.id.iv_addimage:
					// Passes iv_addimage itself to the listener.
					onItemViewClickListener.onImagviewClick(iv_addimage);
					break;
				default:
					break;
			}
	}
	/**
	 * Must be set before sure or the image is tapped, since onClick calls it with no null check.
	 */
	private OnItemViewClickListener onItemViewClickListener ;
	public interface OnItemViewClickListener {
		void onBtnSureClick(String contenxt);
		void onImagviewClick(ImageView iv);
	}
	public void setOnItemViewClickListener(OnItemViewClickListener onItemViewClickListener) {
		this.onItemViewClickListener = onItemViewClickListener;
	}
}
