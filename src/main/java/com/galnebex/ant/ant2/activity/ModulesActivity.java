/*
 * Shows a full-screen chooser of two images, each of which leads into a different main activity. A
 * tap stores the "module" flag in preferences: true before MainActivity, false before
 * Main2Activity. It also stores "MODULE_1", then starts the chosen activity with a fade and
 * finishes this one, so back does not return here.
 */
package com.galnebex.ant.ant2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galnebex.ant.BaseFragmentActivity2;
import com.galnebex.ant.MainActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.ant2.utils.UIUtils;

/**
 * 功能模块
 */
public class ModulesActivity extends BaseFragmentActivity2 {

    @Override
    protected void initTool(Bundle savedInstanceState) {
        // Runs in initTool, ahead of initView's setContentView, so the window is already full
        // screen when the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_modules);
        ButterKnife.inject(this);
    }

    @InjectView(R.id.modules_zhiye_iv)
    ImageView mModulesZhiyeIv;
    @InjectView(R.id.modules_peisong_iv)
    ImageView mModulesPeisongIv;

    /**
     * Dispatches on the view's id; ids other than the two bound images fall to default and do
     * nothing.
     */
    @OnClick({R.id.modules_zhiye_iv, R.id.modules_peisong_iv})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.modules_zhiye_iv:
                openHousingHalf();
                break;

            case R.id.modules_peisong_iv:
                openShopHalf();
                break;

            default:
                break;
        }
    }

    //跳转
    private void openShopHalf(){
        // Opens Main2Activity and stores "module" as false. openHousingHalf stores true for MainActivity.
        // Both store the same "MODULE_1" value.
        Intent intent = new Intent(UIUtils.getContext(), Main2Activity.class);
        // The preferences are written before startActivity, so code in the started activity can
        // read the "module" flag.
        PreferencesUtils.putBoolean(UIUtils.getContext(), "module", false);
        PreferencesUtils.putString(UIUtils.getContext(), "MODULE_1", "module_1");
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);//淡入淡出动画
        // Finishing removes this chooser from the back stack after the new activity starts.
        finish();
    }

    //跳转
    private void openHousingHalf(){
        // Same steps as openShopHalf, but it targets MainActivity and stores true for "module".
        Intent intent = new Intent(UIUtils.getContext(), MainActivity.class);
        PreferencesUtils.putBoolean(UIUtils.getContext(), "module", true);
        PreferencesUtils.putString(UIUtils.getContext(), "MODULE_1", "module_1");
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);//淡入淡出动画
        finish();
    }
}
