package com.privanor.base.old_mvp;

/**
 * Holds the view while it is on screen; getView() is null before attachView and after
 * dettachView, so answers arriving late are dropped by checking it.
 */
public abstract class BaseMvpPresenter<V extends BaseMvpView> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void dettachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }
}
