package com.privanor.base.mvp;

/**
 * Marks the model of an MvpBasePresenter: the class that fetches and stores the data.
 */
public interface IMvpModel {
}
