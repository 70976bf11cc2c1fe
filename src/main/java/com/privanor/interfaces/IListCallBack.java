/*
 * Generic callback that delivers either a List of results or a failure message.
 */
package com.privanor.interfaces;

import java.util.List;

public interface IListCallBack<T> {

    void onSuccess(List<T> result);

    void onFail(String erroInfo);
}
