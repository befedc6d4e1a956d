/*
 * Binds the activity's bar views to its fields and clears them again. inject looks up each view in
 * the given source by resource id and casts it to the field's widget type, and reset sets those
 * same fields back to null. The two methods must stay in step when a field is added or removed.
 */
package com.galnebex.ant.ant2.activity.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnebex.ant.R;

public class GoodInfoActivity$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field description when an id is absent from the source,
   * so every id here must exist in the inflated layout before inject runs. A view of another
   * widget type fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.galnebex.ant.ant2.activity.home.GoodInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_info_lv, "field 'mProductInfoLv'");
    target.mProductInfoLv = (ListView) view;
    view = finder.findRequiredView(source, R.id.market_cart_iv, "field 'mMarketCartIv'");
    target.mMarketCartIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.market_total_tv, "field 'mMarketTotalTv'");
    target.mMarketTotalTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.market_settle_btn, "field 'mMarketSettleBtn'");
    target.mMarketSettleBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.market_settle_layout, "field 'mMarketSettleLayout'");
    target.mMarketSettleLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.market_total_line, "field 'mMarketTotalLine'");
    target.mMarketTotalLine = (TextView) view;
    view = finder.findRequiredView(source, R.id.market_cart_tv, "field 'mMarketCartTv'");
    target.mMarketCartTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.home_back_iv2, "field 'mHomeBackIv2'");
    target.mHomeBackIv2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.home_collect_iv, "field 'mHomeCollectIv'");
    target.mHomeCollectIv = (ImageView) view;
  }

  /**
   * Drops every reference that inject set, in the same order, so the target no longer holds the
   * views.
   */
  public static void reset(com.galnebex.ant.ant2.activity.home.GoodInfoActivity target) {
    target.mProductInfoLv = null;
    target.mMarketCartIv = null;
    target.mMarketTotalTv = null;
    target.mMarketSettleBtn = null;
    target.mMarketSettleLayout = null;
    target.mMarketTotalLine = null;
    target.mMarketCartTv = null;
    target.mHomeBackIv2 = null;
    target.mHomeCollectIv = null;
  }
}
