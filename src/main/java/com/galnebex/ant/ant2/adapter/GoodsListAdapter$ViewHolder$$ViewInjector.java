/*
 * Binds and releases the seven view fields of GoodsListAdapter.ViewHolder by resource id for
 * ButterKnife. inject looks up each view in the row through the finder, casts it and stores it on
 * the holder. reset clears the same fields to null.
 */
package com.galnebex.ant.ant2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnebex.ant.R;

public class GoodsListAdapter$ViewHolder$$ViewInjector {
  /**
   * Each id must exist in the row layout, because findRequiredView reports the quoted field
   * description when a view is missing. A view of another class fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final GoodsListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_product_icon_iv, "field 'mItemProductIconIv'");
    target.mItemProductIconIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.item_product_name_tv, "field 'mItemProductNameTv'");
    target.mItemProductNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_product_price_tv, "field 'mItemProductPriceTv'");
    target.mItemProductPriceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_product_comment_tv, "field 'mItemProductCommentTv'");
    target.mItemProductCommentTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_product_turnover_tv, "field 'mItemProductTurnoverTv'");
    target.mItemProductTurnoverTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_info_add_tv, "field 'mInfoAddTv'");
    target.mInfoAddTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_info_add_layout, "field 'mInfoAddLayout'");
    target.mInfoAddLayout = (LinearLayout) view;
  }

  /**
   * Nulls exactly the fields that inject set, so the holder stops referring to the row's views.
   */
  public static void reset(GoodsListAdapter.ViewHolder target) {
    target.mItemProductIconIv = null;
    target.mItemProductNameTv = null;
    target.mItemProductPriceTv = null;
    target.mItemProductCommentTv = null;
    target.mItemProductTurnoverTv = null;
    target.mInfoAddTv = null;
    target.mInfoAddLayout = null;
  }
}
