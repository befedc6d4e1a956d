package com.galnebex.ant.ui.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galnebex.ant.MainActivity;
import com.galnebex.ant.TAFragmentActivity;
import com.galnebex.ant.ant2.activity.Main2Activity;
import com.galnebex.ant.ant2.service.ChatService;
import com.galnebex.ant.common.utils.PreferencesUtils;

/**
 * 启动页: the first start shows the guide, which leads on to the module chooser; later starts
 * open the half chosen last in ModulesActivity. A user still logged in gets the chat connection.
 */
public class SplashActivity extends TAFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(PreferencesUtils.getString(this, "userinfo_result"))) {
            startService(new Intent(this, ChatService.class));
        }
        if (TextUtils.isEmpty(PreferencesUtils.getString(this, "MODULE_1"))) {
            startActivity(GuideActivity.class);
        } else if (PreferencesUtils.getBoolean(this, "module", true)) {
            startActivity(MainActivity.class);
        } else {
            startActivity(Main2Activity.class);
        }
        finish();
    }
}
