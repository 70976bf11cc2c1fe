package com.privanor.net;

/**
 * 响应服务器返回结果的回调
 */

public interface HttpResponseInterface {

    /**
     * 服务器返回后，网络异步加载把返回结果交给该方法进行解析数据，并回调用户
     *
     * @param result 服务器返回结果
     */
    void handMsg(String result);

}
