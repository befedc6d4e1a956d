/*
 * Shows and edits the signed-in user's profile: the nickname, the sex and the avatar. initView
 * builds the avatar loading options and creates PersonInfoPresenterImpl with this activity as its
 * IPersonInfoView. The click handlers pass user actions to that presenter. The show* and update
 * callbacks write values back into the views and into the presenter's user info store. Results
 * from the picker, camera and crop screens come back through onActivityResult, which turns each
 * into the next presenter step: a photo is cropped, and the cropped result is applied to the view.
 */
package com.galnebex.ant.ui.activity.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.common.utils.FileUtils;
import com.galnebex.ant.common.utils.ImgBase64Tool;
import com.galnebex.ant.presenter.PersonInfoPresenterImpl;
import com.galnebex.ant.ui.activity.login.LoginActivity;
import com.galnebex.ant.view.IPersonInfoView;
import com.galnebex.ant.common.help.Ip;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 个人信息
 */
@ContentView(R.layout.activity_my_person_info)
public class MyPersonInfoActivity extends BaseFragmentActivity implements IPersonInfoView {

    @ViewInject(R.id.title_name)//标题名称
    private TextView title;
    @ViewInject(R.id.title_right_tv)//标题右边
    private TextView right;
    @ViewInject(R.id.person_info_name_et)//姓名
    private EditText person_info_name_et;
    @ViewInject(R.id.person_info_sex)//性别
    private TextView person_info_sex;
    @ViewInject(R.id.person_info_avatar_iv)//用户头像
    private CircleImageView person_info_avatar_iv;

    /**
     * Created in initView, which must run first: every click handler and onActivityResult call
     * through this field.
     */
    PersonInfoPresenterImpl mInfoPresenter;
    /**
     * Built once in initView and reused by each avatar bind in showAvatar.
     */
    ImageOptions imageOptions;
    /**
     * 调用相册和相机的回调结果
     */
    Bitmap photo, resizedBitmap;

