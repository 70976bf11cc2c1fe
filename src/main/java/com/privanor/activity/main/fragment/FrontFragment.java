/*
 * Runs the home screen: a four-column grid list inside a pull-to-refresh layout, filled by a
 * presenter whose results arrive through the view callbacks, are copied into this fragment's
 * lists, and are handed to one FrontAdapter. Pull-to-refresh, returning from hidden, and retry
 * ticks all reload the whole page with getFrontData and reset the news page counter to 2, while
 * load-more asks for the next news page and advances the counter. When the device is offline, the
 * server flags local data, or an empty view is reported, a 5-second Timer posts to a handler that
 * reloads once the network is back and the fragment is not hidden. Favourite changes recorded in
 * CacheUtil maps elsewhere are merged into the cached news items on resume; taps on a favourite
 * toggle flip the item at once and send the change to the presenter.
 */
package com.privanor.activity.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privanor.activity.main.fragment.mvp.FrontFragmentPresenter;
import com.privanor.activity.main.fragment.mvp.FrontFragmentView;
import com.privanor.activity.message.MessageActivity;
import com.privanor.adapter.FrontAdapter;
import com.privanor.base.BaseApplication;
import com.privanor.base.VisitorManager;
import com.privanor.base.old_mvp.BaseMvpFragment;
import com.privanor.base.smartRefresh.FrontHeader;
import com.privanor.entity.FrontBean;
import com.privanor.entity.NewsBean;
import com.privanor.entity.NoticeBean;
import com.privanor.entity.ServiceBean;
import com.privanor.entity.request.NewsRequestBean;
import com.privanor.entity.request.ToFavorRequestBean;
import com.privanor.interfaces.IShowTips;
import com.privanor.net.RequestBase;
import com.privanor.util.CacheUtil;
import com.privanor.util.CommonPreferenceUtil;
import com.privanor.util.DateUtils;
import com.privanor.util.DensityUtil;
import com.privanor.util.StatusBarUtil;
import com.privanor.util.UIHandler;
import com.privanor.util.entity_util.NetUtil;
import com.privanor.util.glide.ShowImageUtils;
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

/**
 * Serves both as the presenter's view and as the IShowTips callback handed to FrontAdapter.
 */
public class FrontFragment extends BaseMvpFragment<FrontFragmentView, FrontFragmentPresenter> implements FrontFragmentView, IShowTips {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;


