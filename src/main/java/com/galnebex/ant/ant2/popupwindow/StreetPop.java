/*
 * Full-width bottom picker that shows street names from the given StreetModel list on a WheelView.
 * Pressing pop_area_tv dismisses and hands the wheel's selected text to the StreetListener
 * registered through setAreaListener. A release below that button's top edge, or a tap outside the
 * window, dismisses without reporting. resetData alternates the wheel's contents, and
 * mShowingStreets tracks which list is on screen.
 */
package com.galnebex.ant.ant2.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jp.wheelview.WheelView;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.model.StreetModel;

import java.util.ArrayList;
import java.util.List;

public class StreetPop extends PopupWindow {

    private View mView;
    public List<String> mDatas;
    private WheelView mWheelView;
    /**
     * Starts true because the constructor loads street names first; resetData flips it after each
     * swap.
     */
    private boolean mShowingStreets = true;
    private List<StreetModel> mStreetModels;
    private Context mContext;

    public StreetPop(Context context, List<StreetModel> streetModels) {
        mContext = context;
        mStreetModels = streetModels;
        mView = View.inflate(context, R.layout.pop_area, null);

        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);

        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);

        mWheelView = (WheelView) mView.findViewById(R.id.wheelView);
        mWheelView.setData(getStreetNames());
        // Starts the wheel on the first street name.
        mWheelView.setDefault(0);

        mView.findViewById(R.id.pop_area_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel is read after dismiss, so getStreet still returns the selection made
                // before the popup closed.
                dismiss();
                if (mStreetListener != null) {
                    mStreetListener.onItem(getStreet());
                }
            }
        });


        mView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                // Same coordinate frame as event.getY, so a release at y 320 against a top of 200
                // dismisses, and one at y 50 does not.
                int height = mView.findViewById(R.id.pop_area_tv).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > height) {
                        dismiss();
                    }
                }
                // Consumes every touch that reaches the root, so only a release can trigger the
                // dismiss.
                return true;
            }
        });

    }


    /**
     * Each call switches the wheel between the street names and the getPlaceholderData list. The view
     * argument is not used.
     */
    public void resetData(View view) {
        if (mShowingStreets) {
            mWheelView.refreshData(getPlaceholderData());
            mWheelView.setDefault(0);
        } else {
            // Unlike the other branch, this one makes no setDefault(0) call after refreshing.
            mWheelView.refreshData(getStreetNames());
        }
        mShowingStreets = !mShowingStreets;
    }

    private ArrayList<String> getPlaceholderData() {
        // Fixed three entries, rebuilt as a new list on each call.
        ArrayList<String> data = new ArrayList<>();
        data.add("A");
        data.add("B");
        data.add("C");
        return data;
    }

    private ArrayList<String> getStreetNames() {
        ArrayList<String> data = new ArrayList<>();
        // A null model list yields an empty wheel rather than an exception; names keep the models'
        // order.
        if (mStreetModels != null) {
            for (StreetModel streetModel : mStreetModels) {
                data.add(streetModel.StreetName);
            }
        }
        return data;
    }


    public String getStreet() {
        // Returns the wheel's selected text, which is a street or a placeholder depending on how
        // many times resetData has run.
        return mWheelView == null ? null : mWheelView.getSelectedText();
    }

    StreetListener mStreetListener;

    public interface StreetListener {
        public void onItem(String Street);
    }

    public void setAreaListener(StreetListener pStreetListener) {
        this.mStreetListener = pStreetListener;
    }
}
