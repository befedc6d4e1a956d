/*
 * Stores the settings of one swipe menu button as plain fields read back through getters; values
 * are kept as given, with no checks or conversion.
 */
package com.galnebex.ant.swipe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: a title on a background, the given width in pixels.
 */
public class SwipeMenuItem {

    private Context mContext;
    private String title;
    /**
     * Defaults give a 16 sp white title.
     */
    private int titleSize = 16;
    private int titleColor = Color.WHITE;
    /**
     * Null until set, like the title.
     */
    private Drawable background;
    /**
     * Stays zero until setWidth is called.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** Size in sp. */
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

    /**
     * Any int is stored as is, zero or negative included.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
