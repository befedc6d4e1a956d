/*
 * Lets the signed-in user change their password by entering a phone number, the old password, a
 * new password and a confirmation. The confirm button reads all four fields at the moment of the
 * click and passes them, with the user ID, to LRPresenterImpl.modifyPass. The presenter reports
 * back through the ILoginView callbacks, which this activity turns into showing or dismissing a
 * loading dialog. Each password field has its own eye toggle that flips a boolean and switches
 * between masked and plain display. The views are bound by xUtils annotations, and the presenter
 * is created in initView.
 */
package com.galnebex.ant.ui.activity.person;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.presenter.LRPresenterImpl;
import com.galnebex.ant.view.ILoginView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_modify_pass)
public class ModifyPassWordActivity extends BaseFragmentActivity implements ILoginView {
    @Override
    protected void initTool(Bundle savedInstanceState) {
    }

    @ViewInject(R.id.modify_phone_et)
    private EditText modify_phone_et;
    @ViewInject(R.id.modify_old_pass_et)
    private EditText modify_old_pass_et;
    @ViewInject(R.id.modify_new_pass_et)
    private EditText modify_new_pass_et;
    @ViewInject(R.id.modify_confirm_pass_et)
    private EditText modify_confirm_pass_et;
    @ViewInject(R.id.title_name)
    private TextView title;

    /**
     * Each flag records whether its password field is currently shown in plain text. They start
     * false, so the first tap on a toggle reveals the text and the second masks it again.
     */
    private boolean isOld = false;
    private boolean isNew = false;
    private boolean isComfirm = false;

    LRPresenterImpl mLRPresenter;
    @ViewInject(R.id.modify_old_password_show_iv)
    private ImageView modify_old_password_show_iv;
    @ViewInject(R.id.modify_new_password_show_iv)
    private ImageView modify_new_password_show_iv;
    @ViewInject(R.id.modify_confirm_password_show_iv)
    private ImageView modify_confirm_password_show_iv;

    @Override
    protected void initView() {
        title.setText("修改密码");

        // The activity is passed both as the context and as the ILoginView that receives
        // callbacks. modifyClick uses this field, so it must be set here before the confirm button
        // is used.
        mLRPresenter = new LRPresenterImpl(this, this);
    }

    @Event({R.id.basetitle_back_iv})
    private void backClick(View pView) {
        finish();
    }

    @Event({R.id.modify_confirm_btn})
    private void modifyClick(View pView) {
        // The values go to the presenter exactly as typed. Nothing here compares the new password
        // with the confirmation or checks for empty fields.
        mLRPresenter.modifyPass(userID(), getPhone(), getOld(), getNew(), getConfirm());
    }

    @Event({R.id.modify_old_password_show_ll})
    private void oldShowPassClick(View pView) {
        // HideReturnsTransformationMethod displays the characters as typed and
        // PasswordTransformationMethod masks them. The icon is swapped in the same branch so it
        // always matches the current state of the field.
        if (!isOld) {
            isOld = true;
            modify_old_password_show_iv.setImageResource(R.drawable.login_show);
            modify_old_pass_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            isOld = false;
            modify_old_password_show_iv.setImageResource(R.drawable.login_hide);
            modify_old_pass_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Event({R.id.modify_new_password_show_ll})
    private void newShowPassClick(View pView) {
        // Same toggle as for the old password, but driven by its own flag. Each field can
        // therefore be revealed on its own.
        if (!isNew) {
            isNew = true;
            modify_new_password_show_iv.setImageResource(R.drawable.login_show);
            modify_new_pass_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            isNew = false;
            modify_new_password_show_iv.setImageResource(R.drawable.login_hide);
            modify_new_pass_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Event({R.id.modify_confirm_password_show_ll})
    private void confirmShowPassClick(View pView) {
        // Toggle for the confirmation field, with the same show and mask branches.
        if (!isComfirm) {
            isComfirm = true;
            modify_confirm_password_show_iv.setImageResource(R.drawable.login_show);
            modify_confirm_pass_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            isComfirm = false;
            modify_confirm_password_show_iv.setImageResource(R.drawable.login_hide);
            modify_confirm_pass_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public void showLoadView(String context) {
        // The dialog gets an empty title, and the presenter's text is shown as the message.
        showLoadingDialog("", context);
    }

    @Override
    public void hideLoadView() {
        dismissLoadingDialog();
    }

    /**
     * Each getter reads the field's current text on every call, so an untouched field yields an
     * empty string.
     */
    String getPhone() {
        return modify_phone_et.getText().toString();
    }

    String getOld() {
        return modify_old_pass_et.getText().toString();
    }

    String getNew() {
        return modify_new_pass_et.getText().toString();
    }

    String getConfirm() {
        return modify_confirm_pass_et.getText().toString();
    }
}
