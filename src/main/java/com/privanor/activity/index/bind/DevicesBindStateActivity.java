/*
 * Shows the outcome of a device bind request and updates it live from push messages. onCreate
 * reads a state code and a device id from the launching Intent, and it closes the screen when the
 * id is not 15 or 16 characters long. initTitle maps the state to the title, hints, button and
 * image. While the screen is started it is registered on the default EventBus, and
 * onCommonNattyData can move the state to ACCESS or REJECT and redraw through initTitle. The back
 * and state buttons both leave the screen, and only an approved bind opens MainActivity.
 */
package com.privanor.activity.index.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privanor.activity.main.MainActivity;
import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.entity.CommonNattyData;
import com.privanor.util.LogUtil;
import com.pingantong.main.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DevicesBindStateActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.state_hint)
    TextView stateHint;
    @BindView(R.id.state_hint_subtext)
    TextView stateHintSubtext;
    @BindView(R.id.state_btn)
    TextView stateBtn;


    /**
     * Holds one of WAIT, ACCESS, REJECT or NET_ERROR, or 0 when the Intent carries no "state"
     * extra. initTitle draws 0 like WAIT, and onClick treats it like the cases that are not
     * approved.
     */
    private int state = 0; // 1: 申请 wish  ， //2: 通过agree。  3： 拒绝reject 4; 网络原因失败
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.state_img)
    ImageView stateImg;
    /**
     * Comes from the "id" extra. onCreate ensures it has 15 or 16 characters before any view is
     * bound, and messages of type 68 are matched against it by substring.
     */
    private String device_id;

    public static final int WAIT = 1;
    public static final int ACCESS = 2;
    public static final int REJECT = 3;
    public static final int NET_ERROR = 4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_device_bind_state);

        Intent it = getIntent();
        state = it.getIntExtra("state", 0);
        device_id = it.getStringExtra("id");
        // The guard runs before ButterKnife.bind, so with a bad id the activity finishes with its
        // views unbound and initTitle never runs. For example, a 14-character id shows the
        // error_params toast and closes the screen.
        if (device_id == null || !(device_id.length() == 15 || device_id.length() == 16)) {
            BaseApplication.getInstances().toast(this, getString(R.string.error_params));
            finish();
            return;
        }
        ButterKnife.bind(this);

        initTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Rebuilds the screen from state, and each branch sets every view it uses, including the
     * visibility of the subtext and the button. A later call can therefore switch, say, from wait
     * to reject without leftovers from the earlier layout.
     */
    public void initTitle() {

        ibtnBack.setVisibility(View.VISIBLE);
        switch (state) {
            case 1: // wait
            // default shares the wait branch, so 0 or any unknown code shows the waiting screen
            // with no action button.
            default:
                tvTitle.setText(R.string.device_bind_status_wait_title);
                stateHint.setText(R.string.device_bind_status_wait_hint);
                stateHintSubtext.setVisibility(View.VISIBLE);
                stateHintSubtext.setText(R.string.device_bind_status_wait_hint_content);
                stateBtn.setVisibility(View.GONE);
                stateImg.setImageResource(R.drawable.wait_pic_moment);
                break;

            case 2: // access

                tvTitle.setText(R.string.device_bind_status_access_title);
                stateHint.setText(R.string.device_bind_status_access_hint);
                stateHintSubtext.setVisibility(View.GONE);
                stateBtn.setVisibility(View.VISIBLE);
                stateBtn.setText(R.string.device_bind_status_access_hint_content);
                stateBtn.setTextColor(getResources().getColor(R.color.color_00b2b2));
                stateImg.setImageResource(R.drawable.wait_pic_ok);
                break;

            case 3: // reject

                tvTitle.setText(R.string.device_bind_status_reject_title);
                stateHint.setText(R.string.device_bind_status_reject_hint);
                stateHintSubtext.setVisibility(View.GONE);
                stateBtn.setVisibility(View.VISIBLE);
                stateBtn.setText(R.string.device_bind_status_reject_hint_content);
                stateBtn.setTextColor(getResources().getColor(R.color.color_00b2b2));
                stateImg.setImageResource(R.drawable.wait_pic_no);
                break;

            case 4: // net error

                tvTitle.setText(R.string.device_bind_status_net_error_title);
                stateHint.setText(R.string.device_bind_status_net_error_hint);
                stateHintSubtext.setVisibility(View.GONE);
                stateBtn.setVisibility(View.VISIBLE);
                stateBtn.setText(R.string.device_bind_status_net_error_hint_content);
                stateBtn.setTextColor(getResources().getColor(R.color.font_CCCCCC));
                stateImg.setImageResource(R.drawable.wait_pic_connect);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getInstances().setCurrentActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the register call in onStart, so bind messages arrive only while the screen
        // is visible and a restart does not register twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.ibtn_back, R.id.state_btn})
    public void onClick(View view) {
        switch (view.getId()) {

            // state_btn falls through to the back case, so both buttons act the same way, chosen
            // by state.
            case R.id.state_btn:

            case R.id.ibtn_back:

                switch (state) {

                    case 1:

                        setResult(RESULT_CANCELED);
                        finish();
                        break;

                    case 2:

                        // Only an approved bind opens MainActivity; every other state returns
                        // RESULT_CANCELED to the caller.
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                        break;

                    case 3:

                        setResult(RESULT_CANCELED);
                        finish();
                        break;

                    case 4:

                        setResult(RESULT_CANCELED);
                        finish();
                        break;

                    default:

                        setResult(RESULT_CANCELED);
                        finish();
                        break;
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 10020 is passed on: RESULT_OK hands its data up, and any other
        // result just closes this screen.
        if (requestCode == 10020) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
            }
            finish();
        }
    }

    /**
     * 处理Natty回调信息
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonNattyData(CommonNattyData msg) {
        int key = msg.getType();
        switch (key) {
            case 26:

                String bindData = msg.getData();
                // Any data outside "0" to "5", including null, counts as a refusal. For example,
                // "7" switches the screen to REJECT, while "3" leaves it unchanged.
                if (!"0".equals(bindData) && !"1".equals(bindData) && !"2".equals(bindData) && !"3".equals(bindData) && !"4".equals(bindData) && !"5".equals(bindData)) {
                    state = REJECT;
                    initTitle();
                }
                break;

            case 68:

                String data = msg.getData();
                try {
                    LogUtil.e(getClass().getSimpleName() + " ---- " + BaseApplication.getInstances().getUsername());
                    LogUtil.e(getClass().getSimpleName() + " ---- " + data.contains(BaseApplication.getInstances().getUsername()));
                    // The message must name this device, carry a bind-confirm marker in any
                    // casing, and then contain agree or reject. Agree is tested first, so a text
                    // holding both words ends in ACCESS. A null data string throws inside the try
                    // block and is only printed.
                    if (data.contains(device_id)) {
                        if (data.contains("BindConfirmReq") || data.contains("BindConfirm") || data.toLowerCase().contains("bindconfirmreq")) {
                            if (data.contains("Agree") || data.toLowerCase().contains("agree")) {
                                state = ACCESS;
                                initTitle();
                            }
                            else if (data.contains("Reject") || data.toLowerCase().contains("reject")) {
                                state = REJECT;
                                initTitle();
                            }
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
