/*
 * Binds ShowPictureActivity's pager and page indicator from the layout by id, casting each to its
 * field type; reset nulls both fields. Both lookups are required, so the layout must contain the
 * two views.
 */
package com.galnebex.ant.ant2.activity.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnebex.ant.R;
import com.galnebex.ant.photo.HackyViewPager;

public class ShowPictureActivity$$ViewInjector {

    public static void inject(final ButterKnife.Finder finder, final ShowPictureActivity target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.view_pager, "field 'mHackyViewPager'");
        target.mHackyViewPager = (HackyViewPager) view;


        view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
        target.mIndicator = (TextView) view;

    }

    public static void reset(ShowPictureActivity target) {

        target.mHackyViewPager = null;

        target.mIndicator = null;

    }

}
