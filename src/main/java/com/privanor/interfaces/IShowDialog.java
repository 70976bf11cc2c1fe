package com.privanor.interfaces;

/**
 * activity 与fragment 交互
 */
public interface IShowDialog {

    void toShowDialog();
    void toHideDialog();


}
