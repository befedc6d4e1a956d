/*
 * Drives the profile screen: it shows the cached avatar, nickname and sex, lets the user pick a
 * sex or an avatar source from one shared dialog, and uploads a new avatar or new profile fields.
 * An avatar image arrives in setPicToView, is Base64-encoded on a background thread and is handed
 * back through mHandler to loadAvatar, which posts it with code 5. A successful code 5 stores the
 * returned URL in avatarUrl and chains to updateInfoAvatar with code 6. Success there writes that
 * URL to UserInfoTools and redisplays the profile through onMvpCreate. Text changes go through
 * updateInfo with code 7, and every network failure hides the loading view and shows a toast.
 */
package com.galnebex.ant.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.R;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.help.UserInfoTools;
import com.galnebex.ant.common.utils.DialogUtil;
import com.galnebex.ant.common.utils.FileUtils;
import com.galnebex.ant.common.utils.ImgBase64Tool;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.model.ResultModel;
import com.galnebex.ant.view.IPersonInfoView;
import com.galnebex.ant.common.help.Ip;

import java.io.File;
import java.io.IOException;

import org.xutils.http.RequestParams;

public class PersonInfoPresenterImpl extends MvpNetCallbackPresenter implements MvpPresenter, OnClickListener {

    Context mContext;
    IPersonInfoView mIPersonInfoView;
    public UserInfoTools mUserInfoTools;
    /**
     * Holds the URL returned by the upload (code 5) until the profile update (code 6) succeeds and
     * saves it, so code 6 only stores a real value after code 5.
     */
    String avatarUrl = "";

    public PersonInfoPresenterImpl(Context pContext, IPersonInfoView pIPersonInfoView) {
        mContext = pContext;
        mIPersonInfoView = pIPersonInfoView;
        mUserInfoTools = new UserInfoTools(mContext);
    }

    /**
     * Clears all data held by UserInfoTools; no request is sent.
     */
    public void exit() {
        mUserInfoTools.removeAllData();
    }

    @Override
    public void onMvpCreate() {
        // Reads the cached profile from UserInfoTools; it is called again after a successful
        // avatar update so that the new head URL is shown.
        mIPersonInfoView.showAvatar(mUserInfoTools.getUserinfoHeadurl());
        mIPersonInfoView.showUserName(mUserInfoTools.getUserinfoNickname());
        mIPersonInfoView.showSex(mUserInfoTools.getUserinfoSex());
    }

    @Override
    public void onMvpStop() {

    }

    @Override
    public void onMvpNetWorkDataReceived(String result, int code) {
        System.out.println(result);
        ResultModel lResultModel = JSON.parseObject(result, ResultModel.class);
        // Constant.OK.equals tolerates a null result field, which is then treated as a failure for
        // that code.
        if (lResultModel != null && Constant.OK.equals(lResultModel.result)) {
            switch (code) {
                case 5:
                    // The server's message carries the uploaded image URL; it is kept in avatarUrl
                    // and immediately sent on as the new head URL.
                    avatarUrl = lResultModel.message;
                    updateInfoAvatar(lResultModel.message);
                    break;
                case 6:
                    mIPersonInfoView.hideLoad();
                    hint("修改成功");
                    // The local copy changes only after the server accepts the change, and
                    // onMvpCreate then reads it back into the view.
                    mUserInfoTools.setUserinfoHeadurl(avatarUrl);
                    onMvpCreate();
                    break;
                case 7:
                    mIPersonInfoView.hideLoad();
                    hint("保存成功");
                    mIPersonInfoView.update();
                    break;
            }
        } else {
            // Failed result bodies only show a toast and hide the loading view; nothing is saved
            // locally.
            switch (code) {

                case 5:
                    hint("上传失败");
                    mIPersonInfoView.hideLoad();
                    break;
                case 6:
                    hint("上传失败");
                    mIPersonInfoView.hideLoad();
                    break;
                case 7:
                    hint("保存失败");
                    mIPersonInfoView.hideLoad();
                    break;
            }
        }
    }

    /**************************************************
     * 拍照和选图
     ******************************************************/
    public static final int SELECT_PICTURE = 1001;
    /**
     * These request codes go to startActivityForResult for the chooser, the camera and the crop
     * screen, so the activity's result handling has to use the same values.
     */
    public static final int SELECT_CAMERA = 1002;
    public static final int SELECT_CUT = 1003;
    Dialog dialogImage;
    /**
     * Mode shared between ImageChooseDialog and onClick: 1 means the dialog picks a sex, and any
     * other value means it picks an avatar source.
     */
    int dialogStatus = 0;

