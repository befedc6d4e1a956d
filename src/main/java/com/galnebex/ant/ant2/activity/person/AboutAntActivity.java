/*
 * Shows a titled page with the app's installed version name, read from PackageManager and prefixed
 * with v, and closes on the back button.
 */
package com.galnebex.ant.ant2.activity.person;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;

public class AboutAntActivity  extends BaseFragmentActivity {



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
    @InjectView(R.id.about_version_tv)
    TextView mAboutVersionTv;


    @Override
    protected void initTool(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_about_ant);
        ButterKnife.inject(this);

        mTitleNameTv.setText("关于配送");
        mTitleSearchIv.setVisibility(View.GONE);

        // Any exception from the lookup is only printed, leaving mAboutVersionTv unchanged.
        try {
            PackageManager manager = getPackageManager();
             PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            String version = info.versionName;
            // A versionName of x.y is displayed as vx.y.
            mAboutVersionTv.setText("v" + version);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @OnClick(R.id.title_back_iv)
    public void onClick() {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
    }

}
