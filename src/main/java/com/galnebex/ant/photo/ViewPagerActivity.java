/*
 * Shows a full-screen, swipeable gallery of images whose addresses arrive as one comma-separated
 * "imgUrl" intent extra, opening on the page named by the 1-based "number" extra. onCreate splits
 * the addresses, builds the shared static ImageOptions and installs SamplePagerAdapter only when
 * at least one address exists. The adapter builds one PhotoView per page and loads it through
 * xUtils, adding Ip.ANT2_IP in front of relative paths. initTool sets the fullscreen window flag
 * and initView makes the status bar tint transparent.
 */
package com.galnebex.ant.photo;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galnebex.ant.BaseFragmentActivity2;
import com.galnebex.ant.R;
import com.galnebex.ant.common.help.Ip;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ViewPagerActivity extends BaseFragmentActivity2 {

    private ViewPager mViewPager;
    private String[] imgUrl;
    private int number;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        // A missing or empty extra leaves imgUrl null, so the adapter below is never set and the
        // pager stays blank.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("imgUrl"))) {
            imgUrl = getIntent().getStringExtra("imgUrl").split(",");
        }
        imageOptions = new ImageOptions.Builder()
                .setCrop(false)
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setPlaceholderScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.drawable.default_main_lunbo)
                .setFailureDrawableId(R.drawable.default_main_lunbo)
                .build();
        // The extra must hold an integer string, since Integer.valueOf throws on null or
        // non-numeric text. The value is 1-based: "3" opens item 2.
        number = Integer.valueOf(getIntent().getStringExtra("number")) - 1;
        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        // This guard keeps getCount from reading a null array.
        if (imgUrl != null && imgUrl.length > 0) {
            mViewPager.setAdapter(new SamplePagerAdapter());
            mViewPager.setCurrentItem(number);
        }
        findViewById(R.id.house_info_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initTool(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initView() {

        if (null != tintManager) {
            tintManager.setStatusBarTintResource(R.color.transparent);//通知栏所需颜色
        }
    }

    /**
     * Static, so every instance shares it, and each onCreate rebuilds it before any page binds.
     * FIT_CENTER without crop shows the whole image, and the same drawable covers both loading and
     * failure.
     */
    static ImageOptions imageOptions;

    class SamplePagerAdapter extends PagerAdapter {

        private int[] sDrawables = {R.drawable.default_gifts_item, R.drawable.default_gifts_item,
                R.drawable.default_gifts_item, R.drawable.default_gifts_item,
                R.drawable.default_gifts_item, R.drawable.default_gifts_item
        };

        @Override
        public int getCount() {
            // One page per split entry. String.split drops trailing empty strings, so
            // "a.jpg,b.jpg," gives 2 pages.
            return imgUrl.length;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Absolute addresses, including "https", load as given. Others such as "/up/a.jpg"
            // become Ip.ANT2_IP + "/up/a.jpg".
            if (imgUrl[position].startsWith("http")) {
                x.image().bind(photoView, imgUrl[position], imageOptions);
            } else {
                x.image().bind(photoView, Ip.ANT2_IP + imgUrl[position], imageOptions);
            }

            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams.WRAP_CONTENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the view itself, as instantiateItem returns it, so removing it
            // here undoes the addView there.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
