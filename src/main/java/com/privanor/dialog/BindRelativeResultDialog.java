/*
 * Shows the outcome of binding a relative in a centred dialog of fixed width. onCreate inflates
 * the layout, binds views with ButterKnife, fills the result image and message from mCurrentType,
 * then styles the hint and the confirm button. The close area and the confirm button both just
 * dismiss it. mCurrentType starts as FAIL and is read only in onCreate, so the branch is chosen
 * once, when the dialog is first created.
 */
package com.privanor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privanor.util.QuanjiakanUtil;
import com.privanor.util.entity_util.UnitUtil;
import com.pingantong.main.R;

/**
 * Bind Relative Result
 */
public class BindRelativeResultDialog extends Dialog {
    @BindView(R.id.close)
    LinearLayout close;
    @BindView(R.id.resultImg)
    ImageView resultImg;
    @BindView(R.id.resultHintMsg)
    TextView resultHintMsg;
    @BindView(R.id.resultHint)
    TextView resultHint;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.ly_myinfo_changeaddress)
    RelativeLayout lyMyinfoChangeaddress;
    private Context mContext;

    /**
     * Picks the image and message in onCreate. FAIL shows relevance_fail with
     * text_bind_relative_fail; SUCCESS shows relevance_success with text_bind_relative_success.
     */
    private RelativeResultType mCurrentType = RelativeResultType.FAIL;

    public BindRelativeResultDialog(@NonNull Context context) {
        super(context, R.style.dialog_loading);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // lp is the window's own attributes object, edited in place: width comes from dip2px with
        // 242, height wraps the content, gravity is centre. The same object is also passed to
        // setContentView as the root view's layout params.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = QuanjiakanUtil.dip2px(mContext, 242);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        View view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_bind_relative, null);
        setContentView(view, lp);
        // Must follow setContentView, because the binding looks up each required view in the
        // content, and ButterKnife fails when one is missing.
        ButterKnife.bind(this);
        /* 设置提示信息 */
        switch (mCurrentType) {
            case SUCCESS: {
                // The casts assume resultImg and resultHintMsg sit directly inside a
                // RelativeLayout in dialog_bind_relative; any other parent throws
                // ClassCastException. Only the top margins change: 15 dp above the image and 11 dp
                // above the message.
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) resultImg.getLayoutParams();
                rl.setMargins(0, UnitUtil.dp_To_px(mContext, 15), 0, 0);
                resultImg.setLayoutParams(rl);
                resultImg.setImageResource(R.drawable.relevance_success);
                rl = (RelativeLayout.LayoutParams) resultHintMsg.getLayoutParams();
                rl.setMargins(0, UnitUtil.dp_To_px(mContext, 11), 0, 0);
                resultHintMsg.setLayoutParams(rl);
                resultHintMsg.setText(R.string.text_bind_relative_success);
                break;
            }
            case FAIL: {
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) resultImg.getLayoutParams();
                rl.setMargins(0, UnitUtil.dp_To_px(mContext, 15), 0, 0);
                resultImg.setLayoutParams(rl);
                resultImg.setImageResource(R.drawable.relevance_fail);
                rl = (RelativeLayout.LayoutParams) resultHintMsg.getLayoutParams();
                rl.setMargins(0, UnitUtil.dp_To_px(mContext, 11), 0, 0);
                resultHintMsg.setLayoutParams(rl);
                resultHintMsg.setText(R.string.text_bind_relative_fail);
                break;
            }
            // Same as SUCCESS; reached only by an enum value that has no case of its own.
            default: {
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) resultImg.getLayoutParams();
                rl.setMargins(0, UnitUtil.dp_To_px(mContext, 15), 0, 0);
                resultImg.setLayoutParams(rl);
                resultImg.setImageResource(R.drawable.relevance_success);
                rl = (RelativeLayout.LayoutParams) resultHintMsg.getLayoutParams();
                rl.setMargins(0, UnitUtil.dp_To_px(mContext, 11), 0, 0);
                resultHintMsg.setLayoutParams(rl);
                resultHintMsg.setText(R.string.text_bind_relative_success);
                break;
            }
        }
        // Applied after the switch, so the message colour is app_color whatever the result.
        resultHintMsg.setTextColor(mContext.getResources().getColor(R.color.app_color));
        // The hint is split into three coloured runs at fixed character offsets. For a
        // 20-character string, characters 0–4 are font_666666, 5–9 are app_color and 10–19 are
        // font_666666. The string needs at least 10 characters for these offsets to be in range.
        SpannableString spannableString = new SpannableString(mContext.getString(R.string.text_bind_relative_fail_hint2));
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.font_666666)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.app_color)), 5, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.font_666666)), 10, mContext.getString(R.string.text_bind_relative_fail_hint2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        resultHint.setText(spannableString);
        confirm.setText(R.string.text_bind_relative_confirm);
        confirm.setTextColor(mContext.getResources().getColor(R.color.app_color));
        confirm.setBackgroundResource(R.drawable.bind_relative_dialog_button);
    }

    /**
     * close falls through to confirm, so both only dismiss, and no result is passed back.
     */
    @OnClick({R.id.close, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            /* 关闭弹框 */
            case R.id.close:
            case R.id.confirm:
                dismiss();
                break;
        }
    }

    public enum RelativeResultType {
        FAIL, SUCCESS
    }
}
