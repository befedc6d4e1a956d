/*
 * Small fixed-size popup with a single back control. Tapping title_back1 dismisses it and calls
 * FinishListener.onFinish, but only once a listener has been set; otherwise the tap does nothing.
 */
package com.galnebex.ant.ant2.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.galnebex.ant.R;

public class FinishPop extends PopupWindow {
    private View mView;
    private Activity mActivity;
    private Context mContext;

    public FinishPop(Context context) {
        mContext = context;
        mView = View.inflate(context, R.layout.pop_finish, null);

        this.setContentView(mView);
        // setWidth and setHeight take pixels, so the window is 100 by 100 pixels whatever the
        // screen density.
        this.setWidth(100);
        this.setHeight(100);

        //设置弹出窗体可点击
        this.setBackgroundDrawable(new BitmapDrawable());

        ColorDrawable dw = new ColorDrawable(0xffffff);

        // Replaces the BitmapDrawable set above; only this drawable remains as the popup's
        // background.
        this.setBackgroundDrawable(dw);

        mView.findViewById(R.id.title_back1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFinishListener != null) {
                    dismiss();
                    mFinishListener.onFinish();
                }

            }
        });
    }

    FinishListener mFinishListener;

    public interface FinishListener {
        public void onFinish();
    }

    public void setFinishListener(FinishListener pFinishListener) {
        this.mFinishListener = pFinishListener;
    }
}
