/*
 * Fetches the channel list over the network and falls back to a locally cached copy when that
 * fails. When the model is created, it reads the JSON cached under the "channel" key into list.
 * getChannel posts a request through MyHandler; on a "200" code it writes the fresh list back to
 * the cache and passes it to the callback. On a non-200 code, an exception while handling the
 * reply, or a network error reported through handleNetworkError, the cached list is delivered if
 * it has entries, and an error message is sent otherwise. getChannel must run before
 * handleNetworkError, since that method uses the callback and activity that getChannel stores.
 */
package com.privanor.activity.main.mvp;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.privanor.base.BaseApplication;
import com.privanor.entity.BaseListData;
import com.privanor.entity.ChannelBean;
import com.privanor.entity.NetCacheBean;
import com.privanor.entity.request.ChannelRequestBean;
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
import com.pingantong.main.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

public class ChannelActivityModel implements NetworkHandle {
    private ICommonCallBack<List<ChannelBean>> callBack;
    private Activity mactivity;
    /**
     * Filled once when the instance is created, so data that saveCache writes later is not seen by
     * this instance's fallback path.
     */
    final List<ChannelBean> list = getInitChannel();

    public void getChannel(Activity mactivity,final ICommonCallBack<List<ChannelBean>> callBack) {
        this.callBack = callBack;
        this.mactivity = mactivity;
        // Request parameters are built from ChannelRequestBean through RequestBase.
        Map map = new RequestBase<ChannelRequestBean>(ChannelRequestBean.class).getRequestMap();
        // The model itself is passed as the NetworkHandle, so handleNetworkError receives failures
        // for this task.
        MyHandler.putTaskRevision(mactivity, new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                try {
                    BaseListData mBaseData = GsonUtil.fromJson(val, new TypeToken<BaseListData<ChannelBean>>() {
                    }.getType());
                    // Only code "200" counts as success, and the list is cached as fastjson text
                    // before it is delivered; a null body or code throws here and is handled by
                    // the catch block below.
                    if (mBaseData.getCode().equals("200")) {
                        saveCache(JSON.toJSONString(mBaseData.getList()));
                        callBack.onNext(mBaseData.getList());
                    } else {
                        if (list.size() > 0) {
                            callBack.onNext(list);
                        }else {
                            callBack.onError("服务器暂时无法访问");
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or delivering, such as malformed JSON, takes the
                    // same fallback as a non-200 code.
                    if (list.size() > 0) {
                        callBack.onNext(list);
                    } else {
                        callBack.onError("服务器暂时无法访问");
                    }
                }
            }
        }, HttpUrls.POST_CHANNEL_LIST, map, 9, null), ChannelActivityModel.this);

    }

    /**
     * Keeps the cached channel JSON under the operate key "channel": it queries for matching rows,
     * updates if any exist and inserts otherwise, with the new bean carrying only operate and
     * json.
     */
    private void saveCache(String val) {//保存缓存数据
        NetCacheBeanDao netCacheBeanDao = BaseApplication.getDaoInstant().getNetCacheBeanDao();
        QueryBuilder<NetCacheBean> cacheBeanQueryBuilder = netCacheBeanDao.queryBuilder();
        //查询缓存文件是不是空的
        cacheBeanQueryBuilder.where(NetCacheBeanDao.Properties.Operate.eq("channel"));
        List<NetCacheBean> tempList = cacheBeanQueryBuilder.list();
        NetCacheBean netCacheBean = new NetCacheBean();
        netCacheBean.setOperate("channel");
        netCacheBean.setJson(val);
        if (tempList.size() > 0) {
            netCacheBeanDao.update(netCacheBean);
        } else {
            netCacheBeanDao.insert(netCacheBean);
        }

    }

    private List<ChannelBean> getInitChannel() {// 读取缓存的频道
        List<ChannelBean> list = new ArrayList<>();
        QueryBuilder<NetCacheBean> cacheBeanQueryBuilder = BaseApplication.getDaoInstant().getNetCacheBeanDao().queryBuilder();
        cacheBeanQueryBuilder.where(NetCacheBeanDao.Properties.Operate.eq("channel"));
        List<NetCacheBean> cacheBeanList = cacheBeanQueryBuilder.list();
        // If several rows match, only the first is read; with none, the empty list is returned,
        // which makes every fallback report an error.
        if (cacheBeanList.size() > 0) {
            Type type = new TypeToken<List<ChannelBean>>() {
            }.getType();
            String str = cacheBeanList.get(0).getJson();
            // The stored text is written by fastjson in saveCache and read here with Gson, so both
            // must map ChannelBean fields the same way.
            list = GsonUtil.fromJson(str, type);
        }
        return list;
    }
    @Override
    public void handleNetworkError() {
        if (list.size() > 0) {
            callBack.onNext(list);
        } else {
            // Network failures use a string resource, while server-side failures above use a fixed
            // message.
            callBack.onError(mactivity.getString(R.string.common_net_access_error_new));
        }
    }

}
