/*
 * View contract: show progress with or without a message, hide it, or display error text.
 */
package com.privanor.interfaces;

public interface IBaseView {

    void showProgressView(String msg);
    void showProgressView();
    void hideProgressView();
    void showErrorInfo(String erroinfo);

}
