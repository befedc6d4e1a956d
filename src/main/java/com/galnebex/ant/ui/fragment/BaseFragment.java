/*
 * Base for the app's fragments that holds the attached context and offers helpers for login state,
 * toasts and dialogs. Login state is read from the stored "userinfo_result" preference, and the
 * user id comes from UserInfoTools only when that preference is set. The loading dialog is made on
 * first use and reused after that.
 */
package com.galnebex.ant.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.galnebex.ant.TAApplication;
import com.galnebex.ant.common.help.UserInfoTools;
import com.galnebex.ant.common.utils.PreferencesUtils;

import org.xutils.x;

/**
 * Base of the tabs and pages. The view comes from xUtils injection (@ContentView, @ViewInject,
 * @Event) unless a subclass inflates its own; once the activity exists, initTool and then
 * initData run.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach and null before it, so the helpers below work only once the fragment is
     * attached.
     */
    public Context context;
    protected ProgressDialog mLoadingDialog;

    @Override
    public void onAttach(Context pContext) {
        super.onAttach(pContext);
        context = pContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTool();
        initData();
    }

    protected abstract void initTool();

    protected abstract void initData();

    public TAApplication getYApplication() {
        // The cast expects the app's Application class to be TAApplication.
        return (TAApplication) getActivity().getApplication();
    }

    public boolean isLogin() {
        // Logged in means the stored user info text is not empty.
        return !TextUtils.isEmpty(PreferencesUtils.getString(context, "userinfo_result"));
    }

    public String userID() {
        // Gives "" rather than null when logged out, so callers can pass it straight into
        // requests.
        return isLogin() ? new UserInfoTools(context).getUserinfoUserid() : "";
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A warning with "确定" and "取消"; the listener is attached to the confirm button only.
     */
    public void showWarningDialog(String title, String content, SweetAlertDialog.OnSweetClickListener listener) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setConfirmText("确定")
                .setCancelText("取消")
                .setTitleText(title)
                .setContentText(content)
                .setConfirmClickListener(listener)
                .show();
    }

    public void showLoadingDialog(String title, String message) {
        // The dialog is made once and reused. An empty title or message keeps the earlier one, so
        // after ("提交", "请稍候") a call of ("", "加载中") still shows the title "提交".
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            mLoadingDialog.setCancelable(true);
        }
        if (!TextUtils.isEmpty(title))
            mLoadingDialog.setTitle(title);
        if (!TextUtils.isEmpty(message))
            mLoadingDialog.setMessage(message);
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // Does nothing if the dialog was never made or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }
}
