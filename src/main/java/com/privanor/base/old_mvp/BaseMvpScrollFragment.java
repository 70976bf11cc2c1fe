package com.privanor.base.old_mvp;

/**
 * The name the scrolling list pages use for BaseMvpFragment; the lifecycle is the same: inside
 * a ViewPager a page counts as on screen only while it is the current page, so each page loads
 * its data the first time it is scrolled to.
 */
public abstract class BaseMvpScrollFragment<V extends BaseMvpView, P extends BaseMvpPresenter<V>> extends BaseMvpFragment<V, P> {
}
