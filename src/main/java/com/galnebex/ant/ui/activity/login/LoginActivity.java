/*
 * Signs a user in with phone and password through an LRPresenterImpl, or through QQ, WeChat or
 * Weibo authorization started by ShareSDKAuthorizLogin. Each third-party click shows the loading
 * dialog and hands mHandler to the helper. The handler receives the outcome as a message, hides
 * the dialog, and on success forwards the platform's account data to the presenter's ThreeLogin.
 * initView pre-fills the phone and password from saved preferences, and two links open the
 * register and forgot-password screens.
 */
package com.galnebex.ant.ui.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.common.utils.ShareSDKAuthorizLogin;
import com.galnebex.ant.presenter.LRPresenterImpl;
import com.galnebex.ant.view.ILoginView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 登录界面
 *
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseFragmentActivity implements ILoginView {

    @ViewInject(R.id.login_pass_et)
    private EditText passEt;
    @ViewInject(R.id.login_phone_et)
    private EditText phoneEt;
    @ViewInject(R.id.login_password_show_iv)
    private ImageView login_password_show_iv;
    @ViewInject(R.id.title_name)
    private TextView title;

    LRPresenterImpl mLRPresenter;

    /**
     * Created while the activity is built, so it handles messages on that thread. Code 1 means
     * success and carries a Platform in obj, 2 means cancel and 3 means failure; any other code is
     * ignored and leaves the dialog open.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showShortToast("授权成功");
                    hideLoadView();
                    Platform platform = (Platform) msg.obj;
                    // User id, user name and icon come from the platform's stored account data and
                    // go to ThreeLogin in the order name, icon, id.
                    String App_Key = platform.getDb().getUserId();
                    String username = platform.getDb().getUserName();
                    String loginurl = platform.getDb().getUserIcon();
                    mLRPresenter.ThreeLogin(username, loginurl, App_Key);
                    break;
                case 2:
                    hideLoadView();
                    showShortToast("授权取消");
                    break;
                case 3:
                    hideLoadView();
                    showShortToast("授权失败");
                    break;
                default:
                    break;
            }

        }

        ;
    };

    /**
     * True while the password is displayed as plain text; starts false to match the hide icon
     * state.
     */
    private boolean isPass = false;

    @Override
    protected void initTool(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {

        title.setText("登录");
        mLRPresenter = new LRPresenterImpl(this, this);
        //如果记住密码，就显示数据
        if (!TextUtils.isEmpty(PreferencesUtils.getString(context, Constant.LOGIN_PHONE))) {
            phoneEt.setText(PreferencesUtils.getString(context, Constant.LOGIN_PHONE));
            phoneEt.setSelection(PreferencesUtils.getString(context, Constant.LOGIN_PHONE).length());
        }

        if (!TextUtils.isEmpty(PreferencesUtils.getString(context, Constant.LOGIN_PASS))) {
            passEt.setText(PreferencesUtils.getString(context, Constant.LOGIN_PASS));
            passEt.setSelection(PreferencesUtils.getString(context, Constant.LOGIN_PASS).length());
        }

    }

    @Event(value = {R.id.title_back})
    private void backClick(View view) {
        finish();
    }

    @Event(value = {R.id.login_qq})
    private void qqClick(View view) {
        showLoadView("授权登录中...");
        // The dialog shown above is dismissed only when mHandler receives code 1, 2 or 3. The
        // platform name passed here, "QQ", "Wechat" or "SinaWeibo", is the only difference between
        // the three handlers.
        new ShareSDKAuthorizLogin(context, mHandler, "QQ");
    }

    @Event(value = {R.id.login_weixin})
    private void weiXinClick(View view) {
        showLoadView("授权登录中...");
        new ShareSDKAuthorizLogin(context, mHandler, "Wechat");
    }

    @Event(value = {R.id.login_weibo})
    private void weiboClick(View view) {
        showLoadView("授权登录中...");
        new ShareSDKAuthorizLogin(context, mHandler, "SinaWeibo");
    }

    @Event(value = {R.id.login_btn})
    private void loginClick(View view) {
        // No checks are made here; the untrimmed phone and password go straight to the presenter.
        mLRPresenter.login(phoneEt.getText().toString(), passEt.getText().toString());
    }

    @Event(value = {R.id.Login_register_tv})
    private void registerClick(View view) {
        startActivity(RegisterActivity.class);
    }

    @Event(value = {R.id.Login_change_pass_tv})
    private void forgetClick(View view) {
        startActivity(ForgetActivity.class);
    }


    @Event(value = {R.id.login_password_show_ll})
    private void showPassClick(View view) {

        // The text is read before the transformation method changes, so the cursor can be moved to
        // the end of this text afterwards.
        String password = passEt.getText().toString();

        if (!isPass) {
            //选中状态
            isPass = true;
            login_password_show_iv.setImageResource(R.drawable.login_show);
            passEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            //未选中
            isPass = false;
            login_password_show_iv.setImageResource(R.drawable.login_hide);
            passEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // An empty password has no end to move the cursor to, so the selection is left alone.
        if (!TextUtils.isEmpty(password)) {
            passEt.setSelection(password.length());
        }

    }

    @Override
    public void showLoadView(String context) {
        showLoadingDialog("", context);
    }

    @Override
    public void hideLoadView() {
        dismissLoadingDialog();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs only for touches no view consumed. With a focused view it hides the keyboard and
        // returns the result of the hide call; with no focus it falls back to default handling.
        InputMethodManager manager = ((InputMethodManager) getSystemService(LoginActivity.INPUT_METHOD_SERVICE));
        View focus = LoginActivity.this.getCurrentFocus();
        if (focus == null) {
            return super.onTouchEvent(event);
        }
        return manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);

    }
}
