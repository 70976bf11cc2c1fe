package com.privanor.base.mvp;

/**
 * A presenter with its screen (mView, set by MvpBaseActivity) and its model (mModel, made by
 * initModel when the presenter is created).
 */
public abstract class MvpBasePresenter<V extends MvpBaseActivity<?>, M extends IMvpModel> {

    protected V mView;
    protected M mModel;

    public MvpBasePresenter() {
        mModel = initModel();
    }

    protected abstract M initModel();

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public V getView() {
        return mView;
    }
}
