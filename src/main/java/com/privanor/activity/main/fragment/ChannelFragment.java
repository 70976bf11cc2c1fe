/*
 * Shows one channel's news as a paged list with pull-to-refresh and load-more, and lets the user
 * toggle the favourite state of a news item. Requests go to the presenter with the channel id
 * taken from the arguments and a page number taken from pageNum. The presenter answers through
 * showNews, showContentView, onEmptyView or refreshList. A failed load blocks pulling and starts a
 * three-second Timer whose ticks reach MyHandler, which reloads page one while the network is up
 * and the fragment is not hidden. Favourite changes are shared with other screens through two maps
 * in CacheUtil.
 */
package com.privanor.activity.main.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.privanor.activity.main.fragment.mvp.ChannelFragmentPresenter;
import com.privanor.activity.main.fragment.mvp.ChannelFragmentView;
import com.privanor.adapter.ChannelAdapter;
import com.privanor.base.BaseApplication;
import com.privanor.base.VisitorManager;
import com.privanor.base.old_mvp.BaseMvpScrollFragment;
import com.privanor.entity.NewsBean;
import com.privanor.entity.request.NewsRequestBean;
import com.privanor.entity.request.ToFavorRequestBean;
import com.privanor.interfaces.IHandlerManager;
import com.privanor.interfaces.IShowTips;
import com.privanor.net.RequestBase;
import com.privanor.util.CacheUtil;
import com.privanor.util.DateUtils;
import com.privanor.util.UIHandler;
import com.privanor.util.entity_util.NetUtil;
import com.pingantong.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