    @Override
    protected void initTool(Bundle savedInstanceState) {

    }
    @Override
    protected void initView() {
        //标题
        title.setText("我的资料");
        right.setText("保存");
        right.setVisibility(View.VISIBLE);
        // The avatar is center-cropped, and default_my_info is shown both while loading and when
        // loading fails.
        imageOptions = new ImageOptions.Builder()
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.default_my_info)
                .setFailureDrawableId(R.drawable.default_my_info)
                .build();
        // The activity is passed for both constructor arguments, and onMvpCreate is called at once
        // so the presenter can start filling the screen.
        mInfoPresenter = new PersonInfoPresenterImpl(this, this);
        //调用presenter，对view进行服务
        mInfoPresenter.onMvpCreate();
    }

    /////////////////////////事件监听处///////////////////////////////////////
    @Event(R.id.back)
    private void backClick(View view) {
        finish();
    }
    @Event(R.id.activity_person_info_exit)
    private void btnClick(View view) {
        // The presenter's exit runs before LoginActivity starts, and finish then takes this screen
        // off the back stack.
        mInfoPresenter.exit();
        startActivity(LoginActivity.class);
        finish();
    }

    @Event(R.id.title_right_tv)
    private void rightClick(View view) {
        // Saves whatever is on screen now: the edited nickname and the sex label's displayed text,
        // not a separate code.
        mInfoPresenter.updateInfo(person_info_name_et.getText().toString(), person_info_sex.getText().toString());
    }
    @Event(value = {R.id.person_info_avatar_layout})
    private void avatarClick(View view) {
        // The avatar row and the sex row share this presenter method; the argument is 0 here and 1
        // for the sex row.
        mInfoPresenter.ImageChooseDialog(0);
    }
    @Event(value = {R.id.person_info_sex_layout})
    private void sexClick(View view) {
        mInfoPresenter.ImageChooseDialog(1);
    }

    /**
     * activity返回的结果
     *
     * @param requestCode 请求码
     * @param resultCode  相应码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on requestCode only; resultCode is never checked, so each branch tests its
        // own input (intent data or the photo file) before acting.
        switch (requestCode) {
            case PersonInfoPresenterImpl.SELECT_CUT:
                // 裁剪
                if (data != null) {
                    // The crop screen's result intent is passed on as a whole; nothing happens
                    // when it is null.
                    mInfoPresenter.setPicToView(data);
                }
                break;
            case PersonInfoPresenterImpl.SELECT_PICTURE:
                if (null != data) {
                    // A picked image is sent to cropping by its content URI, with 100 as the
                    // second argument.
                    mInfoPresenter.startPhotoZoom(data.getData(), 100);
                }
                break;
            case PersonInfoPresenterImpl.SELECT_CAMERA:
                // The camera writes to FileUtils.SDPATH plus the presenter's fileName, so a
                // missing file means no photo was taken and the branch does nothing.
                if (new File(FileUtils.SDPATH + mInfoPresenter.fileName).exists()) {
                    Uri uri;
                    // Uses the URI in the returned intent when there is one, and otherwise falls
                    // back to a file URI for the same photo file.
                    if (data != null && data.getData() != null) {
                        uri = data.getData();
                    } else {
                        uri = Uri.fromFile(new File(FileUtils.SDPATH + mInfoPresenter.fileName));
                    }

                    // Reads the rotation from the file path. For example, 90 makes the photo
                    // decode with 800, 800 as the size arguments, turn by 90 degrees (a 600x800
                    // bitmap becomes 800x600), and be saved under the same fileName before
                    // cropping.
                    int readPictureDegree = mInfoPresenter.readPictureDegree(uri.getPath());
                    if (readPictureDegree > 0) {
                        photo = ImgBase64Tool.getBitmapFromFile(new File(FileUtils.SDPATH, mInfoPresenter.fileName), 800, 800);
                        Matrix matrix = new Matrix();
                        matrix.postRotate(readPictureDegree);
                        resizedBitmap = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                        FileUtils.saveBitmap(resizedBitmap, mInfoPresenter.fileName);
                    }
                    // Cropping starts from the same URI whether or not the file was rotated first.
                    mInfoPresenter.startPhotoZoom(uri, 100);
                }
                break;
        }
    }


    /**
     * 回收bitmap
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles both bitmaps from the camera branch and clears the fields; either can be null
        // if no rotated photo was handled.
        if (photo != null) {
            photo.recycle();
            photo = null;
        }
        if (resizedBitmap != null) {
            resizedBitmap.recycle();
            resizedBitmap = null;
        }
    }

    @Override
    public void showLoad(String context) {
        // The loading dialog gets an empty title and the given text as its message.
        showLoadingDialog("",context);
    }

    @Override
    public void hideLoad() {
        dismissLoadingDialog();
    }
    @Override
    public void showAvatar(String url) {
        if (!TextUtils.isEmpty(url)) {
            // A URL that starts with "http" is loaded as it is. Any other value, such as
            // "/img/a.jpg", is prefixed with Ip.ANT2_IP. A null or empty URL leaves the current
            // image in place.
            if (url.startsWith("http")) {
                x.image().bind(person_info_avatar_iv, url, imageOptions);
            } else {
                x.image().bind(person_info_avatar_iv, Ip.ANT2_IP + url, imageOptions);
            }
        }
    }

    @Override
    public void showUserName(String name) {
        if (!TextUtils.isEmpty(name)) {
            person_info_name_et.setText(name);
            // Moves the cursor to the end of the filled-in name, ready for editing.
            person_info_name_et.setSelection(name.length());
        }
    }

    @Override
    public void showSex(String sex) {
        if (!TextUtils.isEmpty(sex)) {
            person_info_sex.setText(sex);
        }
    }

    @Override
    public void update() {
        // Copies the current nickname and sex text into the presenter's mUserInfoTools; nothing is
        // stored while that field is null.
        if(mInfoPresenter.mUserInfoTools !=null){
            mInfoPresenter.mUserInfoTools.setUserinfoNickname(person_info_name_et.getText().toString());
            mInfoPresenter.mUserInfoTools.setUserinfoSex(person_info_sex.getText().toString());
        }
    }
}
