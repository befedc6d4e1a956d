/*
 * Displays a full-screen gallery of images that the user swipes through. The image addresses
 * arrive as one comma-separated intent extra, along with a starting index. initView splits the
 * addresses, sets a pager adapter only when at least one exists, and keeps a text indicator in
 * step with the selected page. SamplePagerAdapter creates a PhotoView for each page and has xUtils
 * load the image into it, using shared fit-center options and a default drawable for loading and
 * failure.
 */
package com.galnebex.ant.ant2.activity.home;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.photo.HackyViewPager;
import com.galnebex.ant.photo.PhotoView;
import com.galnebex.ant.common.help.Ip;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ShowPictureActivity extends BaseFragmentActivity {

    @InjectView(R.id.view_pager)
    HackyViewPager mHackyViewPager;
    @InjectView(R.id.indicator)
    TextView mIndicator;
    /**
     * Image addresses in page order. The array stays null when the extra is missing or empty, and
     * then no adapter is set.
     */
    private String[] mImgUrl;
    /**
     * Page to open first, taken from ImagePosition and 0 by default.
     */
    private int pagerPosition;
    ImageOptions imageOptions;

    @Override
    protected void initTool(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.pop_picture);
        ButterKnife.inject(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("ImageUrl"))) {
            mImgUrl = getIntent().getStringExtra("ImageUrl").split(",");
        }
        pagerPosition = getIntent().getIntExtra("ImagePosition", 0);
        // Shared by every page: images are fitted whole rather than cropped, and one drawable
        // stands in while loading and after a failure.
        imageOptions = new ImageOptions.Builder()
                .setCrop(false)
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setPlaceholderScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.drawable.default_main_lunbo)
                .setFailureDrawableId(R.drawable.default_main_lunbo)
                .build();

        if (mImgUrl != null && mImgUrl.length > 0) {
            mHackyViewPager.setAdapter(new SamplePagerAdapter());
        }

        if (mHackyViewPager != null) {
            if (mHackyViewPager.getAdapter() != null) {
                // The indicator starts at page 1 of the adapter count; with three addresses the
                // format arguments are 1 and 3.
                CharSequence text = getString(R.string.viewpager_indicator, 1, mHackyViewPager.getAdapter().getCount());
                mIndicator.setText(text);
            }
            findViewById(R.id.house_info_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowPictureActivity.this.finish();
                }
            });
            // Registered before setCurrentItem, so that opening on a page other than 0 updates the
            // indicator through onPageSelected.
            mHackyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int arg0) {
                    // arg0 is zero-based, so selecting index 2 of three pages formats 3 and 3.
                    CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mHackyViewPager
                            .getAdapter().getCount());
                    mIndicator.setText(text);

                }
            });
            mHackyViewPager.setCurrentItem(pagerPosition);
        }
    }


    /**
     * Reads the enclosing activity's mImgUrl, which is why it is set only once that array is
     * non-empty.
     */
    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImgUrl.length;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Builds a new view for each page. destroyItem removes it from the container, and
            // isViewFromObject relies on instantiateItem returning the view itself as the page
            // key.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Relative upload paths are served from the image host
            if (mImgUrl[position].startsWith("/upload")) {
                x.image().bind(photoView, Ip.ANT2_IP + mImgUrl[position], imageOptions);

            } else {
                x.image().bind(photoView, mImgUrl[position], imageOptions);

            }
            container.addView(photoView, ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams.WRAP_CONTENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
