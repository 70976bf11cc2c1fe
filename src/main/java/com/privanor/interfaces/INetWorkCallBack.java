/*
 * Text result callback used by HttpHelper: onNext gets the raw reply string and onErro gets a
 * message.
 */
package com.privanor.interfaces;

public interface INetWorkCallBack {

    void onNext(String t);

    void onErro(String erroinfo);
}
