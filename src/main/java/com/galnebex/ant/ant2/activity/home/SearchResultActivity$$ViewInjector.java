/*
 * Wires SearchResultActivity to its layout. inject looks up each view by resource id, casts it to
 * the field's declared type and stores it on the activity. It also attaches click listeners that
 * forward the back icon and the right-hand title text to the activity's onClick. reset nulls the
 * same twelve fields.
 */
package com.galnebex.ant.ant2.activity.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.roamer.slidelistview.SlideListView;
import com.galnebex.ant.R;

public class SearchResultActivity$$ViewInjector {

    /**
     * Every lookup uses findRequiredView, which fails with a message naming the quoted field when
     * the id is absent from the searched layout. The layout and this list must therefore stay in
     * step, and inject can only run after the layout is in place.
     */
    public static void inject(final ButterKnife.Finder finder, final SearchResultActivity target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.title_back_iv, "field 'mTitleBackIv' and method 'onClick'");
        target.mTitleBackIv = (ImageView) view;
        // The anonymous listener captures target and passes the clicked view on, so onClick tells
        // the two buttons apart by view id.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(android.view.View p) {
                        target.onClick(p);
                    }
                }
        );


        view = finder.findRequiredView(source, R.id.title_name_tv, "field 'mTitleNameTv'");
        target.mTitleNameTv = (TextView) view;


        view = finder.findRequiredView(source, R.id.title_search_iv, "field 'mTitleSearchIv'");
        target.mTitleSearchIv = (ImageView) view;


        view = finder.findRequiredView(source, R.id.title_name_et, "field 'mTitleNameEt'");
        target.mTitleNameEt = (EditText) view;


        view = finder.findRequiredView(source, R.id.title_right_tv, "field 'mTitleRightTv' and method 'onClick'");
        target.mTitleRightTv = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(android.view.View p) {
                        target.onClick(p);
                    }
                }
        );


        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = (RelativeLayout) view;


        view = finder.findRequiredView(source, R.id.person_msg_lv, "field 'mPersonMsgLv'");
        // Each cast must match the widget class declared in the layout; a different widget type
        // there makes injection throw ClassCastException.
        target.mPersonMsgLv = (SlideListView) view;


        view = finder.findRequiredView(source, R.id.person_fm_layout, "field 'mPersonFmLayout'");
        target.mPersonFmLayout = (PtrClassicFrameLayout) view;


        view = finder.findRequiredView(source, R.id.person_fm2_layout, "field 'mPersonFm2Layout'");
        target.mPersonFm2Layout = (PtrClassicFrameLayout) view;


        view = finder.findRequiredView(source, R.id.hint_msg_tv1, "field 'mHintMsgTv1'");
        target.mHintMsgTv1 = (TextView) view;


        view = finder.findRequiredView(source, R.id.person_msg_null_layout, "field 'mPersonMsgNullLayout'");
        target.mPersonMsgNullLayout = (LinearLayout) view;


        view = finder.findRequiredView(source, R.id.person_msg_lv2, "field 'mPersonMsgLv2'");
        target.mPersonMsgLv2 = (ListView) view;

    }

    /**
     * Drops every view reference held by the activity. The click listeners set in inject stay
     * attached to the views themselves.
     */
    public static void reset(SearchResultActivity target) {

        target.mTitleBackIv = null;
        target.mTitleNameTv = null;

        target.mTitleSearchIv = null;

        target.mTitleNameEt = null;

        target.mTitleRightTv = null;

        target.mTitle = null;

        target.mPersonMsgLv = null;

        target.mPersonFmLayout = null;

        target.mPersonFm2Layout = null;

        target.mHintMsgTv1 = null;

        target.mPersonMsgNullLayout = null;

        target.mPersonMsgLv2 = null;

    }

}
