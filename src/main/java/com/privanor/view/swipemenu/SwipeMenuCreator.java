package com.privanor.view.swipemenu;

/**
 * Fills the menu revealed by swiping a row of a SwipeMenuListView; called once for each row view.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
