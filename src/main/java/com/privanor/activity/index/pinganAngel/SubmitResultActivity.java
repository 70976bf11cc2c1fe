/*
 * Shows the result of an order submission and leads back to the main screen. The caller passes a
 * "jumpTo" extra: "success" shows the success panel, message and picture, and any other value
 * shows the error panel. The back button and the confirm button both start MainActivity in a
 * cleared task rather than calling finish. That leaves this screen off the back stack.
 */
package com.privanor.activity.index.pinganAngel;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privanor.activity.main.MainActivity;
import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.pingantong.main.R;

public class SubmitResultActivity extends BaseActivity {


    /**
     * onCreate assigns this again from getIntent() before initView reads it.
     */
    Intent mIntent = getIntent();
    Unbinder bind;
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.msg_img)
    ImageView msgImg;
    @BindView(R.id.msg)
    TextView msg;
    @BindView(R.id.pingan_success)
    LinearLayout pinganSuccess;
    @BindView(R.id.pingan_error)
    LinearLayout pinganError;
    @BindView(R.id.confirm)
    TextView confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIntent = getIntent();
        // The content view has to be set before ButterKnife.bind, which looks up the bound views
        // inside it.
        setContentView(R.layout.activity_submit_result);
        bind = ButterKnife.bind(this);
        initView();
        initTitle();
    }


    private void initView() {
        // Only the exact text "success" picks the success branch; each branch makes one of the two
        // panels visible and sets a matching message and picture.
        if (mIntent.getStringExtra("jumpTo").equals("success")) {
            Drawable drawable = getResources().getDrawable(R.drawable.wear_pic_wearing);
            pinganSuccess.setVisibility(View.VISIBLE);
            msg.setText("提交成功");
            msgImg.setBackground(drawable);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.wear_pic_not_wearing);
            pinganError.setVisibility(View.VISIBLE);
            msg.setText("提交失败");
            msgImg.setBackground(drawable);
        }
    }

    private void initTitle() {
        ibtnBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        // The title view is shown with empty text.
        tvTitle.setText("");
    }

    @OnClick({R.id.ibtn_back, R.id.confirm})
    public void onViewClicked(View view) {
        // Both buttons share this handler, so it does not check which one was clicked.
        Intent  intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound views and their click listeners.
        bind.unbind();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the application's current activity on each resume.
        BaseApplication.getInstances().setCurrentActivity(this);
    }
}
