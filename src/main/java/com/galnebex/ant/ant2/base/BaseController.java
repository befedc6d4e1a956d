/*
 * Base for screen controllers that build their root view at construction and share SweetAlert
 * dialog helpers. The constructor stores the context and then calls the subclass's initView.
 * initData is an empty hook that callers invoke separately after construction. A single progress
 * dialog is cached in mProgressdialog and shared by the showProgress overloads and hideProgress.
 * The warning, error and custom-icon dialogs are built fresh on each call and no reference to them
 * is kept.
 */
package com.galnebex.ant.ant2.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.galnebex.ant.R;

public  abstract class BaseController {

    public  Context   mContext;
    public  View      mRootView;
    public  SweetAlertDialog mProgressdialog;

    public BaseController(Context pContext) {
        mContext = pContext;
        // initView runs inside the base constructor, before the subclass's field initializers and
        // constructor body. A subclass field that is set in initView and also has an initializer
        // would be reset to that initializer afterwards.
        mRootView= initView(pContext);
    }
    //初始化布局
    public abstract View initView(Context pContext);
    //加载数据
    public void initData(){}

    /**********************ProgressDialog***********************/

    /**
     * 显示进度条
     * @param content
     */
    public void showProgress(String content) {
        // The dialog is built only once, with the primary colour bar and no cancel on back. Later
        // calls only change the title and show the same instance again.
        if(mProgressdialog==null){
            mProgressdialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
            mProgressdialog.getProgressHelper().setBarColor(mContext.getResources().getColor(R.color.colorPrimary));
            mProgressdialog.setCancelable(false);
        }
        mProgressdialog.setTitleText(content);
        mProgressdialog.show();
    }
    /**
     * Unlike the one-argument form, this always dismisses any current dialog and replaces the
     * cached one with a new instance. The given progress value is set on it, and hideProgress will
     * later dismiss this new dialog.
     */
    public void showProgress(String content,int progress) {
        if(mProgressdialog!=null)
            mProgressdialog.dismiss();
        mProgressdialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        mProgressdialog.getProgressHelper().setBarColor(mContext.getResources().getColor(R.color.colorPrimary));
        mProgressdialog.setTitleText(content);
        mProgressdialog.setCancelable(false);
        mProgressdialog.getProgressHelper().setProgress(progress);
        mProgressdialog.show();
    }

    /**
     * 关闭进度条
     */
    public void hideProgress(){
        // The dialog is dismissed but the reference is kept, so the next showProgress(String) call
        // reuses it.
        if(mProgressdialog!=null)
            mProgressdialog.dismiss();
    }



    // --------------------- alert dialog -------------------------------------

    /**
     *  警告提示
     * @param title
     * @param content
     * @param listener
     */
    public void showWarningDialog(String title, String content, SweetAlertDialog.OnSweetClickListener listener){

        // Only the confirm button gets the listener. The dialog is not stored, so nothing here can
        // dismiss it later. The listener receives the dialog and can close it itself, as
        // ConsigneeController does with dismissWithAnimation.
        SweetAlertDialog mWarningDialog = new SweetAlertDialog(mContext,SweetAlertDialog.WARNING_TYPE)
                .setConfirmText("确定")
                .setCancelText("取消")
                .setTitleText(title)
                .setContentText(content)
                .setConfirmClickListener(listener);
        mWarningDialog.show();
    }

    /**
     *   错误提示
     * @param title
     * @param content
     * @param listener
     */
    public void showErrorDialog(String title, String content, SweetAlertDialog.OnSweetClickListener listener){

        // An error dialog has only a confirm button, with no cancel text.
        SweetAlertDialog  mErrorDialog = new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                .setConfirmText("确定")
                .setTitleText(title)
                .setContentText(content)
                .setConfirmClickListener(listener);
        mErrorDialog.show();

    }

    /**
     *   自定义图标
     * @param title
     * @param content
     * @param customImage
     * @param listener
     */
    public void showCustomMsgWithIcon(String title, String content,int customImage, SweetAlertDialog.OnSweetClickListener listener){

        // Takes an int image value; the Drawable overload below is otherwise the same.
        SweetAlertDialog mCustomImgDialog = new SweetAlertDialog(mContext, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setConfirmText("确定")
                .setCancelText("取消")
                .setTitleText(title)
            .setContentText(content)
                .setCustomImage(customImage)
                .setConfirmClickListener(listener);
        mCustomImgDialog.show();

    }

    public void showCustomMsgWithIcon(String title, String content,Drawable customImage, SweetAlertDialog.OnSweetClickListener listener){

        SweetAlertDialog mCustomImgDialog = new SweetAlertDialog(mContext, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setConfirmText("确定")
                .setCancelText("取消")
                .setTitleText(title)
            .setContentText(content)
                .setCustomImage(customImage)
                .setConfirmClickListener(listener);
        mCustomImgDialog.show();

    }
}