    @BindView(R.id.nodata_view)
    RelativeLayout nodataView;
    @BindView(R.id.to_top)
    RelativeLayout toTop;
    @BindView(R.id.front_title)
    TextView tvTitle;
    @BindView(R.id.title_pic)
    ImageView titlePic;
    @BindView(R.id.have_msg)
    TextView haveMsg;
    @BindView(R.id.front_message)
    ImageView topMenu;
    @BindView(R.id.front_top)
    RelativeLayout rlTitle;
    @BindView(R.id.top_background)
    ImageView topBg;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    private View top;
    private FrontAdapter frontAdapter;
    /**
     * The adapter is always given this same list instance. A first entry whose id is -1 is treated
     * as a placeholder and is dropped when a non-empty page arrives.
     */
    private List<NewsBean> newsList=new ArrayList<NewsBean>();
    private List<FrontBean.CarouselsBean> bannerList = new ArrayList<>();
    private List<ServiceBean.ServiceMenu> menusList = new ArrayList<>();
    /**
     * pageNum is the next page load-more will request. It is reset to 2 on every full reload and
     * stepped back by showNews when a page comes back empty or out of order.
     */
    int pageNum = 2, pageSize = 6;//初始加载页，每页加载数量
    boolean first = true;
    /**
     * Raised by newsClear() so that the next showNews replaces the list instead of appending to
     * it; it is consumed once.
     */
    boolean newsClear = false;
    public static FrontFragment newInstance() {
        Bundle bundle = new Bundle();
        FrontFragment fragment = new FrontFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * One request object is reused for every load-more call, and its bean fields are overwritten
     * before each send.
     */
    private RequestBase<NewsRequestBean> newsRequest = new RequestBase<>(NewsRequestBean.class);
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        initTitle();
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        recyclerview.setLayoutManager(layoutManager);
        frontAdapter = new FrontAdapter(this, mContext, this);
        recyclerview.setAdapter(frontAdapter);
        nodataView.setVisibility(View.GONE);
        // INVISIBLE keeps the list's space in the layout until showContentView reveals it.
        recyclerview.setVisibility(View.INVISIBLE);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The to-top button shows once the first fully visible position passes 12. For
                // example, position 13 shows it and position 12 hides it.
                int nowPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (nowPosition > 12) {
                    toTop.setVisibility(View.VISIBLE);
                } else {
                    toTop.setVisibility(View.GONE);
                }
            }
        });
        srl.setEnableLoadMore(true);
        srl.setEnableRefresh(true);
        srl.setHeaderHeight(32);
        srl.setHeaderMaxDragRate(2);
        srl.setRefreshHeader(new FrontHeader(getContext()));
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {      //加载更多，加载最新数据
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Needs both device connectivity and isNetWork, which showBase clears when the
                // server reports local data. The post-increment sends the current value, so the
                // first load-more asks for page 2 and leaves pageNum at 3.
                if(NetUtil.isNetworkAvailable(BaseApplication.getInstances())&&isNetWork) {
                    newsRequest.getBean().setPageNum(pageNum++);
                    newsRequest.getBean().setPageSize(pageSize);
                    newsRequest.getBean().setSearchDatetime(DateUtils.getNowTime());
                    newsRequest.getBean().setChannelId(null);
                    getPresenter().getNews(getActivity(),newsRequest);
                }
                // The footer is closed straight away, whether or not a request was sent, so it
                // never waits on the response.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {   //刷新，重新加载数据
                if(NetUtil.isNetworkAvailable(BaseApplication.getInstances())&&isNetWork) {
                    // A manual refresh takes over from the retry timer, so any running timer is
                    // stopped first.
                    if(timer!=null) {
                        timer.cancel();
                        timer=null;
                    }
                    // The reload runs 500 ms later. At that point paging restarts at 2 and the
                    // header closes before the request goes out.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pageNum = 2;
                            refreshLayout.finishRefresh();
                            getPresenter().getFrontData(getActivity());
                        }
                    }, 500);
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });

        // The layout is drawn under the status bar, so the title bar is padded down by the
        // status-bar height and made taller by the same amount.
        StatusBarUtil.setSrcBarIncludeSysBar(getActivity(), false, true, null);
        int topheight = StatusBarUtil.getStatusHeight(getContext());
        rlTitle.setPadding(0, topheight, 0, 0);
        LinearLayout.LayoutParams girdLl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, topMenu.getLayoutParams().height + StatusBarUtil.getStatusHeight(getContext()));
        rlTitle.setLayoutParams(girdLl);
        // Shows the title saved by the last showBase until the fresh one arrives.
        tvTitle.setText(CommonPreferenceUtil.getInstance().getFrontTitle());
        tvTitle.setTextSize(19);
        topMenu.setVisibility(View.VISIBLE);
        topMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MessageActivity.class);
                // Marking the fragment hidden pauses the handler's retries while MessageActivity
                // is on top; onResume clears the flag.
                isHidden = true;
                mContext.startActivity(intent);
            }
        });
    }

    private void initTitle() {
    }

    @Override
    protected FrontFragmentPresenter createPresenter() {
        return new FrontFragmentPresenter();
    }

    @Override
    protected FrontFragmentView createView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_front;
    }

    @Override
    protected void lazyLoadData() {
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void onResume() {
        super.onResume();
        isHidden = false;
        // Coming back while offline starts the retry timer; startNetCheckReload ignores the call
        // if one is already running.
        if (!NetUtil.isNetworkAvailable(BaseApplication.getInstances())) {    //没网的情况连接重连检测
            startNetCheckReload();
        }
        // Only the first entry of favorMapD is applied. The map is cleared only when a news item
        // with that id is found and the value is non-null, so an unmatched entry stays for the
        // next resume. A non-numeric value would throw NumberFormatException.
        if (CacheUtil.favorMapD.size() > 0) {
            Map.Entry favorMapEntry = (Map.Entry) CacheUtil.favorMapD.entrySet().iterator().next();
            for (NewsBean newbean : newsList) {
                if (!String.valueOf(newbean.getId()).equals(favorMapEntry.getKey())) {
                    continue;
                } else {
                    if (favorMapEntry.getValue() != null) {
                        newbean.setIsFavorite(Integer.parseInt(favorMapEntry.getValue().toString()));
                        CacheUtil.favorMapD.clear();
                    }
                    break;
                }
            }
            frontAdapter.setNewsList(newsList);
        }
        // Every favorMapL entry is applied to the first news item with a matching id. The map is
        // then cleared whether or not anything matched.
        if (CacheUtil.favorMapL.size() > 0) {
            Iterator<Map.Entry<String, String>> iter = CacheUtil.favorMapL.entrySet().iterator();
            int size = CacheUtil.favorMapL.size();
            while (iter.hasNext()) {
                Map.Entry<String, String> favorMapEntry = iter.next();
                for (NewsBean newbean : newsList) {
                    if (!String.valueOf(newbean.getId()).equals(favorMapEntry.getKey())) {
                        continue;
                    } else {
                        if (favorMapEntry.getValue() != null) {
                            newbean.setIsFavorite(Integer.parseInt(favorMapEntry.getValue().toString()));
                            break;
                        } else {
                            break;
                        }
                    }
                }
            }
            CacheUtil.favorMapL.clear();
            frontAdapter.setNewsList(newsList);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View pView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens here, and the returned Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, pView);
        return pView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (frontAdapter != null) {
            frontAdapter.onStop();
        }
        unbinder.unbind();
        // Stops retry ticks once the views are gone.
        if(timer!=null) {
            timer.cancel();
            timer=null;
        }
    }

    @Override
    public void showBanner(List<FrontBean.CarouselsBean> carousels) {
        // The items are copied into the fragment's own list, so the adapter always holds this list
        // and not the caller's.
        bannerList.clear();
        bannerList.addAll(carousels);
        frontAdapter.setBannerList(bannerList);
    }

    @Override
    public void showMenu(List<ServiceBean.ServiceMenu> menus) {
        menusList.clear();
        menusList.addAll(menus);
        frontAdapter.setMenusList(menusList);
    }

    @Override
    public void showNews(List<NewsBean> newsBeanList,int pageNum) {
        if (newsClear) {
            newsList.clear();
            newsClear = false;
        }
        // On an empty page, pageNum is decremented to undo the load-more increment, so the same
        // page is requested again. For example, a request for page 3 leaves pageNum at 4, and an
        // empty reply puts it back to 3.
        if(newsBeanList.size()>0) {
            if(newsList.size()>0&&newsList.get(0).getId()==-1) {
                newsList.clear();
            }
            // A page number of -1 always appends. Otherwise the page is appended only if it is at
            // least the last requested page (this.pageNum - 1). For example, with this.pageNum 4,
            // page 3 is appended, while page 2 is discarded and pageNum drops to 3.
            if (pageNum == -1 || this.pageNum - 1 <= pageNum) {
                newsList.addAll(newsBeanList);
                frontAdapter.setNewsList(newsList);
            } else {
                this.pageNum = this.pageNum - 1;
            }
        } else {
            this.pageNum--;
        }
    }

    @Override
    public void showNotice(List<NoticeBean> notices) {
        frontAdapter.setNoticeList(notices);
    }

    @Override
    public void newsClear() {
        newsClear = true;
    }

    @Override
    public void showContentView() {
        srl.setVisibility(View.VISIBLE);
        recyclerview.setVisibility(View.VISIBLE);
        nodataView.setVisibility(View.GONE);
    }

    @Override
    public void onEmptyView(String msg) {
        // An empty result never shows nodataView here; it only starts the retry timer.
        startNetCheckReload();
    }

    @OnClick({R.id.to_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.to_top:
                recyclerview.scrollToPosition(0);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only when no news is held, so returning to an already filled screen does not fetch
        // again.
        if (newsList.size() <= 0) {
            getPresenter().initData();
            getPresenter().getFrontData(getActivity());
        }
    }

    @Override
    public void refreshList(String code) {
        // An empty code updates the tapped item to nowFavor. toShowTips calls this with "" right
        // after sending the request, so the list flips before any reply.
        if (StringUtils.isEmpty(code)) {
            newsList.get(nowClickPos).setIsFavorite(nowFavor);
            frontAdapter.setNewsList(newsList);
        }
    }

    /**
     * These hold the position and new favourite state of the last tap, for refreshList.
     */
    private int nowClickPos = 0;
    private int nowFavor = 0;

    @Override
    public void toShowTips(int clickPos) {
        // Visitors only get the sign-in prompt, and no request is sent.
        if (VisitorManager.isVisitor()) {//处于游客状态
            //显示未登录提示
            VisitorManager.showSigninTipDialog(mContext);
            return;
        }
        nowClickPos = clickPos;
        // Toggles the favourite state: 0 becomes 1, and any other value becomes 0.
        if (newsList.get(clickPos).getIsFavorite() == 0) {
            nowFavor = 1;
        } else {
            nowFavor = 0;
        }
        RequestBase<ToFavorRequestBean> requestBase = new RequestBase<ToFavorRequestBean>(ToFavorRequestBean.class);
        requestBase.getBean().setIsFavorite(nowFavor);
        requestBase.getBean().setNewsId(newsList.get(nowClickPos).getId());
        getPresenter().toFavor(getActivity(), requestBase);
        refreshList("");
    }

    /**
     * isHidden gates the handler's retries, and isNetWork gates refresh and load-more.
     */
    private boolean isHidden = false;
    private boolean isNetWork=true;
    @Override
    public void onHiddenChanged(boolean hidden) {
        isHidden = hidden;
        // Becoming visible again restarts paging and reloads the whole page.
        if(!hidden) {
            pageNum=2;
            getPresenter().getFrontData(getActivity());
        }
    }

    @Override
    public void showBase(String title, int msg_num,int islocal) {
        // Saved so that the next onInitView can show it before any data arrives.
        CommonPreferenceUtil.getInstance().setFrontTitle(title);
        tvTitle.setText(title);
        if(msg_num>0) {
            haveMsg.setVisibility(View.VISIBLE);
        } else {
            haveMsg.setVisibility(View.GONE);
        }
        BaseApplication.getInstances().DesktopSet((msg_num));
        // Any running retry timer is stopped. With islocal 1 it is restarted and pull actions stay
        // blocked until a retry tick finds the network and sets isNetWork back to true.
        if(timer!=null) {
            timer.cancel();
            timer=null;
        }
        if(islocal==1) {
            pageNum=2;
            isNetWork=false;
            startNetCheckReload();
        } else {
            isNetWork=true;
        }
    }

    @Override
    public void showBasePic(String bg_pic, String title_bg, String news_bg, String title_desc) {
        if(!StringUtils.isEmpty(bg_pic)) {
            ShowImageUtils.showImageViewNoError(mContext, topBg, bg_pic);
        }
        if(!StringUtils.isEmpty(title_bg)) {
            ShowImageUtils.showImageViewNoError(mContext, title_bg, rlTitle);
        }
        if(!StringUtils.isEmpty(news_bg)) {
            frontAdapter.setBannerBg(news_bg);
        }
        // The size measured before the image loads is written back into the layout params
        // afterwards, so the loaded picture does not resize the view.
        int width = titlePic.getMeasuredWidth();
        int height = titlePic.getMeasuredHeight();
        if(!StringUtils.isEmpty(title_desc)) {
            ShowImageUtils.showImageViewNoError(mContext, titlePic, title_desc);
        }
        DensityUtil.getDensity(getActivity().getBaseContext());
        titlePic.getLayoutParams().width = width;
        titlePic.getLayoutParams().height = height;
    }

    private Timer timer;
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Does nothing while a timer exists. The first tick comes after 5 s and then every 5 s, until
     * refresh, showBase or onDestroyView cancels it.
     */
    public void startNetCheckReload() {
        if (null != timer) {
            return;
        }
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer thread only sends message 0; the reload itself runs in handleMessage
                // on the handler's thread.
                Message message = mHandler.obtainMessage();
                message.what = 0;
                mHandler.sendMessage(message);
            }
        };
        timer.schedule(timerTask, 5000, 5000);
    }

    /**
     * Each tick reloads only when the network is available and the fragment is not hidden. The
     * timer is not cancelled here, so ticks continue until showBase, refresh or onDestroyView
     * stops it.
     */
    private class MyHandler extends UIHandler<FrontFragment> {
        public MyHandler(FrontFragment cls) {
            super(cls);
        }

        @Override
        public void handleMessage(Message msg) {
            if (NetUtil.isNetworkAvailable(BaseApplication.getInstances())&&!isHidden) {
                super.handleMessage(msg);
                ref.get().getPresenter().getFrontData(getActivity());
                isNetWork=true;
            }
        }
    }

}
