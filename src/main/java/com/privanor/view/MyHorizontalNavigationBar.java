package com.privanor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The navigation bar of the home map screen: the HorizontalNavigationBar under the name its
 * layout uses.
 */
public class MyHorizontalNavigationBar extends HorizontalNavigationBar {

    public MyHorizontalNavigationBar(Context context) {
        super(context);
    }

    public MyHorizontalNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
