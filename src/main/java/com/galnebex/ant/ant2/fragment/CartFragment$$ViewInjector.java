/*
 * Binds each CartFragment view field to its layout id inside the given source. For the back,
 * select-all, settle and empty-cart buttons it also forwards clicks to the fragment's onClick, and
 * reset clears the same fields. inject must run after the layout is inflated, because every lookup
 * is required.
 */
package com.galnebex.ant.ant2.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnebex.ant.R;
import com.galnebex.ant.ant2.view.PtrClassicFrameLayout2;
import com.galnebex.ant.ant2.view.SlideListView2;

/**
 * ButterKnife.inject finds this class by the CartFragment$$ViewInjector name and calls its static
 * inject; the class holds no state of its own.
 */
public class CartFragment$$ViewInjector {
  /**
   * finder resolves ids inside source, the inflated fragment view. findRequiredView fails with the
   * quoted description rather than returning null, so a layout missing any of these ids makes
   * inject fail instead of leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final CartFragment target, Object source) {
    // view is reused for each lookup, so each setOnClickListener call below attaches to the view
    // that was just cast.
    View view;
    view = finder.findRequiredView(source, R.id.title_back_iv, "field 'mTitleBackIv' and method 'onClick'");
    target.mTitleBackIv = (ImageView) view;
    // Each anonymous listener captures the final target and passes the click to its onClick, where
    // the view id picks the action.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    // Plain field bindings need no listener, so the lookup result is cast and assigned directly.
    target.mTitleNameTv = (TextView) finder.findRequiredView(source, R.id.title_name_tv, "field 'mTitleNameTv'");
    view = finder.findRequiredView(source, R.id.title_search_iv, "field 'mTitleSearchIv'");
    target.mTitleSearchIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title_name_et, "field 'mTitleNameEt'");
    target.mTitleNameEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'mTitleRightTv'");
    target.mTitleRightTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.cart_select_cb, "field 'mCartSelectCb' and method 'onClick'");
    target.mCartSelectCb = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cart_settle_btn, "field 'mCartSettleBtn' and method 'onClick'");
    target.mCartSettleBtn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    target.mCartPriceTv = (TextView) finder.findRequiredView(source, R.id.cart_price_tv, "field 'mCartPriceTv'");
    view = finder.findRequiredView(source, R.id.cart_price_layout, "field 'mCartPriceLayout'");
    target.mCartPriceLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.cart_distri_tv, "field 'mCartDistriTv'");
    target.mCartDistriTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.cart_settle_layout, "field 'mCartSettleLayout'");
    target.mCartSettleLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.cart_product_lv, "field 'mCartProductLv'");
    target.mCartProductLv = (SlideListView2) view;
    view = finder.findRequiredView(source, R.id.carempty_go_btn, "field 'mCaremptyGoBtn' and method 'onClick'");
    target.mCaremptyGoBtn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    target.mCaremptyLayout = (LinearLayout) finder.findRequiredView(source, R.id.carempty_layout, "field 'mCaremptyLayout'");
    // The pull-to-refresh container comes from the market_fm_layout id even though the field is
    // mCartFmLayout, so both cart layouts must define that id.
    view = finder.findRequiredView(source, R.id.market_fm_layout, "field 'mCartFmLayout'");
    target.mCartFmLayout = (PtrClassicFrameLayout2) view;
  }

  /**
   * Nulls every bound field so the fragment no longer refers to its views; the click listeners set
   * in inject stay on the views themselves.
   */
  public static void reset(CartFragment target) {
    target.mTitleBackIv = null;
    target.mTitleNameTv = null;
    target.mTitleSearchIv = null;
    target.mTitleNameEt = null;
    target.mTitleRightTv = null;
    target.mTitle = null;
    target.mCartSelectCb = null;
    target.mCartSettleBtn = null;
    target.mCartPriceTv = null;
    target.mCartPriceLayout = null;
    target.mCartDistriTv = null;
    target.mCartSettleLayout = null;
    target.mCartProductLv = null;
    target.mCaremptyGoBtn = null;
    target.mCaremptyLayout = null;
    target.mCartFmLayout = null;
  }
}
