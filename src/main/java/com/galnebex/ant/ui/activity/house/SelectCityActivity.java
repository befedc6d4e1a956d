/*
 * Shows a city selection screen titled "选择城市", where the name label shows the city from the
 * application's stored location when one is set. The right-hand button only closes the screen.
 */
package com.galnebex.ant.ui.activity.house;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/***
 * 选择城市
 */
@ContentView(R.layout.activity_select_city)
public class SelectCityActivity extends BaseFragmentActivity{
    //标题
    @ViewInject(R.id.title_name)
    private TextView title;
    //选择城市名称
    @ViewInject(R.id.select_city_name)
    private TextView select_city_name;

    @Override
    protected void initTool(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        /***
         * 标题
         */
        title.setText("选择城市");
        /***
         * 显示定位到的城市名称
         */

        if(getYApplication().mAMapLocation != null){
            // When there is no location or its city is empty, the label keeps the text from the
            // layout.
            if(!TextUtils.isEmpty(getYApplication().mAMapLocation.getCity())){
                select_city_name.setText(getYApplication().mAMapLocation.getCity());
            }
        }
    }

    /**
     * xUtils binds this method to btn_right clicks through the annotation, so it needs no listener
     * code in initView.
     */
    @Event(R.id.btn_right)
    private void backClick(View pView){
        finish();
    }
}
