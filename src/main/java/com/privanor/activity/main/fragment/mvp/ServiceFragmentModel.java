/*
 * Fetches the service menu from the server, keeps each successful result as JSON in a local
 * NetCacheBean table keyed by an operate string, and otherwise falls back to that cache or to a
 * built-in menu. getServiceData stores the callback and picks the cache key, then queues a Task
 * through MyHandler with this model as its NetworkHandle. On a "200" code the parsed list is
 * written to the cache and passed to the callback. A different code, an exception while handling
 * the response, or a call to handleNetworkError gets its list from getInitServiceList instead. The
 * callback and key fields are shared by getServiceData and handleNetworkError, so errors are
 * reported for the latest request.
 */
package com.privanor.activity.main.fragment.mvp;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.privanor.base.BaseApplication;
import com.privanor.base.VisitorManager;
import com.privanor.entity.BaseListData;
import com.privanor.entity.NetCacheBean;
import com.privanor.entity.ServiceBean;
import com.privanor.entity.request.ServiceMenuRequestBean;
import com.privanor.interfaces.ICommonCallBack;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.NetworkHandle;
import com.privanor.net.RequestBase;
import com.privanor.net.Task;
import com.privanor.util.GsonUtil;
import com.example.greendao.dao.NetCacheBeanDao;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class ServiceFragmentModel implements NetworkHandle {
    /**
     * Set by each getServiceData call; handleNetworkError answers through it, so a request must
     * have been started before an error can be reported.
     */
    private ICommonCallBack<List<ServiceBean>> callBack;
    /**
     * Operate value that names the cache row: "service" at first, and "service_visitor" once a
     * visitor session is seen.
     */
    private String databaseTable="service";
    public void getServiceData(Activity mactivity, final ICommonCallBack<List<ServiceBean>> callBack){
        this.callBack=callBack;
        if (VisitorManager.isVisitor()){
            databaseTable = "service_visitor";
        }
  // Request parameters are built from ServiceMenuRequestBean through RequestBase.
  Map<String,String> requestMap=new RequestBase<ServiceMenuRequestBean>(ServiceMenuRequestBean.class).getRequestMap();
        Task task=new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                try {
                    // The whole response body is parsed into BaseListData; a malformed body or a
                    // null code throws, and the catch below delivers the fallback list.
                    BaseListData<ServiceBean> baseListData=GsonUtil.fromJson(val,
                            new TypeToken<BaseListData<ServiceBean>>(){}.getType());
                    // Only the exact string "200" counts as success; any other code skips the
                    // cache write and answers with the cached or built-in menu.
                    if (baseListData.getCode().equals("200")){
                        AbstractDao abstractDao = BaseApplication
                                .getDaoInstant()
                                .getNetCacheBeanDao();
                        // Existing rows for the current key decide between update and insert.
                        QueryBuilder builder =  abstractDao.queryBuilder();
                        builder.where(NetCacheBeanDao.Properties.Operate
                                .eq(databaseTable));
                        List<NetCacheBean> list =  builder.list();
                        NetCacheBean netCacheBean = new NetCacheBean();
                        netCacheBean.setOperate(databaseTable);
                        // The list is written as JSON with fastjson, but getInitServiceList reads
                        // it back with Gson as a List<ServiceBean>, so both libraries must map the
                        // fields the same way.
                        netCacheBean.setJson(JSON.toJSONString(baseListData.getList()));
                        // With one or more matching rows the entry is updated, so repeated
                        // successes don't add further rows for the same key.
                        if (list.size() > 0){
                            abstractDao.update(netCacheBean);
                        }else {
                            abstractDao
                                    .insert(netCacheBean);
                        }
                        // The server list reaches the callback only after the cache write; if the
                        // database call throws, the catch sends the fallback list instead.
                        callBack.onNext(baseListData.getList());
                    }else {
                        callBack.onNext(getInitServiceList(databaseTable));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Any failure while parsing, caching or calling back ends here, so the caller
                    // still gets a menu.
                    callBack.onNext(getInitServiceList(databaseTable));
                }
            }
        },HttpUrls.POST_APP_MENUINFO,requestMap,9,null);

        // Registers this model as the task's network handler, so a failed request leads to
        // handleNetworkError.
        MyHandler.putTaskRevision(mactivity,task,this);
    }
    /**
     * Builds the built-in menu: three sections with layout sorts 1 to 3, holding nine, one and two
     * entries. Every entry is marked local; entries of type 2 carry a web address with a
     * serviceType parameter, and entries of type 1 carry none.
     */
    private List<ServiceBean> getInit(){
        List<ServiceBean> list=new ArrayList<>();
        ServiceBean.ServiceMenu menu;
        List<ServiceBean.ServiceMenu> listMenu=new ArrayList<>();
        final ServiceBean bean=new ServiceBean();
        bean.setLayoutIcon("1");
        bean.setLayoutType(1);
        bean.setMenuLayout(1);
        bean.setLayoutSort(1);
        bean.setLayoutTitle("生活服务");
        // The shared menu variable gets a new ServiceMenu for each entry, because the list keeps
        // references and reusing one object would repeat the last entry.
        menu=new ServiceBean.ServiceMenu();
        menu.setMenuIcon("15");
        menu.setMenuTitle("长期护理险");
        menu.setIsLocal(1);
        menu.setMenuType(2);
        menu.setMenuSort(1);
        menu.setMenuIntent("http://test.menu-portal.example:8835/#/app-service?serviceType=3");
        listMenu.add(menu);
        menu=new ServiceBean.ServiceMenu();
        menu.setMenuIcon("14");
        menu.setMenuTitle("养老院");
        menu.setIsLocal(1);
        menu.setMenuType(2);
        menu.setMenuSort(2);
        menu.setMenuIntent("http://test.menu-portal.example:8835/#/app-service?serviceType=2");
        listMenu.add(menu);
        menu=new ServiceBean.ServiceMenu();
        menu.setMenuIcon("11");
        menu.setMenuTitle("健康档案");
        menu.setIsLocal(1);
        menu.setMenuType(1);
        menu.setMenuSort(3);
        listMenu.add(menu);
        menu=new ServiceBean.ServiceMenu();
        menu.setMenuIcon("10");
        menu.setMenuTitle("老人大学");
        menu.setIsLocal(1);
        menu.setMenuType(2);
        menu.setMenuSort(4);
        menu.setMenuIntent("http://test.menu-portal.example:8835/#/app-service?serviceType=4");
        listMenu.add(menu);
        menu=new ServiceBean.ServiceMenu();
        menu.setMenuIcon("9");
        menu.setMenuTitle("实惠商城");
        menu.setIsLocal(1);
        menu.setMenuType(1);
        menu.setMenuSort(5);
        listMenu.add(menu);
        menu=new ServiceBean.ServiceMenu();
        menu.setMenuIcon("8");
        menu.setMenuTitle("长者饭堂");
        menu.setIsLocal(1);
        menu.setMenuType(2);
        menu.setMenuSort(6);
        menu.setMenuIntent("http://test.menu-portal.example:8835/#/app-service?serviceType=1");
        listMenu.add(menu);
        menu=new ServiceBean.ServiceMenu();
        menu.setMenuIcon("7");
        menu.setMenuTitle("天气预报");
        menu.setIsLocal(1);
        menu.setMenuType(1);
        menu.setMenuSort(7);
        listMenu.add(menu);
        menu=new ServiceBean.ServiceMenu();
        menu.setMenuIcon("6");
        menu.setMenuTitle("平安天使");
        menu.setIsLocal(1);
        menu.setMenuType(2);
        menu.setMenuSort(8);
        menu.setMenuIntent("http://test.menu-portal.example:8835/#/app-service?serviceType=6");
        listMenu.add(menu);
        menu=new ServiceBean.ServiceMenu();
        menu.setMenuIcon("5");
        menu.setMenuTitle("话费充值");
        menu.setIsLocal(1);
        menu.setMenuType(1);
        menu.setMenuSort(9);
        listMenu.add(menu);
        bean.setListMenu(listMenu);
        list.add(bean);
        final ServiceBean bean1=new ServiceBean();
        List<ServiceBean.ServiceMenu> listMenu1=new ArrayList<>();
        bean1.setLayoutIcon("1");
        bean1.setLayoutType(1);
        bean1.setMenuLayout(1);
        bean1.setLayoutSort(2);
        bean1.setLayoutTitle("紧急救援");
        menu=new ServiceBean.ServiceMenu();
        menu.setMenuIcon("1");
        menu.setMenuTitle("一呼百应");
        menu.setIsLocal(1);
        menu.setMenuType(2);
        menu.setMenuSort(1);
        menu.setMenuIntent("http://test.menu-portal.example:8835/#/app-service?serviceType=5");
        listMenu1.add(menu);
        bean1.setListMenu(listMenu1);
        list.add(bean1);
        final ServiceBean bean2=new ServiceBean();
        List<ServiceBean.ServiceMenu> listMenu2=new ArrayList<>();
        bean2.setLayoutIcon("1");
        bean2.setLayoutType(1);
        bean2.setMenuLayout(1);
        bean2.setLayoutSort(3);
        bean2.setLayoutTitle("爱心公益");
        menu=new ServiceBean.ServiceMenu();
        menu.setMenuIcon("12");
        menu.setMenuTitle("宝贝回家");
        menu.setIsLocal(1);
        menu.setMenuType(1);
        menu.setMenuSort(1);
        listMenu2.add(menu);
        menu=new ServiceBean.ServiceMenu();
        menu.setMenuIcon("13");
        menu.setMenuTitle("寻人发布");
        menu.setIsLocal(1);
        menu.setMenuType(1);
        menu.setMenuSort(2);
        listMenu2.add(menu);
        bean2.setListMenu(listMenu2);
        list.add(bean2);
        return list;
    }
    /**
     * Parses the JSON of the first cached row for the given key with Gson. With no row, it returns
     * the built-in menu; for example, before any successful fetch the result is getInit's three
     * sections.
     */
    private List<ServiceBean> getInitServiceList(String databaseTable){
        getInit();
        QueryBuilder<NetCacheBean> builder = BaseApplication.getDaoInstant().getNetCacheBeanDao().queryBuilder();
        builder.where(NetCacheBeanDao.Properties.Operate
                .eq(databaseTable));
        List<NetCacheBean> list =  builder.list();
        // A null or empty query result both count as no cache.
        if (list != null && list.size()>0){
            List<ServiceBean> listBean =
                            GsonUtil.fromJson(
                                    list.get(0).getJson(),
                                    new TypeToken<List<ServiceBean>>(){}
                                            .getType()
                                    );
            return listBean;
        }else {
            return getInit();
        }
    }
    /**
     * Called by the network layer when the request fails; it still answers through the stored
     * callback with the cached or built-in menu.
     */
    @Override
    public void handleNetworkError() {
        callBack.onNext(getInitServiceList(databaseTable));
    }
}
