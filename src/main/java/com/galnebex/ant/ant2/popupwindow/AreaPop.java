/*
 * Builds a full-width popup, as tall as its content, around one wheel. The wheel's choice reaches
 * the listener from setAreaListener only when the confirm view is tapped; outside touches and
 * releases below that view just close the sheet. The listener is read at tap time, so it may be
 * set after construction.
 */
package com.galnebex.ant.ant2.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galnebex.ant.R;
import com.galnebex.ant.ant2.view.wheelview.widget.CityPickerLayout;
import com.jp.wheelview.WheelView;

/**
 * District picker sheet for one city, with one wheel of that city's districts (from the city
 * picker's table). A selection is reported only through the confirm view pop_area_tv.
 */
public class AreaPop extends PopupWindow {

    private View mView;
    private WheelView mWheelView;
    private AreaListener mAreaListener;

    public AreaPop(Context context, String city) {
        mView = View.inflate(context, R.layout.pop_area, null);

        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // An empty background drawable is set so that outside touches and the back key can dismiss
        // the popup on platform versions that need one.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);

        mWheelView = (WheelView) mView.findViewById(R.id.wheelView);
        mWheelView.setData(CityPickerLayout.getAreas(city));
        // Preselects the first district.
        mWheelView.setDefault(0);

        mView.findViewById(R.id.pop_area_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before reporting, so the listener already sees the sheet closed; with
                // no listener the tap only closes it.
                dismiss();
                if (mAreaListener != null) {
                    mAreaListener.onItem(mWheelView.getSelectedText());
                }
            }
        });

        mView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // A release below the top of the confirm view closes the sheet without reporting.
                int height = mView.findViewById(R.id.pop_area_tv).getTop();
                if (event.getAction() == MotionEvent.ACTION_UP && event.getY() > height) {
                    dismiss();
                }
                // Consumes every touch on the content, so nothing passes to views beneath. getTop
                // is read per touch, once layout has placed the confirm view.
                return true;
            }
        });
    }

    public interface AreaListener {
        void onItem(String area);
    }

    public void setAreaListener(AreaListener pAreaListener) {
        this.mAreaListener = pAreaListener;
    }
}
