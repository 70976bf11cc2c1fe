package com.privanor.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its owner (an activity or fragment) weakly, so that pending
 * messages do not keep a closed screen alive. Subclasses read the owner with ref.get().
 */
public class UIHandler<T> extends Handler {

    protected WeakReference<T> ref;

    public UIHandler(T owner) {
        super(Looper.getMainLooper());
        ref = new WeakReference<>(owner);
    }
}
