/*
 * Edits the user's profile. It shows the avatar, nickname and gender delivered by
 * PersonInfoPresenterImpl through the IPersonInfoView callbacks, saves the edited name and gender,
 * links to the password and phone screens, and logs out. Avatar changes run through
 * onActivityResult: a picked or captured image goes to the presenter's crop step, and the cropped
 * result goes back to the presenter. A captured photo with a positive recorded rotation is first
 * decoded, rotated and saved under the presenter's file name. The activity and the presenter each
 * hold a UserInfoTools, and update writes into the presenter's instance.
 */
package com.galnebex.ant.ant2.activity.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.utils.UIUtils;
import com.galnebex.ant.common.help.UserInfoTools;
import com.galnebex.ant.common.utils.FileUtils;
import com.galnebex.ant.common.utils.ImgBase64Tool;
import com.galnebex.ant.presenter.PersonInfoPresenterImpl;
import com.galnebex.ant.ui.activity.login.LoginActivity;
import com.galnebex.ant.view.IPersonInfoView;
import com.galnebex.ant.common.help.Ip;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PersonInfoActivity extends BaseFragmentActivity implements IPersonInfoView {


    @InjectView(R.id.title_back_iv)
    ImageView mTitleBackIv;
    @InjectView(R.id.title_name_tv)
    TextView mTitleNameTv;
    @InjectView(R.id.title_name_et)
    EditText mTitleNameEt;
    @InjectView(R.id.title_search_iv)
    ImageView mTitleSearchIv;
    @InjectView(R.id.title_right_tv)
    TextView mTitleRightTv;
    @InjectView(R.id.title)
    RelativeLayout mTitle;
    @InjectView(R.id.info_icon_iv)
    CircleImageView mInfoIconIv;
    @InjectView(R.id.info_icon_layout)
    RelativeLayout mInfoIconLayout;
    @InjectView(R.id.info_name_tv)
    EditText mInfoNameTv;
    @InjectView(R.id.info_name_layout)
    RelativeLayout mInfoNameLayout;
    @InjectView(R.id.info_gender_tv)
    TextView mInfoGenderTv;
    @InjectView(R.id.info_gender_layout)
    RelativeLayout mInfoGenderLayout;
    @InjectView(R.id.info_password_tv)
    TextView mInfoPasswordTv;
    @InjectView(R.id.info_password_layout)
    RelativeLayout mInfoPasswordLayout;
    @InjectView(R.id.info_phone_tv)
    TextView mInfoPhoneTv;
    @InjectView(R.id.line)
    TextView mLine;
    @InjectView(R.id.info_phone_layout)
    RelativeLayout mInfoPhoneLayout;
    @InjectView(R.id.info_btn)
    Button mInfoBtn;
    PersonInfoPresenterImpl mInfoPresenter;
    private UserInfoTools mUserInfoTools;

    ImageOptions imageOptions;
    /**
     * Decoded and rotated bitmaps are kept in fields so onDestroy can recycle them.
     */
    Bitmap photo;
    Bitmap resizedBitmap;

    @Override
    protected void initTool(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on mUserInfoTools having been set in initView. The phone row shows a bound label
        // whenever a phone number is stored and is blank otherwise, and this is re-checked on
        // every resume.
        if (!TextUtils.isEmpty(mUserInfoTools.getUserinfoPhone())) {
            mInfoPhoneTv.setText("已绑定");
        } else {
            mInfoPhoneTv.setText("");
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_person_info);
        ButterKnife.inject(this);

        mTitleNameTv.setText("个人资料");
        mTitleSearchIv.setVisibility(View.GONE);
        mTitleRightTv.setVisibility(View.VISIBLE);
        mTitleRightTv.setText("保存");

        mUserInfoTools = new UserInfoTools(context);

        // Loading and failure both show the default avatar drawable, and images are center-cropped
        // into the circular view.
        imageOptions = new ImageOptions.Builder()
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.default_my_info)
                .setFailureDrawableId(R.drawable.default_my_info)
                .build();

        mInfoPresenter = new PersonInfoPresenterImpl(this, this);
        // The presenter is constructed with this activity as both its first and second argument,
        // and onMvpCreate is called right after.
        mInfoPresenter.onMvpCreate();

        mUserInfoTools = new UserInfoTools(context);
        String openId = mUserInfoTools.getUserinfoOpenid();
        // Users with a stored open id get no password row or divider; all others see both.
        if(!TextUtils.isEmpty(openId)){
            mLine.setVisibility(View.GONE);
            mInfoPasswordLayout.setVisibility(View.GONE);
        }else {
            mLine.setVisibility(View.VISIBLE);
            mInfoPasswordLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.title_back_iv, R.id.title_right_tv, R.id.info_icon_layout,
            R.id.info_name_layout, R.id.info_password_layout, R.id.info_phone_layout,
            R.id.info_btn, R.id.info_gender_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.title_right_tv:
                // Saves whatever text the name and gender views hold at click time.
                mInfoPresenter.updateInfo(mInfoNameTv.getText().toString(), mInfoGenderTv.getText().toString());
                break;
            case R.id.info_icon_layout:
                // Argument 0 is used for the avatar row; the gender row passes 1 to the same
                // presenter method.
                mInfoPresenter.ImageChooseDialog(0);
                break;
            case R.id.info_password_layout:
                startActivity(new Intent(UIUtils.getContext(), ChangePasswordActivity.class));
                break;
            case R.id.info_phone_layout:
                startActivity(new Intent(UIUtils.getContext(), BindPhoneActivity.class));
                break;
            case R.id.info_btn:
                mInfoPresenter.exit();
                // The presenter's exit runs before the login screen opens and this activity
                // finishes.
                startActivity(LoginActivity.class);
                finish();
                break;
            case R.id.info_gender_layout:
                mInfoPresenter.ImageChooseDialog(1);
                break;
            // The name row is among the annotated ids but has no case, so its clicks land here and
            // do nothing.
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PersonInfoPresenterImpl.SELECT_PICTURE:
                if (data != null) {
                    // The picked image goes to the crop step with 100 as the second argument. A
                    // pick that returns null data is ignored.
                    mInfoPresenter.startPhotoZoom(data.getData(), 100);
                }
                break;
            case PersonInfoPresenterImpl.SELECT_CAMERA:
                // The capture is handled only when the presenter's file exists under
                // FileUtils.SDPATH. The intent's URI is used if one was returned; otherwise a file
                // URI for that path is built.
                if (new File(FileUtils.SDPATH + mInfoPresenter.fileName).exists()) {
                    Uri uri;
                    if (data != null && data.getData() != null) {
                        uri = data.getData();
                    } else {
                        uri = Uri.fromFile(new File(FileUtils.SDPATH + mInfoPresenter.fileName));
                    }

                    int degree = mInfoPresenter.readPictureDegree(uri.getPath());

                    // Only positive rotations are corrected. For example, degree 90 on a decoded
                    // 600 by 800 bitmap yields an 800 by 600 bitmap, which is saved under the same
                    // file name before cropping starts.
                    if (degree > 0) {
                        photo = ImgBase64Tool.getBitmapFromFile(new File(FileUtils.SDPATH, mInfoPresenter.fileName), 800, 800);
                        Matrix matrix = new Matrix();
                        matrix.postRotate(degree);
                        resizedBitmap = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);

                        //保存修改好的图片到本地
                        FileUtils.saveBitmap(resizedBitmap, mInfoPresenter.fileName);
                    }
                    mInfoPresenter.startPhotoZoom(uri, 100);
                }
                break;
            case PersonInfoPresenterImpl.SELECT_CUT:
                if (data != null) {
                    // The cropped result arrives in data and the presenter applies it; a null
                    // intent is skipped.
                    mInfoPresenter.setPicToView(data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both bitmaps are recycled and cleared, each only if a rotated capture created it.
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
    public void showLoad(String msg) {
        // Passes an empty string as the first argument to the base class's loading dialog, with
        // msg as the second.
        showLoadingDialog("", msg);
    }

    @Override
    public void hideLoad() {
        dismissLoadingDialog();
    }

    @Override
    public void showAvatar(String avatarUrl) {
        if (!TextUtils.isEmpty(avatarUrl)) {
            // Values starting with "http" (this includes https) are used as full URLs. Anything
            // else is appended to Ip.ANT2_IP; for example, "/a.png" becomes Ip.ANT2_IP + "/a.png".
            if(avatarUrl.startsWith("http")){
                x.image().bind(mInfoIconIv, avatarUrl, imageOptions);
            }else{
                x.image().bind(mInfoIconIv, Ip.ANT2_IP + avatarUrl, imageOptions);
            }
        } else {
            mInfoIconIv.setImageResource(R.drawable.default_my_info);
        }
    }

    @Override
    public void showUserName(String nikeName) {
        if (!TextUtils.isEmpty(nikeName)) {
            mInfoNameTv.setText(nikeName);
            // Moves the cursor to the end of the loaded name; an empty name leaves the field
            // unchanged.
            mInfoNameTv.setSelection(nikeName.length());
        }
    }

    @Override
    public void showSex(String sex) {
        // An empty value keeps whatever gender text is already shown.
        if (!TextUtils.isEmpty(sex)) {
            mInfoGenderTv.setText(sex);
        }
    }

    @Override
    public void update() {
        // Writes the on-screen name and gender into the presenter's UserInfoTools, not the
        // activity's own instance, and only when the presenter holds one.
        if (mInfoPresenter.mUserInfoTools != null) {
            //更新userinfo中的昵称和性别
            mInfoPresenter.mUserInfoTools.setUserinfoNickname(mInfoNameTv.getText().toString());
            mInfoPresenter.mUserInfoTools.setUserinfoSex(mInfoGenderTv.getText().toString());
        }
    }
}
