package com.galnebex.ant.ant2.view;

import android.content.Context;
import android.util.AttributeSet;

import com.roamer.slidelistview.SlideListView;

/**
 * The slide list of the shop's cart, favourites and messages, which sits in a
 * PtrClassicFrameLayout2: while a row slides, the list asks its parent not to intercept, and that
 * frame then leaves the sideways drag to the list. Attributes as SlideListView's.
 */
public class SlideListView2 extends SlideListView {

    public SlideListView2(Context context) {
        super(context);
    }

    public SlideListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideListView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
