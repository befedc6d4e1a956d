/*
 * Lets the user bind a phone number with a verification code; when UserInfoTools already has a
 * phone, it is shown read-only and the code controls are hidden. Otherwise the code button checks
 * the number, disables itself for a 60-second countdown and asks LRPresenterImpl for a code, and
 * the bind button sends number, typed code and user id to the presenter. MyCount rewrites the
 * button text each second and re-enables it at the end; onDestroy cancels it.
 */
package com.galnebex.ant.ant2.activity.person;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.galnebex.ant.common.help.HelpUtils;
import com.galnebex.ant.common.help.UserInfoTools;
import com.galnebex.ant.presenter.LRPresenterImpl;
import com.galnebex.ant.view.ILoginView;

/**
 * 绑定手机号码
 */
public class BindPhoneActivity extends BaseFragmentActivity implements ILoginView {





    /*---------------------------布局-------------------------------*/
    /**
     * 标题栏区=================================================
     */
    @InjectView(R.id.title_back_iv)
    ImageView mTitleBackIv; // 返回
    @InjectView(R.id.title_name_tv)
    TextView mTitleNameTv; // 标题
    @InjectView(R.id.title_search_iv)
    ImageView mTitleSearchIv; // 搜索
    @InjectView(R.id.title_name_et)
    EditText mTitleNameEt; // 搜索输入框
    @InjectView(R.id.title_right_tv)
    TextView mTitleRightTv; // 右菜单名称
    @InjectView(R.id.title)
    RelativeLayout mTitle; // 标题栏
    /**
     * 标题栏区=================================================
     */

    @InjectView(R.id.bind_phone_et)
    EditText mBindPhoneEt;
    @InjectView(R.id.bind_phone_code_tv)
    TextView mBindPhoneCodeTv;
    @InjectView(R.id.bind_phone_code_btn)
    Button mBindPhoneCodeBtn;
    @InjectView(R.id.bind_code_et)
    EditText mBindCodeEt;
    @InjectView(R.id.bind_phone_btn)
    Button mBindPhoneBtn;
    @InjectView(R.id.bind_phone_code_layout)
    RelativeLayout mBindPhoneCodeLayout;
    LRPresenterImpl mLRPresenter;
    private UserInfoTools mUserInfoTools;

    /**
     * A 60000 ms countdown ticking every 1000 ms; started by getPhoneCode and cancelled in
     * onDestroy.
     */
    private MyCount myCount = new MyCount(60000, 1000);

    @Override
    protected void initTool(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_person_phone);
        ButterKnife.inject(this);
        mTitleNameTv.setText("绑定手机号");
        mTitleSearchIv.setVisibility(View.GONE);

        mLRPresenter = new LRPresenterImpl(this, this);
        mUserInfoTools = new UserInfoTools(context);

        // An already stored phone hides the code row and bind button and locks the number field,
        // so the bind flow runs only for users without a phone.
        if (!TextUtils.isEmpty(mUserInfoTools.getUserinfoPhone())) {
            mBindPhoneCodeLayout.setVisibility(View.GONE);
            mBindPhoneBtn.setVisibility(View.GONE);
            mBindPhoneEt.setText(mUserInfoTools.getUserinfoPhone());
            mBindPhoneEt.setFocusable(false);

        } else {
            mBindPhoneCodeLayout.setVisibility(View.VISIBLE);
            mBindPhoneBtn.setVisibility(View.VISIBLE);
        }

    }

    @OnClick({R.id.title_back_iv, R.id.bind_phone_code_btn, R.id.bind_phone_btn})
    public void onClick(View view) {
        // One handler serves all three buttons the injector wires, choosing the action by view id.
        switch (view.getId()) {
            case R.id.title_back_iv: // 返回
                finish();
                break;
            case R.id.bind_phone_code_btn: // 获取验证码
                getPhoneCode();
                break;
            case R.id.bind_phone_btn: // 绑定手机号码
                // The number is sent as typed, untrimmed; the code comes trimmed from getCode.
                mLRPresenter.bindPhone(mBindPhoneEt.getText().toString(),getCode(),userID());
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getPhoneCode() {
        // Checks run in order: empty number, then HelpUtils.isMobileNO; only a number passing both
        // disables the button, starts the countdown and requests a code.
        if ((TextUtils.isEmpty(mBindPhoneEt.getText().toString()))) {
            showToast("请输入手机号");
        } else if (!HelpUtils.isMobileNO(mBindPhoneEt.getText().toString())) {
            showToast("手机号格式不正确");
        } else {
            SwitchColor(1);
            myCount.start();
            // 获取验证码
            mLRPresenter.getCode(mBindPhoneEt.getText().toString().trim());
        }
    }


    /**
     * 获取输入的验证码
     */
    String getCode() {
        return mBindCodeEt.getText().toString().trim();
    }


    @Override
    public void showLoadView(String mes) {
        showLoadingDialog("", mes);
    }

    @Override
    public void hideLoadView() {
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        myCount.cancel();
        super.onDestroy();
    }

    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the button with the retry text once the 60 seconds run out.
            SwitchColor(0);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 59400 ms remaining shows (59).
            mBindPhoneCodeBtn.setText("重新获取" + "(" + millisUntilFinished / 1000 + ")");
        }

    }

    /**
     * 切换验证码按钮状态
     *
     * @param flag 为0时可用，为1时不可用
     */
    public void SwitchColor(int flag) {
        // Any value other than 1 enables the button; state 1 keeps whatever text onTick writes.
        if (flag == 1) {
            mBindPhoneCodeBtn.setClickable(false);
            mBindPhoneCodeBtn.setBackgroundResource(R.drawable.code_default_gray);
        } else {
            mBindPhoneCodeBtn.setText("重新获取");
            mBindPhoneCodeBtn.setClickable(true);
            mBindPhoneCodeBtn.setBackgroundResource(R.drawable.code_default);
        }
    }


    /*****
     * 隐藏键盘
     ****
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // With nothing focused there is no window token to hide the keyboard from, so the touch
        // goes to the default handling.
        if (focus == null) {
            return super.onTouchEvent(event);
        }
        // Returns the result of hideSoftInputFromWindow, true when the keyboard was actually
        // hidden, so here the event never reaches super.
        return imm.hideSoftInputFromWindow(focus
                .getWindowToken(), 0);
    }
}