    public void ImageChooseDialog(int number) {
        dialogStatus = number;
        View dialogView = LayoutInflater.from(mContext).inflate(
                R.layout.help_dialog_imagechoose, null);
        // In sex mode the two option buttons are relabelled, and onClick maps each button to the
        // sex its label shows.
        if (number == 1) {
            ((TextView) dialogView.findViewById(R.id.imagechoose_picture))
                    .setText("女");
            ((TextView) dialogView.findViewById(R.id.imagechoose_album))
                    .setText("男");
        }
        dialogView.findViewById(R.id.imagechoose_picture).setOnClickListener(
                this);
        dialogView.findViewById(R.id.imagechoose_album).setOnClickListener(
                this);
        dialogView.findViewById(R.id.imagechoose_cancel).setOnClickListener(
                this);
        // The dialog is kept in dialogImage so that closeImageChooseDialog can cancel it from the
        // click handler.
        dialogImage = DialogUtil.getDialog(mContext, dialogView, null);
        dialogImage.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        dialogImage.show();
    }

    public void closeImageChooseDialog() {
        if (dialogImage != null) {
            dialogImage.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagechoose_album:
                closeImageChooseDialog();
                // In avatar mode the album button starts the camera capture.
                if (dialogStatus == 1) {
                    mIPersonInfoView.showSex("男");
                } else {
                    startCamearPicCut();
                }
                break;
            case R.id.imagechoose_picture:
                closeImageChooseDialog();
                if (dialogStatus == 1) {
                    mIPersonInfoView.showSex("女");
                } else {
                    // Opens the system content chooser for openable images; its result comes back
                    // under SELECT_PICTURE.
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");

                    intent.addCategory(Intent.CATEGORY_OPENABLE);

                    intent.setType("image/*");

                    ((Activity) mContext).startActivityForResult(Intent.createChooser(intent, "选择图片"), SELECT_PICTURE);
                }
                break;
            case R.id.imagechoose_cancel:
                closeImageChooseDialog();
                break;
        }
    }

    public String fileName = "svatar.png";

    protected void startCamearPicCut() {
        // Removes any file left at the fixed path, because the camera is told to write its output
        // to that same file.
        FileUtils.deleteFile(FileUtils.SDPATH + fileName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("camerasensortype", 2);// 调用前置摄像头
        intent.putExtra("autofocus", true);// 自动对焦
        intent.putExtra("fullScreen", false);// 全屏
        intent.putExtra("showActionIcons", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getFile()));
        ((Activity) mContext).startActivityForResult(intent, SELECT_CAMERA);
    }

    /**
     * Always the same file, FileUtils.SDPATH plus fileName, so each capture replaces the previous
     * one.
     */
    protected File getFile() {
        return new File(FileUtils.SDPATH + fileName);
    }

