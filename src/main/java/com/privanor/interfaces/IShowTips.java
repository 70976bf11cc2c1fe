package com.privanor.interfaces;

/**
 * activity 与fragment 交互
 */
public interface IShowTips {

    void toShowTips(int resid);

}