public class ChannelFragment extends BaseMvpScrollFragment<ChannelFragmentView, ChannelFragmentPresenter> implements ChannelFragmentView, IShowTips {
    /**
     * Key under which the channel id sits in the arguments Bundle; every request reads the id back
     * through bundle.
     */
    public static final String ARGUMENT = "argument";
    private static final int NEWS_DETAIL = 0x1;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.nodata_view)
    RelativeLayout nodataView;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.nonedata)
    ImageView nonedata;
    @BindView(R.id.nonedatahint)
    TextView nonedatahint;
    Unbinder unbinder;
    List<NewsBean> newsList = new ArrayList<>();
    private Bundle bundle;
    /**
     * pageNum holds the next page to request: each request sends pageNum++ and so leaves it one
     * past the page sent, and showNews steps it back when a page adds nothing.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private RequestBase<NewsRequestBean> newsRequest = new RequestBase<>(NewsRequestBean.class);
    private ChannelAdapter channelAdapter;
    /**
     * Position and target favourite state of the pending toggle, set in toShowTips and applied by
     * refreshList when the answer comes back.
     */
    private int nowClickPos = 0, nowFavor = 0;
    private Timer timer;

    /**
     * Becomes false after a failed load and blocks refresh and load-more until showContentView
     * sets it back to true.
     */
    private  boolean isNetWork=true;
    /**
     * Set by onHiddenChanged, onResume and onDestroyView; while it is true, retry ticks do
     * nothing.
     */
    private Boolean isHidden=false;

    /**
     * Assigned only in newInStance; each retry timer is passed to it so the activity can cancel
     * the timer.
     */
    private IHandlerManager hm;

    private Boolean mainNetWork=true;
    private MyHandler mHandler=new MyHandler(this);
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);// 这两句一定要写在前面
        unbinder = ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (channelAdapter!=null){
            channelAdapter.onStop();
        }
        // Clearing bundle makes onInitView run its setup again when the view is recreated, because
        // that setup only runs while bundle is null.
        bundle = null;
        unbinder.unbind();
        isHidden=true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_channel;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // The arguments are read into bundle here, and every later request takes the channel id
        // from it.
        if (bundle == null) {
            bundle = getArguments();
            GridLayoutManager manager = new GridLayoutManager(mContext, 1);
            recyclerview.setLayoutManager(manager);
            channelAdapter = new ChannelAdapter(this, mContext);
            recyclerview.setAdapter(channelAdapter);
            nodataView.setVisibility(View.GONE);
            // INVISIBLE keeps the list laid out but unseen until showContentView reveals it.
            recyclerview.setVisibility(View.INVISIBLE);
            srl.setEnableLoadMore(true);
            srl.setEnableRefresh(true);
            srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // Load-more requests the page held in pageNum and advances it; finishLoadMore
                    // runs straight away, whatever the network state.
                    if (NetUtil.isNetworkAvailable(BaseApplication.getInstances())&&isNetWork) {
                        newsRequest.getBean().setSearchDatetime(DateUtils.getNowTime());
                        newsRequest.getBean().setPageNum(pageNum++);
                        newsRequest.getBean().setPageSize(pageSize);
                        newsRequest.getBean().setChannelId(String.valueOf(bundle.getInt(ARGUMENT)));
                        getPresenter().getNewsData(getActivity(), newsRequest);
                    }
                    refreshlayout.finishLoadMore();
                }

                @Override
                public void onRefresh(final RefreshLayout refreshLayout) {
                    if (NetUtil.isNetworkAvailable(BaseApplication.getInstances())&&isNetWork) {
                        // After a 1000 ms delay the list is emptied and page 1 is requested, which
                        // leaves pageNum at 2.
                        refreshLayout.getLayout().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pageNum = 1;
                                newsList.clear();
                                refreshLayout.finishRefresh();
                                newsRequest.getBean().setSearchDatetime(DateUtils.getNowTime());
                                newsRequest.getBean().setPageNum(pageNum++);
                                newsRequest.getBean().setPageSize(pageSize);
                                newsRequest.getBean().setChannelId(String.valueOf(bundle.getInt(ARGUMENT)));
                                getPresenter().getNewsData(getActivity(), newsRequest);
                            }
                        }, 1000);
                    } else {
                        refreshLayout.finishRefresh();
                    }
                }
            });

        }
    }

    @Override
    protected void lazyLoadData() {
        // On the first load pageNum is 1, so page 1 is requested and pageNum becomes 2.
        newsRequest.getBean().setSearchDatetime(DateUtils.getNowTime());
        newsRequest.getBean().setPageNum(pageNum++);
        newsRequest.getBean().setPageSize(pageSize);
        newsRequest.getBean().setChannelId(String.valueOf(bundle.getInt(ARGUMENT)));
        getPresenter().getNewsData(getActivity(), newsRequest);
    }

    @Override
    protected ChannelFragmentPresenter createPresenter() {
        return new ChannelFragmentPresenter();
    }

    @Override
    protected ChannelFragmentView createView() {
        return this;
    }

    @Override
    public void showError(String errorMsg) {
    }

    /**
     * Only the channel id goes into the arguments Bundle; hm and the network flag are set directly
     * on fields.
     */
    public static ChannelFragment newInStance(int content, IHandlerManager hm,boolean isNetWork) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT, content);
        fragment.setArguments(bundle);
        fragment.hm=hm;
        fragment.mainNetWork=isNetWork;
        return fragment;
    }

    @Override
    public void showContentView() {
        srl.setVisibility(View.VISIBLE);
        recyclerview.setVisibility(View.VISIBLE);
        nodataView.setVisibility(View.GONE);
        // Content has arrived, so any retry timer started by onEmptyView is stopped.
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        isNetWork=true;
    }

    @Override
    public void onEmptyView(String errorMsg) {
        nodataView.setVisibility(View.VISIBLE);
        srl.setVisibility(View.GONE);
        // A non-empty message starts polling and shows the error text; showNews passes an empty
        // message when the list holds no items, which only shows the no-data picture.
        if (!StringUtils.isEmpty(errorMsg)) {
            isNetWork=false;
            startNetCheckReload();
            nonedata.setImageResource(R.drawable.defaultpage_recommend_pic);
            nonedatahint.setText(errorMsg);
        } else {
            nonedata.setImageResource(R.drawable.message_pic_no);
            nonedatahint.setText(R.string.not_exist_now_data);
        }
    }

    @Override
    public void showNews(List<NewsBean> newsBeans,int total) {
        // An empty page undoes the pageNum++ of its request, so the next load-more asks for the
        // same page again. When total is not -1, a page is dropped if pageNum - 1 exceeds total.
        // With total 3, after page 3 is requested pageNum is 4, and since 3 is not above 3 the
        // page is appended. After page 4 is requested pageNum is 5, and since 4 > 3 it falls back
        // to 4 and nothing is added.
        if (newsBeans.size() > 0) {
            if(total!=-1){
                if(pageNum-1>total){
                    pageNum--;
                }else {
                    newsList.addAll(newsBeans);
                    channelAdapter.setNewsList(newsList);
                }
            }else {
                newsList.addAll(newsBeans);
                channelAdapter.setNewsList(newsList);
            }
        }else {
            pageNum--;
        }
        // The choice of view depends on the whole accumulated list, not only on this page.
        if (newsList.size() <= 0) {
            onEmptyView("");
        } else {
            showContentView();
        }
    }

    @Override
    public void refreshList(String msg) {
        // An empty message means the favourite request succeeded, so the new state is written to
        // the item and recorded in favorMapL under the news id.
        if (StringUtils.isEmpty(msg)) {
            newsList.get(nowClickPos).setIsFavorite(nowFavor);
            CacheUtil.favorMapL.put(String.valueOf(newsList.get(nowClickPos).getId()), String.valueOf(nowFavor));
            channelAdapter.setNewsList(newsList);
        } else {
            showError(msg);
        }
    }

    @Override
    public void toShowTips(int position) {
        // Visitors only get the sign-in prompt, and no request is sent.
        if (VisitorManager.isVisitor()) {
            VisitorManager.showSigninTipDialog(mContext);
        } else {
            nowClickPos = position;
            // The toggle turns 0 into 1 and any other value into 0; the position and result are
            // kept for refreshList.
            nowFavor = newsList.get(position).getIsFavorite() == 0 ? 1 : 0;
            RequestBase<ToFavorRequestBean> base = new RequestBase<>(ToFavorRequestBean.class);
            base.getBean().setIsFavorite(nowFavor);
            base.getBean().setNewsId(newsList.get(nowClickPos).getId());
            getPresenter().toFavor(getActivity(), base);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isHidden=false;
        if (CacheUtil.favorMapD.size() > 0) {
            // Only the first entry of favorMapD is examined; its value is parsed as an int, and
            // when no item here matches, the entry stays in the map.
            Iterator it = CacheUtil.favorMapD.entrySet().iterator();
            Map.Entry entry = (Map.Entry) it.next();
            // 只有本频道包含该新闻时才同步收藏状态并清空缓存
            for (NewsBean news : newsList) {
                if (String.valueOf(news.getId()).equals(entry.getKey())) {
                    news.setIsFavorite(Integer.parseInt(entry.getValue().toString()));
                    CacheUtil.favorMapL.putAll(CacheUtil.favorMapD);
                    CacheUtil.favorMapD.clear();
                    channelAdapter.setNewsList(newsList);
                    return;
                }
            }
        }
    }

    /**
     * 每3秒检查一次网络，有网络时重新加载新闻
     */
    public void startNetCheckReload(){
        // The old timer is cancelled first, so each fragment keeps a single polling timer.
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
        // The first tick comes after 3000 ms, then one every 3000 ms; the timer also goes to hm so
        // the activity cancels it on destroy.
        timer.schedule(task, 3*1000,3*1000);
        hm.setHandlerTimer(timer);
    }

    /**
     * Timer ticks are handled here rather than inside the TimerTask, whose run method executes on
     * the Timer's thread.
     */
    private class MyHandler extends UIHandler<ChannelFragment> {
        public MyHandler(ChannelFragment cls){
            super(cls);
        }

        @Override
        public void handleMessage(Message msg) {
            if (NetUtil.isNetworkAvailable(BaseApplication.getInstances())&&!isHidden){//先检查网络是否连接，在没有网络的情况下不需要
                super.handleMessage(msg);
                ChannelFragment context=this.ref.get();

                // A retry restarts from page 1 with an empty list and leaves pageNum at 2, the
                // same as a pull-to-refresh.
                context.pageNum = 1;
                context.newsList.clear();
                context.newsRequest.getBean().setSearchDatetime(DateUtils.getNowTime());
                context.newsRequest.getBean().setPageNum(context.pageNum++);
                context.newsRequest.getBean().setPageSize(context.pageSize);
                context.newsRequest.getBean().setChannelId(String.valueOf(context.bundle.getInt(ARGUMENT)));
                context.getPresenter().getNewsData(getActivity(), context.newsRequest);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // While the fragment is hidden, the retry handler stays idle.
        isHidden=hidden;
    }
}
