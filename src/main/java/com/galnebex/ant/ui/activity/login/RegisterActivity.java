/*
 * Registers a new account by passing the phone number, password, SMS code and the phone the last
 * code was sent to to an LRPresenterImpl. Requesting a code trims and checks the phone, records it
 * in mCodePhone, locks the code button and starts a 60-second MyCount. The timer's ticks show the
 * seconds left, and its finish unlocks the button. An agreement link opens UserAgreementActivity
 * with its header title as an extra, and the timer is cancelled on destroy.
 */
package com.galnebex.ant.ui.activity.login;

import android.content.Intent;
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
 * 注册界面
 *
 */
@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseFragmentActivity implements ILoginView {

    @ViewInject(R.id.register_pass_et)
    private EditText passEt;
    @ViewInject(R.id.register_phone_et)
    private EditText phoneEt;
    @ViewInject(R.id.register_code_btn)
    private Button codeBtn;
    @ViewInject(R.id.register_code_et)
    private EditText codeEt;
    @ViewInject(R.id.register_password_show_iv)
    private ImageView register_password_show_iv;
    @ViewInject(R.id.title_name)
    private TextView title;
    LRPresenterImpl mLRPresenter;
    /**
     * Holds the trimmed phone from the last request that passed both checks. Registration sends it
     * alongside the current phone field, which the user may have edited since.
     */
    private String mCodePhone;
    /**
     * 60 000 ms span with 1 000 ms ticks; the code button stays locked for the whole span.
     */
    private MyCount myCount = new MyCount(60 * 1000, 1000);
    private boolean isPass = false;

    @Override
    protected void initTool(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        title.setText("注册");
        mLRPresenter = new LRPresenterImpl(this, this);
    }


    @Event(value = {R.id.title_back})
    private void backClick(View view) {
        finish();
    }

    @Event(value = {R.id.register_agreement_tv})
    private void agreementClick(View view) {
        Intent lIntent = new Intent(context, UserAgreementActivity.class);
        // UserAgreementActivity reads this title extra for its header.
        lIntent.putExtra("title", "注册用户协议");
        startActivity(lIntent);
    }

    @Event(value = {R.id.register_code_btn})
    private void codeClick(View view) {
        // Trimmed once, so the checks, mCodePhone and getCode all use the same value.
        String phone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showShortToast("请输入手机号");
            return;
        } else if (!HelpUtils.isMobileNO(phone)) {
            showShortToast("手机号格式不正确");
            return;
        }
        // Recorded only after both checks pass, so a rejected number never replaces one a code was
        // already sent to.
        mCodePhone = phone;
        SwitchColor(1);
        myCount.start();
        mLRPresenter.getCode(phone);
    }

    @Event(value = {R.id.register_btn})
    private void registerClick(View view) {
        // Only the code is trimmed. mCodePhone is null if no code was requested.
        mLRPresenter.register(phoneEt.getText().toString(), passEt.getText().toString(), codeEt.getText().toString().trim(), mCodePhone);
    }


    @Event(value = {R.id.re_password_show_ll})
    private void showPassClick(View view) {

        if (!isPass) {
            //选中状态
            isPass = true;
            register_password_show_iv.setImageResource(R.drawable.login_show);
            //显示密码
            passEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            //未选中
            isPass = false;
            register_password_show_iv.setImageResource(R.drawable.login_hide);
            //隐藏密码
            passEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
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

    public void SwitchColor(int state) {
        // State 1 disables the button and grays it, leaving the label to onTick; any other value
        // restores the clickable retry button.
        if (state == 1) {
            codeBtn.setClickable(false);
            codeBtn.setBackgroundResource(R.drawable.code_rounded_gray);
        } else {
            codeBtn.setText("重新获取");
            codeBtn.setClickable(true);
            codeBtn.setBackgroundResource(R.drawable.code_btn);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks and onFinish so they no longer touch codeBtn after destruction.
        myCount.cancel();
        super.onDestroy();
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
            // Integer division drops the fraction, so 12 800 ms left reads 重新获取(12).
            codeBtn.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager manager = ((InputMethodManager) getSystemService(RegisterActivity.INPUT_METHOD_SERVICE));
        View focus = RegisterActivity.this.getCurrentFocus();
        if (focus == null) {
            return super.onTouchEvent(event);
        }
        // Only touches no view consumed arrive here; with a focused view the keyboard is hidden
        // and the result of the hide call is returned.
        return manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);

    }
}
