/*
 * Shows the app's About screen. It sets the title and shows the installed version name. Its two
 * agreement buttons each open UserAgreementActivity, passing a different "title" extra.
 */
package com.galnebex.ant.ui.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.common.utils.AppUtils;
import com.galnebex.ant.ui.activity.login.UserAgreementActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_about)
public class AboutActivity extends BaseFragmentActivity {

    @ViewInject(R.id.title_name)
    private TextView title;

    @ViewInject(R.id.about_version_tv)
    private TextView about_version_tv;

    @Override
    protected void initTool(Bundle savedState) {

    }

    @Override
    protected void initView() {
        title.setText("关于应用");

        // versionName comes from the installed package info, so a versionName of 1.2 shows as
        // "v1.2".
        about_version_tv.setText("v" + AppUtils.getPackageInfo(context).versionName);// 版本
    }

    @Event(R.id.title_back_btn)
    private void backClick(View pView) {
        finish();
    }

    @Event(R.id.about_two_btn)
    private void agreementTwoClick(View pView) {
        // UserAgreementActivity receives only the title text; both buttons open the same activity
        // and differ by this extra alone.
        Intent lIntent = new Intent(context, UserAgreementActivity.class);
        lIntent.putExtra("title", "服务条款");
        startActivity(lIntent);

    }

    @Event(R.id.about_one_btn)
    private void agreementClick(View pView) {
        Intent lIntent = new Intent(context, UserAgreementActivity.class);
        lIntent.putExtra("title", "隐私申明");
        startActivity(lIntent);

    }
}
