package com.galnebex.ant.ui.activity.house.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The wheel of the house publishing dialogs: offset items are shown above and below the chosen
 * one; when the wheel comes to rest the OnWheelViewListener gets the chosen index (in the list
 * given to setItems) and item. Built on the app's com.jp.wheelview wheel.
 */
public class WheelView extends com.jp.wheelview.WheelView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private int mOffset = 1;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOffset(int offset) {
        mOffset = offset;
        requestLayout();
    }

    public void setItems(List<String> items) {
        setData(new ArrayList<>(items));
    }

    public void setSeletion(int position) {
        setDefault(position);
    }

    public void setOnWheelViewListener(final OnWheelViewListener listener) {
        setOnSelectListener(new OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                listener.onSelected(id, text);
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // offset rows on each side of the chosen one, each as tall as the base wheel's default row
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (row * (mOffset * 2 + 1)), heightMeasureSpec));
    }
}
