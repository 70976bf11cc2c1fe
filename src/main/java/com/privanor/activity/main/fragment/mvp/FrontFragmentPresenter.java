/*
 * Loads the front page for an attached FrontFragmentView through FrontFragmentModel callbacks,
 * sending every error to onEmptyView. getFrontData reads the lists on a ThreadPoolManager worker,
 * then posts all view updates to the main looper. getNews and toFavor update the view directly
 * from their callbacks. initData fills the same sections synchronously from model.initData(). Each
 * view call is skipped while getView() is null, so results that arrive after the view detaches are
 * dropped.
 */
package com.privanor.activity.main.fragment.mvp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.privanor.base.old_mvp.BaseMvpPresenter;
import com.privanor.entity.BasePageListData;
import com.privanor.entity.FrontBean;
import com.privanor.entity.NewsBean;
import com.privanor.entity.NoticeBean;
import com.privanor.entity.ServiceBean;
import com.privanor.entity.request.NewsRequestBean;
import com.privanor.entity.request.ToFavorRequestBean;
import com.privanor.interfaces.ICommonCallBack;
import com.privanor.net.RequestBase;
import com.privanor.util.ThreadPoolManager;

import java.util.List;

public class FrontFragmentPresenter extends BaseMvpPresenter<FrontFragmentView> {

    private FrontFragmentModel model;
    /**
     * Bound to the main looper so view updates posted from the pool worker run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable runnable;

    public FrontFragmentPresenter(){
        model = new FrontFragmentModel();
    }


    public void getFrontData(Activity mactivity){
        model.getFrontData(mactivity , new ICommonCallBack<FrontBean>() {
            @Override
            public void onNext(final FrontBean data) {
                // The lists are read off the main thread, then every section is updated in one
                // posted block.
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        //轮播
                        List<FrontBean.CarouselsBean> banners = data.getBannerList();
                        //服务
                        List<ServiceBean.ServiceMenu> menus = data.getMenuList();
                        //新闻
                        List<NewsBean> news = data.getNewsList();
                        //公告
                        List<NoticeBean> noticeBeanList = data.getNotifyList();

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked inside the posted block because the view can detach
                                // between the worker run and the main-thread run.
                                if (getView() != null) {
                                    getView().showContentView();
                                    getView().showBase(data.getIndexTitle() , data.getHaveMsg() , data.getIsLocal());
                                    getView().showBasePic(data.getIndexTitleOne() , data.getIndexTitleTwo() , data.getIndexTitleThree() , data.getTitlePic());
                                    getView().showBanner(banners);
                                    getView().showMenu(menus);
                                    getView().showNotice(noticeBeanList);
                                    // News is cleared before showNews, and -1 goes in place of a
                                    // page number, unlike getNews, which passes the response's
                                    // page number.
                                    getView().newsClear();
                                    getView().showNews(news ,-1);
                                }
                            }
                        });

                    }
                };
                ThreadPoolManager.getInstance().execute(runnable);
            }

            @Override
            public void onError(String e) {
                if (getView() != null) {
                    // Failures go to onEmptyView with the model's error string.
                    getView().onEmptyView(e);
                }
            }
        });
    }

    public void getNews(Activity mactivity , RequestBase<NewsRequestBean> request){
        model.getNewsData(mactivity , request, new ICommonCallBack<BasePageListData<NewsBean>>() {
            @Override
            public void onNext(BasePageListData<NewsBean> data) {
                if (getView() != null) {
                    // No newsClear here, and the response's page number is passed, so the view
                    // receives one page.
                    getView().showNews(data.getList() , data.getPageNum());
                }
            }

            @Override
            public void onError(String e) {
                if (getView() != null) {
                    getView().onEmptyView(e);
                }
            }
        });
    }

    public void toFavor(final Activity mactivity , RequestBase<ToFavorRequestBean> rb){
        model.toFavor(mactivity , rb , new ICommonCallBack<String>() {
            @Override
            public void onNext(String msg) {
                if (getView() != null) {
                    // The success string from the model goes unchanged to refreshList.
                    getView().refreshList(msg);
                }
            }

            @Override
            public void onError(String e) {
                if (getView() != null) {
                    getView().onEmptyView(e);
                }
            }
        });
    }

    /**
     * Runs on the calling thread with no background hop; showBase and showBasePic are not called,
     * so title text and pictures are left as they were.
     */
    public void initData() {
        FrontBean bean = model.initData();
        if (getView() != null) {
            getView().showContentView();
        }
        //轮播数据
        List<FrontBean.CarouselsBean> lists = bean.getBannerList();
        if (getView() != null) {
            getView().showBanner(lists);
        }
        //服务菜单
        List<ServiceBean.ServiceMenu> menus = bean.getMenuList();
        if (getView() != null) {
            getView().showMenu(menus);
        }
        //滚动新闻
        List<NewsBean> beans = bean.getNewsList();
        if (getView() != null) {
            // Same clear-then-show order with -1 as getFrontData uses.
            getView().newsClear();
            getView().showNews(beans , -1);
        }
        //滚动公告数据
        if (getView() != null) {
            getView().showNotice(bean.getNotifyList());
        }
    }

}
