package com.privanor.interfaces;

import java.util.Map;

/**
 * 友盟回调
 */
public interface UmengInterface {
    /**
     * 事件统计回调
     *
     * @param key
     * @param params
     */
    public void umengEvent(String key, Map<String, Object> params);

}
