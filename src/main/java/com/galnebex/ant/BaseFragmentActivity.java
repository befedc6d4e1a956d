/*
 * Base activity that runs a fixed setup sequence in onCreate and gives subclasses loading-dialog,
 * custom-progress and login helpers. onCreate builds both dialogs, then calls initTool, injects
 * views with x.view().inject, calls initView, tints the status bar with ant_title, and finally
 * calls initData2 and initListener. Login state is read from stored preferences on every call, not
 * cached. The loading dialog is closed whenever the activity pauses.
 */
package com.galnebex.ant;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.galnebex.ant.ant2.view.CustomProgressDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.galnebex.ant.common.help.UserInfoTools;
import com.galnebex.ant.common.utils.PreferencesUtils;

import org.xutils.x;

public abstract class BaseFragmentActivity extends TAFragmentActivity{
    protected ProgressDialog mLoadingDialog;
    public Context           context;
    private   CustomProgressDialog   mCustomProgressDialog;
    public SystemBarTintManager tintManager;
    /**
     * This method and hideCustomProgress do nothing before onCreate has created the custom dialog,
     * because the field is still null until then.
     */
    public void showCustomProgress(){
        if (mCustomProgressDialog!=null){
            mCustomProgressDialog.showCustomProgressDialog();
        }
    }
    public void hideCustomProgress(){
        if (mCustomProgressDialog!=null){
            mCustomProgressDialog.hideCustomProgressDialog();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context             = this;
        mLoadingDialog      = new ProgressDialog(context,ProgressDialog.THEME_HOLO_LIGHT);
        mCustomProgressDialog=new CustomProgressDialog(context);
        mLoadingDialog.setIndeterminate(false);
        mLoadingDialog.setCancelable(true);
        // initTool runs before injection, so the content view and injected fields are not set yet
        // inside it; initView is the first hook that can use them.
        initTool(savedInstanceState);
        x.view().inject(this);
        initView();
        setTranslucentStatus(R.color.ant_title);
        initData2();
        initListener();

    }
    protected void setTranslucentStatus(int colorId) {
        // Tint is applied only on API 19 through 23; on any other level tintManager stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= 23) {
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(colorId);
        }
    }
    protected abstract void initTool(Bundle savedInstanceState);

    protected abstract void initView();

    protected void initData2(){

    }
    protected void initListener(){

    }

    /**
     * A null or empty title or message skips its setter, so the dialog keeps the text it showed
     * last; for example, showLoadingDialog("", "Saving") changes only the message. This must be
     * called after onCreate, which creates mLoadingDialog.
     */
    public void showLoadingDialog(String title,String message){
        if(!TextUtils.isEmpty(title))
            mLoadingDialog.setTitle(title);
        if(!TextUtils.isEmpty(message))
            mLoadingDialog.setMessage(message);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog(){
        if(mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }

    /**
     * Login state depends only on whether the stored "userinfo_result" preference is non-empty;
     * userID and isID return "" whenever it is empty.
     */
    public boolean isLogin(){
        String userinfo_result = PreferencesUtils.getString(context, "userinfo_result");
        return !TextUtils.isEmpty(userinfo_result);
    }
    public String userID(){
        return isLogin()?new UserInfoTools(context).getUserinfoUserid():"";
    }
    public String isID(){
        return isLogin()?new UserInfoTools(context).getUserinfoIsid():"";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing the loading dialog here keeps it from staying on screen over a paused activity.
        dismissLoadingDialog();
    }
}
