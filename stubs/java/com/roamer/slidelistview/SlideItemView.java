// Replacement for the SlideListView library (com.roamer.slidelistview), written from this app's calls:
// one row of a SlideListView, a front view over its left and/or right back views.
package com.roamer.slidelistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The row that {@link SlideBaseAdapter#createConvertView(int)} builds. The front view slides
 * sideways by {@link #setOffset}: a negative offset shows the right back view, a positive one the
 * left back view.
 */
class SlideItemView extends FrameLayout {

    View mFront;
    View mLeftBack;
    View mRightBack;
    float mOffset;
    ValueAnimator mAnimator;

    SlideItemView(Context context) {
        super(context);
    }

    /** The row is as tall as its front view; the back views are made that tall too. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildWithMargins(mFront, widthMeasureSpec, 0, heightMeasureSpec, 0);
        int width = resolveSize(mFront.getMeasuredWidth(), widthMeasureSpec);
        int height = mFront.getMeasuredHeight();
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (View back : new View[]{mLeftBack, mRightBack}) {
            if (back != null) {
                back.measure(getChildMeasureSpec(exactWidth, 0, back.getLayoutParams().width), exactHeight);
            }
        }
    }

    /**
     * Moves the front view by offset px. A back view with the "scroll" action moves in together with
     * the front; with "reveal" it stays still under it. Back views are hidden while closed.
     */
    void setOffset(float offset, int leftAction, int rightAction) {
        mOffset = offset;
        mFront.setTranslationX(offset);
        if (mLeftBack != null) {
            mLeftBack.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
            mLeftBack.setTranslationX(leftAction == SlideListView.ACTION_SCROLL ? offset - mLeftBack.getWidth() : 0);
        }
        if (mRightBack != null) {
            mRightBack.setVisibility(offset < 0 ? View.VISIBLE : View.INVISIBLE);
            mRightBack.setTranslationX(rightAction == SlideListView.ACTION_SCROLL ? offset + mRightBack.getWidth() : 0);
        }
    }
}
