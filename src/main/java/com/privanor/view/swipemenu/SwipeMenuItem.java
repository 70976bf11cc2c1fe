/*
 * Holds the look of one swipe-menu button, which SwipeMenuListView reads when it builds a row's
 * buttons: a title taken from a string resource, a text size in sp, a colour, a background and a
 * width in pixels.
 */
package com.privanor.view.swipemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: a title on a background, with a width in pixels.
 */
public class SwipeMenuItem {

    private final Context context;
    private String title;
    private int titleSize = 16;
    /**
     * Defaults are opaque white text at 16 sp; width stays 0 until set, and a zero-width item adds
     * nothing to the menu width.
     */
    private int titleColor = 0xFFFFFFFF;
    private Drawable background;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setTitle(int resId) {
        // The resource is resolved when this is called and only the resulting string is kept.
        this.title = context.getString(resId);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Title size in sp.
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
