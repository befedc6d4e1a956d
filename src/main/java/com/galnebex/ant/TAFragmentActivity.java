package com.galnebex.ant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.galnebex.ant.common.utils.TAAppManager;

/**
 * Root of every screen: it puts itself on TAAppManager's stack (so that leaving the app can finish
 * every screen), reports itself to the application, and gives its subclasses toasts, the warning
 * dialog and startActivity(Class).
 */
public class TAFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAAppManager.getAppManager().addActivity(this);
        getYApplication().onActivityCreated(this);
    }

    @Override
    protected void onDestroy() {
        TAAppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public TAApplication getYApplication() {
        return (TAApplication) getApplication();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * A warning with "确定" and "取消"; the listener is attached to the confirm button only.
     */
    public void showWarningDialog(String title, String content, SweetAlertDialog.OnSweetClickListener listener) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setConfirmText("确定")
                .setCancelText("取消")
                .setTitleText(title)
                .setContentText(content)
                .setConfirmClickListener(listener)
                .show();
    }
}
