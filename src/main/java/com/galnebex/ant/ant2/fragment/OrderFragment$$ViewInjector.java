/*
 * Binds the view fields of an OrderFragment to views found by resource id, and clears them again.
 * inject looks up each of twenty ids through the ButterKnife Finder as a required view, casts it
 * to the field's declared type and stores it on the target. reset sets the same twenty fields back
 * to null. Both methods must stay in step with the @InjectView fields in OrderFragment, so every
 * field filled here is also cleared there.
 */
package com.galnebex.ant.ant2.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnebex.ant.R;
import com.galnebex.ant.ant2.view.LazyViewPager;

public class OrderFragment$$ViewInjector {
    /**
     * Source is whatever the Finder searches, here the fragment's inflated root view. The string
     * passed with each id only labels the field in the error that findRequiredView raises when the
     * id is absent, so every layout used with this fragment must contain all twenty ids.
     */
    public static void inject(ButterKnife.Finder finder, final OrderFragment target, Object source) {
        // One local is reused for every lookup, and each value is cast and stored before the next
        // lookup overwrites it.
        View view;
        view = finder.findRequiredView(source, R.id.title_back_iv, "field 'mTitleBackIv'");
        target.mTitleBackIv = (ImageView) view;
        view = finder.findRequiredView(source, R.id.title_name_tv, "field 'mTitleNameTv'");
        target.mTitleNameTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.title_search_iv, "field 'mTitleSearchIv'");
        target.mTitleSearchIv = (ImageView) view;
        view = finder.findRequiredView(source, R.id.title_name_et, "field 'mTitleNameEt'");
        target.mTitleNameEt = (EditText) view;
        view = finder.findRequiredView(source, R.id.title_right_tv, "field 'mTitleRightTv'");
        target.mTitleRightTv = (TextView) view;
        // R.id.title is the whole title bar container, distinct from the title text view bound
        // above.
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.order_unpay_tv, "field 'mOrderUnpayTv'");
        target.mOrderUnpayTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.order_unpay_layout, "field 'mOrderUnpayLayout'");
        target.mOrderUnpayLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.order_deliver_tv, "field 'mOrderDeliverTv'");
        target.mOrderDeliverTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.order_deliver_layout, "field 'mOrderDeliverLayout'");
        target.mOrderDeliverLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.order_consignee_tv, "field 'mOrderConsigneeTv'");
        target.mOrderConsigneeTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.order_consignee_layout, "field 'mOrderConsigneeLayout'");
        target.mOrderConsigneeLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.order_completed_tv, "field 'mOrderCompletedTv'");
        target.mOrderCompletedTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.order_completed_layout, "field 'mOrderCompletedLayout'");
        target.mOrderCompletedLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.order_layout, "field 'mOrderLayout'");
        target.mOrderLayout = (LinearLayout) view;
        // The four underline indicators are held as TextViews, so the layout must declare them as
        // TextView or a subclass, or the cast fails.
        view = finder.findRequiredView(source, R.id.order_unpay_line, "field 'mOrderUnpayLine'");
        target.mOrderUnpayLine = (TextView) view;
        view = finder.findRequiredView(source, R.id.order_deliver_line, "field 'mOrderDeliverLine'");
        target.mOrderDeliverLine = (TextView) view;
        view = finder.findRequiredView(source, R.id.order_consignee_line, "field 'mOrderConsigneeLine'");
        target.mOrderConsigneeLine = (TextView) view;
        view = finder.findRequiredView(source, R.id.order_completed_line, "field 'mOrderCompletedLine'");
        target.mOrderCompletedLine = (TextView) view;
        // The pager is cast to the custom LazyViewPager, so the layout must name that class for
        // this cast to succeed.
        view = finder.findRequiredView(source, R.id.order_viewpager, "field 'mOrderViewpager'");
        target.mOrderViewpager = (LazyViewPager) view;
    }

    /**
     * Drops every view reference so the fragment holds none of the old hierarchy once its view is
     * torn down, and code reading these fields afterward sees null.
     */
    public static void reset(OrderFragment target) {
        target.mTitleBackIv = null;
        target.mTitleNameTv = null;
        target.mTitleSearchIv = null;
        target.mTitleNameEt = null;
        target.mTitleRightTv = null;
        target.mTitle = null;
        target.mOrderUnpayTv = null;
        target.mOrderUnpayLayout = null;
        target.mOrderDeliverTv = null;
        target.mOrderDeliverLayout = null;
        target.mOrderConsigneeTv = null;
        target.mOrderConsigneeLayout = null;
        target.mOrderCompletedTv = null;
        target.mOrderCompletedLayout = null;
        target.mOrderLayout = null;
        target.mOrderUnpayLine = null;
        target.mOrderDeliverLine = null;
        target.mOrderConsigneeLine = null;
        target.mOrderCompletedLine = null;
        target.mOrderViewpager = null;
    }
}
