/*
 * Lets a user reset a forgotten password by handing the phone number, new password and SMS code to
 * an LRPresenterImpl, which gets this activity as its ILoginView for the loading dialog.
 * Requesting a code first checks the phone, then locks the code button and starts a 60-second
 * MyCount. The timer's ticks relabel the button with the seconds left, and its finish unlocks the
 * button through SwitchColor. The timer is cancelled in onDestroy, and touches on blank screen
 * space close the soft keyboard.
 */
package com.galnebex.ant.ui.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.common.help.HelpUtils;
import com.galnebex.ant.presenter.LRPresenterImpl;
import com.galnebex.ant.view.ILoginView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 忘记密码界面
 *
 */
@ContentView(R.layout.activity_forget)
public class ForgetActivity extends BaseFragmentActivity implements ILoginView {

    /**
     * True while the password is shown as plain text; starts false and flips on each tap of the
     * show/hide toggle.
     */
    private boolean isPass = false;
    @ViewInject(R.id.forget_code_btn)
    private Button codeBtn;
    @ViewInject(R.id.forget_code_et)
    private EditText codeEt;
    @ViewInject(R.id.forget_pass_et)
    private EditText passEt;
    @ViewInject(R.id.forget_phone_et)
    private EditText phoneEt;
    @ViewInject(R.id.forget_password_show_iv)
    private ImageView forget_password_show_iv;
    @ViewInject(R.id.title_name)
    private TextView title;
    LRPresenterImpl mLRPresenter;
    /**
     * Built once with a 60 000 ms span and 1 000 ms ticks; the code button stays locked for that
     * span.
     */
    private MyCount myCount = new MyCount(60 * 1000, 1000);

    @Override
    protected void initTool(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        title.setText("忘记密码");
        // The activity is passed for both arguments; it implements ILoginView, whose showLoadView
        // and hideLoadView are defined below.
        mLRPresenter = new LRPresenterImpl(this, this);
    }

    @Event(value = {R.id.title_back})
    private void backClick(View view) {
        finish();
    }

    @Event(value = {R.id.forget_btn})
    private void completeClick(View view) {
        // No checks are made here before the call; the phone and password are sent exactly as
        // typed.
        mLRPresenter.forgot(phoneEt.getText().toString(), passEt.getText().toString(), codeEt.getText().toString().trim());
    }

    @Event(value = {R.id.forget_password_show_ll})
    private void showPassClick(View view) {

        if (!isPass) {
            //选中状态
            isPass = true;
            forget_password_show_iv.setImageResource(R.drawable.login_show);
            //显示密码
            passEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            //未选中
            isPass = false;
            forget_password_show_iv.setImageResource(R.drawable.login_hide);
            //隐藏密码
            passEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Event(value = {R.id.forget_code_btn})
    private void codeClick(View view) {
        // The empty check runs first so a blank field gets its own message rather than the format
        // error; both checks and getCode see the untrimmed text.
        if (TextUtils.isEmpty(phoneEt.getText().toString())) {
            showShortToast("请输入手机号");
            return;
        } else if (!HelpUtils.isMobileNO(phoneEt.getText().toString())) {
            showShortToast("手机号格式不正确");
            return;
        }

        // The button is locked and the countdown started before getCode is called.
        SwitchColor(1);
        myCount.start();
        mLRPresenter.getCode(phoneEt.getText().toString());
    }


    @Override
    public void showLoadView(String context) {
        showLoadingDialog("", context);
    }

    @Override
    public void hideLoadView() {
        dismissLoadingDialog();
    }

    public void SwitchColor(int state) {
        // State 1 disables the button with a gray background and leaves its label to onTick; any
        // other value re-enables it with the retry label.
        if (state == 1) {
            codeBtn.setClickable(false);
            codeBtn.setBackgroundResource(R.drawable.code_rounded_gray);
        } else {
            codeBtn.setText("重新获取");
            codeBtn.setClickable(true);
            codeBtn.setBackgroundResource(R.drawable.code_btn);
        }
    }

    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            SwitchColor(0);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 45 300 ms left shows 重新获取(45).
            codeBtn.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity only receives touches that no view consumed, such as taps on empty space.
        // If a view has focus, the keyboard is hidden and the result of the hide call is returned
        // as the handled flag.
        InputMethodManager manager = ((InputMethodManager) getSystemService(ForgetActivity.INPUT_METHOD_SERVICE));
        View focus = ForgetActivity.this.getCurrentFocus();
        if (focus == null) {
            return super.onTouchEvent(event);
        }
        return manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks and onFinish, so they no longer update codeBtn once the
        // activity is destroyed.
        myCount.cancel();
        super.onDestroy();
    }
}
