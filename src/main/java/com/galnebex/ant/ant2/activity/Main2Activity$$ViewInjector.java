/*
 * Binds sixteen views of a Main2Activity by resource id and clears them again. inject looks up
 * each id in source through the finder, casts the view to the field's declared type and stores it
 * in the target. reset sets every one of those fields back to null.
 */
package com.galnebex.ant.ant2.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnebex.ant.R;

public class Main2Activity$$ViewInjector {
  /**
   * findRequiredView fails when the id is absent from source, and the quoted field name is the
   * label used in that error. Each cast throws ClassCastException if the layout's view is of
   * another type than the field, for example if main_context were not a FrameLayout.
   */
  public static void inject(ButterKnife.Finder finder, final Main2Activity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_context, "field 'mMainContext'");
    target.mMainContext = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.main_home_iv, "field 'mMainHomeIv'");
    target.mMainHomeIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.main_home_tv, "field 'mMainHomeTv'");
    target.mMainHomeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_home_layout, "field 'mMainHomeLayout'");
    target.mMainHomeLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.main_order_iv, "field 'mMainOrderIv'");
    target.mMainOrderIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.main_order_tv, "field 'mMainOrderTv'");
    target.mMainOrderTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_order_layout, "field 'mMainOrderLayout'");
    target.mMainOrderLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.main_shoppingcart_iv, "field 'mMainShoppingcartIv'");
    target.mMainShoppingcartIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.main_shoppingcart_tv, "field 'mMainShoppingcartTv'");
    target.mMainShoppingcartTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_shoppingcart_layout, "field 'mMainShoppingcartLayout'");
    target.mMainShoppingcartLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.main_person_iv, "field 'mMainPersonIv'");
    target.mMainPersonIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.main_person_tv, "field 'mMainPersonTv'");
    target.mMainPersonTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_person_layout, "field 'mMainPersonLayout'");
    target.mMainPersonLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.main_bottom_layout, "field 'mMainBottomLayout'");
    target.mMainBottomLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.main_view, "field 'mMainView'");
    target.mMainView = (RelativeLayout) view;
    // The id main_bottom_tv is stored in the field spelled mMainBottonTv; renaming the field means
    // changing this line and reset together.
    view = finder.findRequiredView(source, R.id.main_bottom_tv, "field 'mMainBottonTv'");
    target.mMainBottonTv = (TextView) view;
  }

  /**
   * Nulls the same sixteen fields that inject fills, so the activity keeps no view references
   * after it runs; a field added to inject needs a matching line here.
   */
  public static void reset(Main2Activity target) {
    target.mMainContext = null;
    target.mMainHomeIv = null;
    target.mMainHomeTv = null;
    target.mMainHomeLayout = null;
    target.mMainOrderIv = null;
    target.mMainOrderTv = null;
    target.mMainOrderLayout = null;
    target.mMainShoppingcartIv = null;
    target.mMainShoppingcartTv = null;
    target.mMainShoppingcartLayout = null;
    target.mMainPersonIv = null;
    target.mMainPersonTv = null;
    target.mMainPersonLayout = null;
    target.mMainBottomLayout = null;
    target.mMainView = null;
    target.mMainBottonTv = null;
  }
}
