/*
 * Lets the user bind a phone number with an SMS code. If UserInfoTools already holds a phone
 * number, it shows that number read-only and hides the code row and bind button. The code button
 * checks the number, then disables itself and starts a 60-second MyCount countdown before asking
 * LRPresenterImpl for a code. The countdown relabels the button each second, and SwitchColor(0)
 * restores it at the end. Binding sends the number, the trimmed code and userID() to the
 * presenter, which shows and hides a loading dialog through showLoadView and hideLoadView.
 */
package com.galnebex.ant.ui.activity.person;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.common.help.HelpUtils;
import com.galnebex.ant.common.help.UserInfoTools;
import com.galnebex.ant.presenter.LRPresenterImpl;
import com.galnebex.ant.view.ILoginView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bind_phone)
public class BindPhoneActivity extends BaseFragmentActivity implements ILoginView {

    @ViewInject(R.id.title_name)
    private TextView title;

    @ViewInject(R.id.bind_phone_et)
    private EditText phoneEt;
    @ViewInject(R.id.bind_code_et)
    private EditText codeEt;

    @ViewInject(R.id.bind_phone_code_btn)
    private Button codeBtn;
    @ViewInject(R.id.bind_phone_btn)
    private Button bind_phone_btn;

    @ViewInject(R.id.bind_phone_layout)
    private RelativeLayout bind_phone_layout;

    /**
     * Runs for 60000 ms and ticks every 1000 ms; the same instance is reused for every countdown.
     */
    private MyCount myCount = new MyCount(60000, 1000);
    LRPresenterImpl mLRPresenter;
    private UserInfoTools mUserInfoTools;

    @Override
    protected void initTool(Bundle savedState) {

    }

    @Override
    protected void initView() {
        title.setText("绑定手机号");
        mLRPresenter = new LRPresenterImpl(this, this);

        mUserInfoTools = new UserInfoTools(context);
        if (!TextUtils.isEmpty(mUserInfoTools.getUserinfoPhone())) {
            bind_phone_layout.setVisibility(View.GONE);
            bind_phone_btn.setVisibility(View.GONE);
            phoneEt.setText(mUserInfoTools.getUserinfoPhone());
            // The number is made non-focusable so a bound number cannot be edited.
            phoneEt.setFocusable(false);
        } else {
            bind_phone_layout.setVisibility(View.VISIBLE);
            codeBtn.setVisibility(View.VISIBLE);
        }

    }

    @Event(R.id.title_back_btn)
    private void backClick(View pView) {
        finish();
    }

    @Event(R.id.bind_phone_btn)
    private void bindClick(View pView) {
        // The phone number is sent as typed, untrimmed, while the code is trimmed by getCode().
        mLRPresenter.bindPhone(phoneEt.getText().toString(), getCode(), userID());
    }

    @Event(R.id.bind_phone_code_btn)
    private void codeClick(View pView) {
        if (TextUtils.isEmpty(phoneEt.getText().toString())) {
            showShortToast("请输入手机号");
        } else if (!HelpUtils.isMobileNO(phoneEt.getText().toString())) {
            showShortToast("手机号格式不正确");
        } else {
            // Disabling the button before the request keeps it from being tapped again while the
            // countdown runs.
            SwitchColor(1);
            myCount.start();
            mLRPresenter.getCode(phoneEt.getText().toString().trim());
        }
    }


    String getCode() {
        return codeEt.getText().toString().trim();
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
            // Integer division drops the fraction: 59400 ms left shows "重新获取(59)".
            codeBtn.setText("重新获取(" + millisUntilFinished / 1000 + ")");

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

    public void SwitchColor(int m) {
        if (m == 1) {
            codeBtn.setClickable(false);
            codeBtn.setBackgroundResource(R.drawable.code_default_gray);
        } else {
            codeBtn.setText("重新获取");
            codeBtn.setClickable(true);
            codeBtn.setBackgroundResource(R.drawable.code_default);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling before teardown stops further ticks from touching codeBtn after the activity
        // is destroyed.
        myCount.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // 没有获得焦点的控件时无需隐藏键盘
        if (focus == null) {
            return super.onTouchEvent(event);
        }
        // With some view focused, any touch that reaches the activity hides the keyboard, and the
        // result of the hide call is returned instead of passing the event to super.
        return manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
