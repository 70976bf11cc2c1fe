/*
 * Shows a swipeable page of news channels. On creation it asks the presenter for the channel list,
 * and the presenter answers through showContentView or onEmptyView. Success builds one
 * ChannelFragment per channel, hands them to a pager adapter and labels the tab indicator with the
 * channel names. Failure shows a placeholder and starts a five-second Timer whose ticks go through
 * MyHandler, which reloads the channels once the network is back. The activity also collects the
 * retry timers its fragments register through setHandlerTimer, and cancels them along with its own
 * in onDestroy.
 */
package com.privanor.activity.main;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privanor.activity.main.fragment.ChannelFragment;
import com.privanor.activity.main.mvp.ChannelActivityPresenter;
import com.privanor.activity.main.mvp.ChannelActivityView;
import com.privanor.base.BaseApplication;
import com.privanor.base.old_mvp.BaseMvpActivity;
import com.privanor.entity.ChannelBean;
import com.privanor.interfaces.IHandlerManager;
import com.privanor.util.UIHandler;
import com.privanor.util.entity_util.NetUtil;
import com.pingantong.main.R;
import com.zhengsr.viewpagerlib.indicator.TabIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 点击更多出来的频道页面
 */
public class ChannelActivity extends BaseMvpActivity<ChannelActivityView, ChannelActivityPresenter> implements IHandlerManager, ChannelActivityView, View.OnClickListener {
    /**
     * These two views are looked up with findViewById in initView rather than bound, so they stay
     * null until onCreate has called initView.
     */
    ViewPager viewPager;
    TabIndicator tritabIndecator;
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.nonedata)
    ImageView nonedata;
    @BindView(R.id.nonedatahint)
    TextView nonedatahint;
    @BindView(R.id.nodata_view)
    RelativeLayout nodataView;
    private Unbinder bind;
    /**
     * mFragments and mTitle are index-aligned, so entry i of each belongs to the same channel;
     * CusAdapter reads only mFragments.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitle=new ArrayList<>();

    private  boolean isNetWork=true;
    /**
     * Retry timer for the channel request; showContentView and onDestroy cancel it and set it to
     * null, and startNetCheckReload replaces it.
     */
    private Timer timer=new Timer();
    private MyHandler mHandler=new MyHandler(this);

    /**
     * Timers registered by fragments through setHandlerTimer; entries are never removed, and
     * onDestroy cancels every one of them.
     */
    private List<Timer> fragmentTimerList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come before initTitle, which uses the bound title views.
        bind= ButterKnife.bind(this);
        initView();
        initTitle();
    }

    @Override
    protected ChannelActivityPresenter createPresenter() {
        return new ChannelActivityPresenter();
    }

    /**
     * The channel request starts here, so viewPager and the indicator are assigned just before it,
     * ready for the presenter's callback.
     */
    private void initView() {
        viewPager=findViewById(R.id.viewpager);
        tritabIndecator=findViewById(R.id.line_indicator);
        getPresenter().getChannel(ChannelActivity.this);
    }

    private void initTitle() {
        ibtnBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("更多");
        tvTitle.setTextSize(18.0f);
    }

    @Override
    public void showContentView(List<ChannelBean> data) {
        // A successful answer ends any retry polling begun by onEmptyView.
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        // The flag is reset before the loop, so every fragment built below is created with true.
        isNetWork=true;
        if (data != null && data.size()>0){
            nodataView.setVisibility(View.GONE);
            tritabIndecator.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            // Both lists are cleared first, so a reload replaces the channels instead of appending
            // to them.
            mFragments.clear();
            mTitle.clear();
            for(int i=0;i<data.size();i++) {//将所有频道添加到viewpager实现滑动
                ChannelFragment cf=ChannelFragment.newInStance(data.get(i).getId(),this,isNetWork);
                mFragments.add(cf);
                mTitle.add(data.get(i).getChannelName());
            }
            // A new adapter is set on each load, so the pager shows only the fragments from this
            // list.
            viewPager.setAdapter(new CusAdapter(getSupportFragmentManager()));//实例化适配器
            tritabIndecator.setViewPagerSwitchSpeed(viewPager,300);
            tritabIndecator.setTabData(viewPager,mTitle, new TabIndicator.TabClickListener() {
                @Override
                public void onClick(int position) {
                    viewPager.setCurrentItem(position);//切换到点击的频道
                }
            });
        }else{
            // A null or empty list shows the no-data placeholder; unlike onEmptyView, this branch
            // starts no retry polling.
            nodataView.setVisibility(View.VISIBLE);
            tritabIndecator.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            nonedata.setImageResource(R.drawable.message_pic_no);
            nonedatahint.setText(R.string.not_exist_now_data);
        }
    }

    @Override
    public void showError(String errorMsg) {

    }

    /**
     * Receives an error text, hides the pager, shows the message and keeps retrying every five
     * seconds until showContentView stops the timer.
     */
    @Override
    public void onEmptyView(String errorMsg) {
        nodataView.setVisibility(View.VISIBLE);
        nonedata.setImageResource(R.drawable.defaultpage_recommend_pic);
        nonedatahint.setText(errorMsg);
        tritabIndecator.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        isNetWork=false;
        startNetCheckReload();
    }

    @Override
    protected ChannelActivityView createView() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
        // Fragment timers are cancelled here so their tasks stop posting messages once the
        // activity is destroyed.
        if(fragmentTimerList.size()>0){
            for(Timer f:fragmentTimerList){
                f.cancel();
            }
        }
        if(timer!=null){
            timer.cancel();
            timer=null;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel;
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getInstances().setCurrentActivity(this);
    }

    @OnClick(R.id.ibtn_back)
    public void onViewClicked(View view) {
        if (view.getId()==R.id.ibtn_back){
            finish();
        }
    }
    /*********** viewpager适配器,将频道添加到viewpager实现滑动**********/
    class CusAdapter extends FragmentPagerAdapter {

        public CusAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The position indexes straight into mFragments, and getCount keeps every position within
         * its size.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    @Override
    public void onClick(View v) {

    }
    /**
     * Timer ticks are handled here rather than inside the TimerTask, whose run method executes on
     * the Timer's own background thread.
     */
    private class MyHandler extends UIHandler<ChannelActivity> {
        public MyHandler(ChannelActivity cls){
            super(cls);
        }

        @Override
        public void handleMessage(Message msg) {
            // A tick that finds no network is ignored, and the timer keeps firing until a later
            // tick finds the network up.
            if (NetUtil.isNetworkAvailable(BaseApplication.getInstances())){//先检查网络是否连接，在没有网络的情况下不需要
                super.handleMessage(msg);
                ChannelActivity context=this.ref.get();
                context.getPresenter().getChannel(context);
            }
        }
    }
    /**
     * 每5秒检查一次网络，有网络时重新加载频道
     */
    public void startNetCheckReload(){
        // Any earlier timer is cancelled first, so repeated failures leave only one polling timer
        // running.
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        timer=new Timer();
        TimerTask task=new TimerTask() {
            @Override
            public void run() {
                Message message= mHandler.obtainMessage();
                message.what = 0;
                mHandler.sendMessage(message);
            }
        };
        // The first tick comes after 5000 ms, then one every 5000 ms until the timer is cancelled.
        timer.schedule(task, 5*1000,5*1000);
    }

    @Override
    public void setHandlerTimer(Timer handlerT) {
        // Each fragment hands over its retry timer here so the activity can cancel it in
        // onDestroy.
        fragmentTimerList.add(handlerT);
    }
}
