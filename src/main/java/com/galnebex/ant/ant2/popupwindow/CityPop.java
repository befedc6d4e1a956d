/*
 * Full-width popup hosting a CityPickerLayout for choosing a province and city. Pressing
 * pop_city_tv dismisses the popup and then, when a CityListener is set, reports the picker's
 * current getProvince and getCity values. Releasing a touch on the root below that button's top
 * edge also dismisses, but reports nothing. The popup is focusable and outside-touchable, so taps
 * outside the window close it as well.
 */
package com.galnebex.ant.ant2.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galnebex.ant.R;
import com.galnebex.ant.ant2.view.wheelview.widget.CityPickerLayout;

import java.util.List;

public class CityPop extends PopupWindow {

    private View mView;
    public List<String> mDatas;
    private Activity mActivity;
    private CityPickerLayout mCityPickerLayout;

    public CityPop(Context context) {
        mView = View.inflate(context, R.layout.pop_city, null);

        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);

        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);

        mCityPickerLayout = (CityPickerLayout) mView.findViewById(R.id.city_picker);

        mView.findViewById(R.id.pop_city_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker values are read after dismiss; dismissing removes the window but
                // leaves mCityPickerLayout and its selection in place.
                dismiss();
                if (mCityListener != null) {
                    mCityListener.onItem(mCityPickerLayout.getProvince(), mCityPickerLayout.getCity());
                }
            }
        });


        mView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                // Measured in mView coordinates like event.getY, so a release at y 400 against a
                // top of 250 dismisses, and one at y 100 does not.
                int height = mView.findViewById(R.id.pop_city_tv).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the root view.
                return true;
            }
        });

    }

    CityListener mCityListener;

    public interface CityListener {
        public void onItem(String province, String city);
    }

    public void setCityListener(CityListener pCityListener) {
        this.mCityListener = pCityListener;
    }
}
