/*
 * Builds its whole view in code, so it needs no layout resource. The show and hide wrappers do
 * nothing when the dialog is already in that state.
 */
package com.galnebex.ant.ant2.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The small loading dialog: a spinner over "加载中...".
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 16 dp to pixels: at density 2.0 the padding is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.parseColor("#CC000000"));
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        layout.addView(text);
        setContentView(layout);
        // A transparent window background leaves only the translucent dark box visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps do not close it, but the back key still cancels it, since the dialog stays
        // cancelable.
        setCanceledOnTouchOutside(false);
    }

    public void showCustomProgressDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void hideCustomProgressDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
