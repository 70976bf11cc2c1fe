package com.privanor.base.old_mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privanor.base.BaseFragment;

/**
 * A fragment with a presenter. onCreateView inflates getLayoutId() and attaches the view to the
 * presenter; once the view exists (after the subclass has bound it) onInitView runs, and
 * lazyLoadData runs the first time the fragment is on screen. Each new view loads again.
 */
public abstract class BaseMvpFragment<V extends BaseMvpView, P extends BaseMvpPresenter<V>> extends BaseFragment {

    private P presenter;
    private V view;
    private boolean viewPrepared;
    private boolean dataLoaded;

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract V createView();

    protected abstract void onInitView(Bundle savedInstanceState);

    protected abstract void lazyLoadData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        view = createView();
        if (presenter == null) {
            setPresenter(createPresenter());
        } else {
            presenter.attachView(view);
        }
        return root;
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        onInitView(savedInstanceState);
        viewPrepared = true;
        dataLoaded = false;
        tryLazyLoad();
    }

    /**
     * Whether the fragment is the one on screen.
     */
    protected boolean isShownToUser() {
        return !isHidden() && getUserVisibleHint();
    }

    private void tryLazyLoad() {
        if (viewPrepared && !dataLoaded && isShownToUser()) {
            dataLoaded = true;
            lazyLoadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            tryLazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryLazyLoad();
        }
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
    public void onDestroyView() {
        viewPrepared = false;
        if (presenter != null) {
            presenter.dettachView();
        }
        view = null;
        super.onDestroyView();
    }
}
