/*
 * Loads front-page data (banners, service menus, news, notices), caches the last good reply
 * locally, and also serves news-page and favor requests. getFrontData keeps its callback in a
 * field because handleNetworkError answers that same callback with offline data.
 * handleNetworkError is reachable since this model is passed as the NetworkHandle. The offline
 * data comes from initData, which reads the cached "front" row and falls back to getInit's fixed
 * placeholders, so a network failure still ends in onNext. handleNetworkError relies on a prior
 * getFrontData call having set the callback.
 */
package com.privanor.activity.main.fragment.mvp;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.privanor.base.BaseApplication;
import com.privanor.entity.BaseObjectData;
import com.privanor.entity.BasePageListData;
import com.privanor.entity.FrontBean;
import com.privanor.entity.NetCacheBean;
import com.privanor.entity.NewsBean;
import com.privanor.entity.NoticeBean;
import com.privanor.entity.ServiceBean;
import com.privanor.entity.request.FrontRequestBean;
import com.privanor.entity.request.NewsRequestBean;
import com.privanor.entity.request.ToFavorRequestBean;
import com.privanor.interfaces.ICommonCallBack;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.NetworkHandle;
import com.privanor.net.RequestBase;
import com.privanor.net.Task;
import com.privanor.util.DateUtils;
import com.privanor.util.DensityUtil;
import com.privanor.util.GsonUtil;
import com.example.greendao.dao.NetCacheBeanDao;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class FrontFragmentModel implements NetworkHandle {

    /**
     * Set by getFrontData and used later by handleNetworkError; getNewsData and toFavor use their
     * own callback parameters instead.
     */
    private ICommonCallBack<FrontBean> callBack;

    /**
     * Builds a FrontBean with an empty banner list, the four built-in service menus and an empty
     * news list; unlike getInit it adds no placeholder entries or notice list.
     */
    public FrontBean getDemo() {
        FrontBean bean = new FrontBean();
        List<FrontBean.CarouselsBean> bannerlist = new ArrayList<>();

        List<ServiceBean.ServiceMenu> menuList = new ArrayList<>();
        ServiceBean.ServiceMenu menu2 = new ServiceBean.ServiceMenu();
        ServiceBean.ServiceMenu menu3 = new ServiceBean.ServiceMenu();
        menu3.setMenuIcon("5");
        menu3.setMenuTitle("话费充值");
        menu3.setIsLocal(1);
        menu3.setMenuType(1);
        menu3.setMenuSort(4);
        menuList.add(menu3);
        ServiceBean.ServiceMenu menu4 = new ServiceBean.ServiceMenu();
        menu4.setMenuIcon("7");
        menu4.setMenuTitle("天气预报");
        menu4.setIsLocal(1);
        menu4.setMenuType(1);
        menu4.setMenuSort(1);
        menuList.add(menu4);
        ServiceBean.ServiceMenu menu5 = new ServiceBean.ServiceMenu();
        menu5.setMenuIcon("14");
        menu5.setMenuTitle("养老院");
        menu5.setIsLocal(1);
        menu5.setMenuType(1);
        menu5.setMenuSort(2);
        menuList.add(menu5);
        ServiceBean.ServiceMenu menu6 = new ServiceBean.ServiceMenu();
        menu6.setMenuIcon("15");
        menu6.setMenuTitle("长期护理险");
        menu6.setIsLocal(1);
        menu6.setMenuType(1);
        menu6.setMenuSort(3);
        menuList.add(menu6);

        List<NewsBean> newslist = new ArrayList<>();

        bean.setBannerList(bannerlist);
        bean.setMenuList(menuList);
        bean.setNewsList(newslist);

        return bean;
    }


    public void getFrontData(Activity mactivity, final ICommonCallBack<FrontBean> callBack) {
        this.callBack = callBack;

        // The request carries the current time from DateUtils.getNowTimeSec and a dpi string
        // derived from the screen density, both written into the FrontRequestBean before
        // getRequestMap builds the map.
        RequestBase<FrontRequestBean> rb = new RequestBase<>(FrontRequestBean.class);
        ((FrontRequestBean) rb.getBean()).setSearchDatetime(DateUtils.getNowTimeSec());

        float d = DensityUtil.getDensity(mactivity.getApplicationContext()) ;
        ((FrontRequestBean) rb.getBean()).setDpi(""+ DensityUtil.getDpiVal(d));

        Map<String, Object> requestMap = rb.getRequestMap();
        MyHandler.putTaskRevision(mactivity, new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                try {
                    BaseObjectData<FrontBean> bean = (BaseObjectData<FrontBean>) GsonUtil.fromJson(val,
                            new TypeToken<BaseObjectData<FrontBean>>(){}.getType()) ;
                    // A null reply or null code throws inside the try and ends in the catch, which
                    // reports the same message as a non-200 code.
                    if (bean.getCode().equals("200")){

                        /***
                         * 设置 网络缓存
                         */
                        AbstractDao<NetCacheBean, ?> netCacheBeanDao = BaseApplication.getDaoInstant().getNetCacheBeanDao();
                        // Only code-200 replies are cached, under the operate key "front"; the
                        // object is written with fastjson here but read back with Gson in
                        // initData, so FrontBean must round-trip between the two libraries.
                        QueryBuilder<NetCacheBean> netCacheBeanQueryBuilder = netCacheBeanDao.queryBuilder();
                        netCacheBeanQueryBuilder.where(NetCacheBeanDao.Properties.Operate.eq("front"));
                        List<NetCacheBean> netCacheBeanList = netCacheBeanQueryBuilder.list();
                        NetCacheBean netCacheBean = new NetCacheBean();
                        netCacheBean.setOperate("front");
                        netCacheBean.setJson(JSON.toJSONString(bean.getObject()));
                        // An existing "front" row selects update, an empty result selects insert;
                        // any exception from this cache write also lands in the catch, so the
                        // caller gets onError instead of the data.
                        if (netCacheBeanList.size()> 0){
                            netCacheBeanDao.update(netCacheBean);
                        }else {
                            netCacheBeanDao.insert(netCacheBean);
                        }

                        callBack.onNext(bean.getObject());
                    }else {
                        callBack.onError("服务器暂时无法连接，请稍后再试");
                    }
                }catch (Exception e){
                    callBack.onError("服务器暂时无法连接，请稍后再试");
                }
            }
        },HttpUrls.POST_FRONT,requestMap,9,null),this);
    }

    @Override
    public void handleNetworkError() {
        // Offline path: the cached or placeholder FrontBean is marked isLocal = 1 and delivered
        // through onNext, so the caller receives content rather than an error.
        FrontBean bean = initData();
        bean.setIsLocal(1);
        callBack.onNext(bean);
    }

    /**
     * 获取新闻
     * @param mactivity
     * @param rb
     * @param callBack
     */
    public void getNewsData(Activity mactivity, RequestBase<NewsRequestBean> rb, final ICommonCallBack<BasePageListData<NewsBean>> callBack) {

        Map<String, Object> requestMap = rb.getRequestMap();
        // News pages here use putTask with no NetworkHandle. Any failure, whether non-200 or
        // unparsable, yields the same onError message with no fallback page, unlike
        // ChannelFragmentModel.
        MyHandler.putTask(mactivity, new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                try {
                    BasePageListData<NewsBean> bean = (BasePageListData<NewsBean>) GsonUtil.fromJson(val,new TypeToken<BasePageListData<NewsBean>>(){}.getType()) ;
                    if (bean.getCode().equals("200")){
                        callBack.onNext(bean);
                    }else {
                        callBack.onError("服务器暂时无法连接，请稍后再试");
                    }
                }catch (Exception e){
                    callBack.onError("服务器暂时无法连接，请稍后再试");
                }
            }
        },HttpUrls.POST_NEWS_LIST,requestMap,9,null));
    }

    /**
     * 点赞
     * @param mactivity
     * @param rb
     */
    public void toFavor(Activity mactivity, RequestBase<ToFavorRequestBean> rb, final ICommonCallBack<String> callBack) {

        Map<String, Object> requestMap = rb.getRequestMap();
        MyHandler.putTask(mactivity, new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                try {
                    BaseObjectData data = GsonUtil.fromJson(val,BaseObjectData.class) ;
                    if (data.getCode().equals("200")){
                        // Success is signalled by onNext with an empty string; a non-200 reply
                        // also uses onNext, carrying the server message.
                        callBack.onNext("");
                    }else {
                        callBack.onNext(data.getMessage());
                    }
                }catch (Exception e){
                    callBack.onError("服务器暂时无法连接，请稍后再试");
                }
            }
        },HttpUrls.POST_FAVORITE,requestMap,9,null));
    }

    /**
     * Reads the cached "front" rows and parses the first one. For example, on a first launch with
     * no row, or when the stored JSON parses to null, getInit's placeholders are returned instead.
     */
    public FrontBean initData() {
        QueryBuilder<NetCacheBean> netCacheBeanQueryBuilder = BaseApplication.getDaoInstant().getNetCacheBeanDao().queryBuilder();
        netCacheBeanQueryBuilder.where(NetCacheBeanDao.Properties.Operate.eq("front"));
        List<NetCacheBean> netCacheBeanList = netCacheBeanQueryBuilder.list();
        FrontBean bean;

        if ((netCacheBeanList != null) && (netCacheBeanList.size() > 0)){
            bean = (FrontBean) GsonUtil.fromJson(netCacheBeanList.get(0).getJson(),new TypeToken<FrontBean>(){}.getType()) ;
            if (bean == null){
                bean = getInit();
            }
        }else {
            bean = getInit() ;
        }

        return bean;
    }

    /**
     * Builds placeholder content: one banner and one news item with id -1 and loading text, one
     * notice with loading text, and the four local service menus. Each menu has isLocal 1 and
     * menuType 1 and is added in menuSort order 4, 1, 2, 3.
     */
    public FrontBean getInit() {
        FrontBean bean = new FrontBean();
        List<FrontBean.CarouselsBean> bannerlist = new ArrayList<>();
        FrontBean.CarouselsBean banner1 = new FrontBean.CarouselsBean();
        banner1.setMenuTitle("加载中");
        banner1.setId(-1);
        bannerlist.add(banner1);

        List<ServiceBean.ServiceMenu> menuList = new ArrayList<>();

        ServiceBean.ServiceMenu menu3 = new ServiceBean.ServiceMenu();
        menu3.setMenuIcon("5");
        menu3.setMenuTitle("话费充值");
        menu3.setIsLocal(1);
        menu3.setMenuType(1);
        menu3.setMenuSort(4);
        menuList.add(menu3);

        ServiceBean.ServiceMenu menu4 = new ServiceBean.ServiceMenu();
        menu4.setMenuIcon("7");
        menu4.setMenuTitle("天气预报");
        menu4.setIsLocal(1);
        menu4.setMenuType(1);
        menu4.setMenuSort(1);
        menuList.add(menu4);


        ServiceBean.ServiceMenu menu5 = new ServiceBean.ServiceMenu();
        menu5.setMenuIcon("14");
        menu5.setMenuTitle("养老院");
        menu5.setIsLocal(1);
        menu5.setMenuType(1);
        menu5.setMenuSort(2);
        menuList.add(menu5);

        ServiceBean.ServiceMenu menu6 = new ServiceBean.ServiceMenu();
        menu6.setMenuIcon("15");
        menu6.setMenuTitle("长期护理险");
        menu6.setIsLocal(1);
        menu6.setMenuType(1);
        menu6.setMenuSort(3);
        menuList.add(menu6);

        List<NewsBean> newslist = new ArrayList<>();
        NewsBean n1 = new NewsBean();
        n1.setAuthor("资讯中心");
        n1.setNewsTitle("努力加载中...");
        n1.setId(-1);
        newslist.add(n1);

        bean.setBannerList(bannerlist);
        bean.setMenuList(menuList);
        bean.setNewsList(newslist);

        List<NoticeBean> notifyList = new ArrayList<>() ;
        NoticeBean nb = new NoticeBean();
        nb.setNewsTitle("获取中...");
        notifyList.add(nb);
        bean.setNotifyList(notifyList);

        return bean;
    }
}