    /**
     * Maps the EXIF orientation tag to an angle: ROTATE_90 gives 90, ROTATE_180 gives 180 and
     * ROTATE_270 gives 270. Any other tag value, a missing tag or an IOException while reading
     * gives 0.
     */
    public int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    degree = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Looks up the DATA column for the content URI through the activity's managed query; if the
     * query or the column lookup throws, for example on a null cursor, it falls back to the URI's
     * own path.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String string = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = ((Activity) mContext).managedQuery(contentUri,
                    proj, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            string = cursor.getString(column_index);
        } catch (Exception e) {
            string = contentUri.getPath();
        }
        return string;
    }

    /**
     * Launches the crop activity for a square image of size by size pixels; return-data asks for
     * the cropped bitmap in the result extras, which mRunnableTwo reads under the data key.
     */
    public void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX,aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", "PNG");
        intent.putExtra("noFaceDetection", true);
        ((Activity) mContext).startActivityForResult(intent, SELECT_CUT);
    }

    /**
     * Set by setPicToView before mRunnable starts, since the worker thread reads it.
     */
    String avatarPath = "";
    /**
     * Result extras kept for mRunnableTwo, which reads the data bitmap from them on its own
     * thread.
     */
    Bundle extra;

    /**
     * Picks the encoder by what the result carries: a data URI means mRunnable reads that path
     * with BitmapFactory, otherwise mRunnableTwo encodes the bitmap in the extras. With neither,
     * it only shows a toast.
     */
    public void setPicToView(Intent data) {
        Uri photoUri = data.getData();//本地路径
        if (photoUri != null) {//本地路径
            //从本地路径返回
            mIPersonInfoView.showLoad("正在上传头像...");
            avatarPath = photoUri.getPath();
            new Thread(mRunnable).start();
        } else {
            //从相机返回
            extra = data.getExtras();
            if (extra != null) {
                mIPersonInfoView.showLoad("正在上传头像...");
                new Thread(mRunnableTwo).start();
            } else {
                hint("上传头像失败");
            }
        }
    }

    //从本地路径返回
    Runnable mRunnable = new Runnable() {
        // Decoding and Base64 encoding run off the calling thread; the text goes back through
        // mHandler with what set to 1.
        public void run() {
            String path = ImgBase64Tool.bitmap2Base64(BitmapFactory.decodeFile(avatarPath), 100);
            Message lMessage = mHandler.obtainMessage();
            lMessage.obj = path;
            lMessage.what = 1;
            mHandler.sendMessage(lMessage);
        }
    };
    //从相机返回
    Runnable mRunnableTwo = new Runnable() {
        public void run() {
            String path = ImgBase64Tool.bitmap2Base64((Bitmap) extra.get("data"), 100);
            Message lMessage = mHandler.obtainMessage();
            lMessage.obj = path;
            lMessage.what = 1;
            mHandler.sendMessage(lMessage);
        }
    };
    /**
     * Created without an explicit Looper, so handleMessage runs on the thread that built the
     * presenter, and loadAvatar posts from there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what = 1 is handled; both runnables send that value, and the upload type passed
            // from here is always 1.
            if (msg.what == 1) {
                loadAvatar((String) msg.obj, 1);
            }
        }
    };

    /**
     * Posts the Base64 text under the fixed fileName with code 5; the reply is handled in
     * onMvpNetWorkDataReceived.
     */
    void loadAvatar(String context, int type) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/putdisk/ProcessRequest");
        lRequestParams.addBodyParameter("FileName", fileName);
        lRequestParams.addBodyParameter("FileContext", context);
        lRequestParams.addBodyParameter("type", "" + type);
        HttpAsyncTask.post(5, lRequestParams, true, this);
    }

    /**
     * Sends only the head URL for the current user id; success under code 6 saves it locally.
     */
    void updateInfoAvatar(String context) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/user/UpdateUserMeans");
        System.out.println(mUserInfoTools.getUserinfoUserid() + "-------------");
        lRequestParams.addBodyParameter("UserID", mUserInfoTools.getUserinfoUserid());
        lRequestParams.addBodyParameter("HeadUrl", context);
        HttpAsyncTask.post(6, lRequestParams, true, this);
    }

    public void updateInfo(String name, String sex) {
        // An empty nickname stops before any request and only shows a toast; sex is sent as given.
        if (TextUtils.isEmpty(name)) {
            hint("请输入用户昵称");
        } else {
            mIPersonInfoView.showLoad("修改用户信息中...");
            RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/user/UpdateUserMeans");
            System.out.println(mUserInfoTools.getUserinfoUserid() + "-------------");
            lRequestParams.addBodyParameter("UserID", mUserInfoTools.getUserinfoUserid());
            lRequestParams.addBodyParameter("NickName", name);
            lRequestParams.addBodyParameter("Sex", sex);
            HttpAsyncTask.post(7, lRequestParams, true, this);
        }
    }

    @Override
    public void onSuccessCallBack2(int reqCode, String result) {
        // Every success is routed to onMvpNetWorkDataReceived with the same request code.
        super.onSuccessCallBack2(reqCode, result);
        onMvpNetWorkDataReceived(result, reqCode);
    }

    @Override
    public void onFailureCallBack2(int reqCode, Throwable ex, boolean isOnCallback) {
        super.onFailureCallBack2(reqCode, ex, isOnCallback);
        // The loading view is hidden and a generic failure toast is shown for every request code;
        // the switch below handles no code.
        mIPersonInfoView.hideLoad();
        hint(Constant.FAILURE);
        switch (reqCode) {
            default:
                break;
        }
    }

    void hint(String hint) {
        // Shows a toast only for non-empty text.
        if (!TextUtils.isEmpty(hint)) {
            ToastUtils.show(mContext, hint);
        }
    }
}
