package com.privanor.base.mvp;

import android.os.Bundle;

import com.privanor.base.BaseActivity;

/**
 * A screen with a presenter (mPresenter). onCreate sets the layout of setContentView(), makes
 * the presenter and attaches this screen to it, then runs initView and initData.
 */
public abstract class MvpBaseActivity<P extends MvpBasePresenter> extends BaseActivity {

    protected P mPresenter;

    /**
     * The layout resource of the screen.
     */
    protected abstract int setContentView();

    protected abstract void initView();

    protected abstract P initPresenter();

    protected abstract void initData();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentView());
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
