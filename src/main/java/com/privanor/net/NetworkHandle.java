package com.privanor.net;

/**
 * 网络错误的回调接口
 */

public interface NetworkHandle {

    /**
     * 无网络时的处理
     */
    void handleNetworkError();

}
