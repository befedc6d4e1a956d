/*
 * Same flow as TimePop on the shared pop_time layout, but it treats the time_picker view as a
 * TimePickerLayout2. pop_time_iv cancels by dismissing. pop_time_tv dismisses and then passes
 * getDate and getTime from that picker to the optional ConditionsListener, in the parameters named
 * month and day.
 */
package com.galnebex.ant.ant2.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galnebex.ant.R;
import com.galnebex.ant.ant2.view.wheelview.widget.TimePickerLayout2;

import java.util.List;

public class TimePop2 extends PopupWindow {
    private View mView;
    public List<String> mDatas;
    private Activity mActivity;
    private TimePickerLayout2 mTimePickerLayout;
    public TimePop2(Context context) {
        mView = View.inflate(context, R.layout.pop_time, null);

        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xffffff);

        this.setBackgroundDrawable(dw);
        // Its getDate and getTime are read only when the confirm button is pressed, not here.
        mTimePickerLayout = (TimePickerLayout2) mView.findViewById(R.id.time_picker);

        mView.findViewById(R.id.pop_time_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mView.findViewById(R.id.pop_time_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, so the popup closes whether or not a listener is
                // registered.
                dismiss();
                if (mConditionsListener!=null) {
                    mConditionsListener.onItem(mTimePickerLayout.getDate(), mTimePickerLayout.getTime());
                }
            }
        });

    }


    ConditionsListener mConditionsListener;
    public interface ConditionsListener {
        public void onItem(String month, String day);
    }

    public void setConditionsListener(ConditionsListener pConditionsListener) {
        this.mConditionsListener = pConditionsListener;
    }
}
