/*
 * A screen for changing a password. It inflates its layout, binds views with ButterKnife, and
 * passes the user id, phone, old, new and confirmation passwords to LRPresenterImpl.modifyPass
 * when the button is pressed. Three eye icons each switch their own password field between masked
 * and plain text, with one boolean per field recording the current state. As the ILoginView given
 * to the presenter, it maps showLoadView and hideLoadView to the base class's loading dialog.
 * initView must run before any click, because it creates the presenter and fills the view fields
 * that onClick uses.
 */
package com.galnebex.ant.ant2.activity.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.galnebex.ant.presenter.LRPresenterImpl;
import com.galnebex.ant.view.ILoginView;

/**
 * @ DESC: 修改密码
 */
public class ChangePasswordActivity extends BaseFragmentActivity implements ILoginView {
    /**
     * The fields are package-private because the generated injector assigns them directly from
     * outside the class.
     */
    @InjectView(R.id.title_back_iv)
    ImageView mTitleBackIv;
    @InjectView(R.id.title_name_tv)
    TextView mTitleNameTv;
    @InjectView(R.id.title_search_iv)
    ImageView mTitleSearchIv;
    @InjectView(R.id.title_name_et)
    EditText mTitleNameEt;
    @InjectView(R.id.title_right_tv)
    TextView mTitleRightTv;
    @InjectView(R.id.title)
    RelativeLayout mTitle;
    @InjectView(R.id.modify_old_pass_tv)
    TextView mModifyOldPassTv;
    @InjectView(R.id.modify_old_password_show_iv)
    ImageView mModifyOldPasswordShowIv;
    @InjectView(R.id.modify_old_pass_et)
    EditText mModifyOldPassEt;
    @InjectView(R.id.modify_new_pass_tv)
    TextView mModifyNewPassTv;
    @InjectView(R.id.modify_new_password_show_iv)
    ImageView mModifyNewPasswordShowIv;
    @InjectView(R.id.modify_new_pass_et)
    EditText mModifyNewPassEt;
    @InjectView(R.id.modify_confirm_pass_tv)
    TextView mModifyConfirmPassTv;
    @InjectView(R.id.modify_confirm_password_show_iv)
    ImageView mModifyConfirmPasswordShowIv;
    @InjectView(R.id.modify_confirm_pass_et)
    EditText mModifyConfirmPassEt;
    @InjectView(R.id.modify_pass_btn)
    Button mModifyPassBtn;
    @InjectView(R.id.modify_phone_et)
    EditText mModifyPhoneEt;
    /**
     * A true value means the matching field currently shows plain text. Each flag starts false, so
     * the first tap on an icon switches its field to plain text.
     */
    private boolean isOld = false;
    private boolean isNew = false;
    private boolean isComfirm = false;
    /**
     * Created in initView and null before it. The presenter is given this activity both as a
     * context and as its view.
     */
    LRPresenterImpl mLRPresenter;

    @Override
    protected void initTool(Bundle pArg0) {

    }

    /**
     * setContentView must come before ButterKnife.inject, because the injector looks up views in
     * the inflated layout. Setting the title and hiding the search icon come after injection,
     * because those fields are null until then.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_person_password);
        ButterKnife.inject(this);
        mTitleNameTv.setText("修改密码");
        mTitleSearchIv.setVisibility(View.GONE);
        mLRPresenter = new LRPresenterImpl(this, this);
    }

    @Override
    public void showLoadView(String context) {
        // The loading dialog is shown with an empty title and the given text as its message.
        showLoadingDialog("", context);
    }

    @Override
    public void hideLoadView() {
        dismissLoadingDialog();
    }


    /**
     * Handles the five ids listed here, which match the listeners the injector attaches. Any other
     * id falls through without effect.
     */
    @OnClick({R.id.title_back_iv, R.id.modify_old_password_show_iv, R.id.modify_new_password_show_iv, R.id.modify_confirm_password_show_iv, R.id.modify_pass_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.modify_old_password_show_iv:
                // For example, the first tap sets isOld to true, shows the open-eye icon and lets
                // the text show in plain form. A second tap restores the masking and the
                // closed-eye icon.
                if (!isOld) {
                    isOld = true;
                    mModifyOldPasswordShowIv.setImageResource(R.drawable.login_show);
                    mModifyOldPassEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    isOld = false;
                    mModifyOldPasswordShowIv.setImageResource(R.drawable.login_hide);
                    mModifyOldPassEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method redisplays the text. This puts the caret back
                // at the end of the text. It does nothing when the field is empty.
                String string = mModifyOldPassEt.getText().toString();
                if (!TextUtils.isEmpty(string))
                    mModifyOldPassEt.setSelection(string.length());
                break;
            case R.id.modify_new_password_show_iv:
                if (!isNew) {
                    isNew = true;
                    mModifyNewPasswordShowIv.setImageResource(R.drawable.login_show);
                    mModifyNewPassEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    isNew = false;
                    mModifyNewPasswordShowIv.setImageResource(R.drawable.login_hide);
                    mModifyNewPassEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                string = mModifyNewPassEt.getText().toString();
                if (!TextUtils.isEmpty(string))
                    mModifyNewPassEt.setSelection(string.length());
                break;
            case R.id.modify_confirm_password_show_iv:
                if (!isComfirm) {
                    isComfirm = true;
                    mModifyConfirmPasswordShowIv.setImageResource(R.drawable.login_show);
                    mModifyConfirmPassEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    isComfirm = false;
                    mModifyConfirmPasswordShowIv.setImageResource(R.drawable.login_hide);
                    mModifyConfirmPassEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                string = mModifyConfirmPassEt.getText().toString();
                if (!TextUtils.isEmpty(string))
                    mModifyConfirmPassEt.setSelection(string.length());
                break;
            case R.id.modify_pass_btn:
                // No checking happens here. Empty fields or a confirmation that differs from the
                // new password reach modifyPass as they are.
                mLRPresenter.modifyPass(userID(),getPhone(), getOld(), getNew(), getConfirm());
                break;
        }
    }

    /**
     * Each getter reads the field's current text at call time, giving an empty string for an empty
     * field.
     */
    String getPhone(){
        return mModifyPhoneEt.getText().toString();
    }

    String getOld() {
        return mModifyOldPassEt.getText().toString();
    }

    String getNew() {
        return mModifyNewPassEt.getText().toString();
    }

    String getConfirm() {
        return mModifyConfirmPassEt.getText().toString();
    }
}
