/*
 * Presenter contract: run business work for an activity, tagged with a request id, given a Context
 * subtype.
 */
package com.privanor.business.common.interfaces;

import android.content.Context;
import android.support.annotation.NonNull;

import com.privanor.interfaces.IActivity;

public interface IBasePresenter <T extends Context>{
    void doBusiness(@NonNull IActivity activity,int requestId,T t);
}
