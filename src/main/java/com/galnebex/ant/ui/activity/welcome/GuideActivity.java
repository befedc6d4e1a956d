/*
 * Shows a full-screen welcome pager of four images with a row of dot indicators beneath it.
 * initView inflates the same page layout four times, each with a different image, and hands the
 * list to StartPageAdapter. It registers this activity as the page-change listener and then builds
 * one dot per page with initDot. When a page is selected, onPageSelected passes its index to
 * setCurDot, which darkens that dot and resets the rest, so views and dots must stay the same
 * length and order.
 */
package com.galnebex.ant.ui.activity.welcome;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.common.utils.DensityUtil;
import com.galnebex.ant.ui.adapter.StartPageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 引导页
 */
@ContentView(R.layout.activity_guide_layout)
public class GuideActivity extends BaseFragmentActivity implements
                                ViewPager.OnPageChangeListener {
    /**
     * Pages in display order; its size also sets how many dots initDot makes.
     */
    private List<View> views;
    private StartPageAdapter vpAdapter;
    private View view1, view2, view3, view4;
    /**
     * The dot at index i stands for page i; filled by initDot and read by setCurDot.
     */
    private ImageView[] dots; // 小圆点
    private ImageView dot; // 小圆点

    @ViewInject(R.id.gudie_page)
    private ViewPager vp;

    @ViewInject(R.id.gudie_viewgroup)
    private LinearLayout gudie_viewgroup;

    @Override
    protected void initTool(Bundle savedInstanceState) {
        // The full-screen flag hides the status bar while the guide is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initView() {
        // 初始化引导页视图列表
        view1 = View.inflate(context, R.layout.activity_guide_layout1, null);
        ImageView imageView1 = (ImageView) view1.findViewById(R.id.guide_iv);
        imageView1.setImageResource(R.drawable.guide_img);
        view2 = View.inflate(context, R.layout.activity_guide_layout1, null);
        ImageView imageView2 = (ImageView) view2.findViewById(R.id.guide_iv);
        imageView2.setImageResource(R.drawable.guide_img1);
        view3 = View.inflate(context, R.layout.activity_guide_layout1, null);
        ImageView imageView3 = (ImageView) view3.findViewById(R.id.guide_iv);
        imageView3.setImageResource(R.drawable.guide_img2);
        view4 = View.inflate(context, R.layout.activity_guide_layout1, null);
        ImageView imageView4 = (ImageView) view4.findViewById(R.id.guide_iv);
        imageView4.setImageResource(R.drawable.guide_img3);
        // The order of the adds below is the page order, so guide_img is page 0 and guide_img3 is
        // page 3.
        views = new ArrayList<View>();

        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);
        // 初始化Adapter
        vpAdapter = new StartPageAdapter(views, this);
        vp.setAdapter(vpAdapter);
        // This registration is what routes page changes to onPageSelected below.
        vp.addOnPageChangeListener(this);
        // initDot reads views.size(), so it must run after the list is filled.
        initDot();
    }

    /**
     * 为vp添加小圆点
     */
    private void initDot() {
        dots = new ImageView[views.size()];
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);// 设置小占位大小（小圆点宽高）
        // Side margins scale with DensityUtil.getDensity (3 times it, truncated: 2.0 gives 6 px),
        // while top and bottom stay a fixed 3 px.
        layoutParams.setMargins((int)(DensityUtil.getDensity(GuideActivity.this)*3), 3, (int)(DensityUtil.getDensity(GuideActivity.this)*3), 3);// left,top,right,bottom 设置小圆点左右之间的间隔
        for (int i = 0; i < views.size(); i++) {
            dot = new ImageView(this);
            dot.setLayoutParams(layoutParams);
            dots[i] = dot;
            dots[i].setTag(i);
            // Page 0 starts dark because the pager opens on its first page before any selection
            // event arrives.
            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.page_normal_dark);
            }
            else {
                dots[i].setBackgroundResource(R.drawable.page_normal);
            }
            gudie_viewgroup.addView(dots[i]);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == views.size()) {
            gudie_viewgroup.setVisibility(View.GONE);
        }
        else {
            gudie_viewgroup.setVisibility(View.VISIBLE);
        }
        // Passes the selected index straight through; setCurDot relies on page positions and dot
        // indices matching one to one.
        setCurDot(position);
    }

    // 设置当前引导页
    public void setCurDot(int positon) {
        // Exactly one dot turns dark when positon is within 0..dots.length-1: with 4 dots, positon
        // 2 darkens dots[2] and resets 0, 1 and 3. A value outside that range leaves every dot
        // normal, and any exception is printed and swallowed.
        try {
            for (int i = 0; i < dots.length; i++) {
                if (positon == i) {
                    dots[i].setBackgroundResource(R.drawable.page_normal_dark);
                }
                else {
                    dots[i].setBackgroundResource(R.drawable.page_normal);
                }
            }
        }
        catch (Exception e) {
            System.out.println(e);
        }
    }

}
