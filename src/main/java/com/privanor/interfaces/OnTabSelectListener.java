/*
 * Tab callbacks, with separate methods for selecting a position and for reselecting it.
 */
package com.privanor.interfaces;

/**
 * TabItem选择监听
 */

public interface OnTabSelectListener {
    void onTabSelect(int position);
    void onTabReselect(int position);
}
