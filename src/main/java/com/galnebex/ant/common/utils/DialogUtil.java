package com.galnebex.ant.common.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialogs around a given content view (the static helpers), and a loading dialog (an instance).
 */
public class DialogUtil {

    private final ProgressDialog mProgressDialog;

    public DialogUtil(Context context) {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setCancelable(true);
    }

    /**
     * An empty title or message keeps the one from the previous call.
     */
    public void showDialog(String title, String message) {
        if (!TextUtils.isEmpty(title))
            mProgressDialog.setTitle(title);
        if (!TextUtils.isEmpty(message))
            mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void dismissDialog() {
        if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A dialog holding the view at the bottom of the screen, as wide as the screen (pickers).
     */
    public static Dialog getDialog(Context context, View view, DialogInterface.OnCancelListener listener) {
        Dialog dialog = ShowDialog(context, view, listener);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * A dialog holding the view in the middle of the screen.
     */
    public static Dialog ShowDialog(Context context, View view, DialogInterface.OnCancelListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setOnCancelListener(listener);
        return dialog;
    }
}
