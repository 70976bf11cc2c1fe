package com.privanor.base.old_mvp;

import android.os.Bundle;

import com.privanor.base.BaseActivity;

/**
 * A screen with a presenter: onCreate sets the layout of getLayoutId(), then creates the
 * presenter and attaches the view; onDestroy detaches it.
 */
public abstract class BaseMvpActivity<V extends BaseMvpView, P extends BaseMvpPresenter<V>> extends BaseActivity {

    private P presenter;
    private V view;

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract V createView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        view = createView();
        setPresenter(createPresenter());
    }

    public P getPresenter() {
        return presenter;
    }

    public void setPresenter(P presenter) {
        this.presenter = presenter;
        if (presenter != null && view != null) {
            presenter.attachView(view);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.dettachView();
        }
        view = null;
        super.onDestroy();
    }
}
