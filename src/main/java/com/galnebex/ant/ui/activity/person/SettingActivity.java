/*
 * Shows the settings list: a password change entry, phone binding, and an about page. When
 * initView finds a stored openid, it hides the password row and both divider lines. onResume shows
 * "已绑定" while a phone number is stored. The password and phone entries first check isLogin and
 * show the login dialog when the user is not logged in. The about entry needs no login.
 */
package com.galnebex.ant.ui.activity.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.help.UserInfoTools;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置界面
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseFragmentActivity {

    @ViewInject(R.id.title_name)
    private TextView title;
    @ViewInject(R.id.text_phone)
    private TextView text_phone;
    @ViewInject(R.id.line1)
    private TextView line1;
    @ViewInject(R.id.line2)
    private TextView line2;
    /**
     * Created in initView and read again in each onResume, so initView has to run before the first
     * onResume.
     */
    private UserInfoTools mUserInfoTools;
    @ViewInject(R.id.setting_modify_layout)//修改密码时布局
    private RelativeLayout setting_modify_layout;
    @Override
    protected void initTool(Bundle savedInstanceState) {

    }
    @Override
    protected void initView() {
        title.setText("设置");
        mUserInfoTools=new UserInfoTools(context);
        String userinfoOpenid= mUserInfoTools.getUserinfoOpenid();
        // A non-empty openid hides the password row and its two divider lines; otherwise all three
        // are shown.
        if(!TextUtils.isEmpty(userinfoOpenid)){
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            setting_modify_layout.setVisibility(View.GONE);
        }else{
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            setting_modify_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked in onResume, so the label updates when the user comes back, for example from
        // BindPhoneActivity. A stored phone shows "已绑定", and none leaves the label blank.
        if(!TextUtils.isEmpty(mUserInfoTools.getUserinfoPhone())){
            text_phone.setText("已绑定");
        } else {
            text_phone.setText("");
        }
    }

    //********************事件监听处********************************************
    @Event(R.id.back)
    private void backClick(View view){
        finish();
    }
    @Event(R.id.setting_modify_layout)//修改密码
    private void modifyClick(View view){
        // Password changes need a logged-in user; otherwise the shared login dialog is shown.
        if (isLogin()) {
            startActivity(ModifyPassWordActivity.class);
        } else {
            Constant.showLoginDialog(context);
        }

    }
    @Event(R.id.setting_bind_layout)//绑定手机号码
    private void bindClick(View view){
        if (isLogin()) {
            startActivity(BindPhoneActivity.class);
        } else {
            Constant.showLoginDialog(context);
        }

    }
    @Event(R.id.setting_about_layout)//关于我们
    private void aboutClick(View view){
        // The about page opens without a login check.
        startActivity(AboutActivity.class);
    }
}
