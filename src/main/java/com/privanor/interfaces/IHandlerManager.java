package com.privanor.interfaces;

import java.util.Timer;

/**
 * 定时器
 *
 */
public interface IHandlerManager {
    /**
     * 定时器
     * @param info
     */
    public void setHandlerTimer(Timer info);


}
