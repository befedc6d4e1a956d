/*
 * Binds and releases the six view fields of GoodsSearchAdapter.ViewHolder by resource id for
 * ButterKnife. inject looks up each view in the row and casts it onto the holder. reset clears
 * those fields again.
 */
package com.galnebex.ant.ant2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnebex.ant.R;

public class GoodsSearchAdapter$ViewHolder$$ViewInjector {
  /**
   * Every id must be present in the inflated row, because findRequiredView reports the quoted
   * field name when one is absent. A view of the wrong class fails at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final GoodsSearchAdapter.ViewHolder target, Object source) {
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
    // The product_info_add_tv view lands in the holder's mItemProductInfoAddTv field.
    view = finder.findRequiredView(source, R.id.product_info_add_tv, "field 'mItemProductInfoAddTv'");
    target.mItemProductInfoAddTv = (TextView) view;
  }

  /**
   * Clears the same six fields that inject assigned.
   */
  public static void reset(GoodsSearchAdapter.ViewHolder target) {
    target.mItemProductIconIv = null;
    target.mItemProductNameTv = null;
    target.mItemProductPriceTv = null;
    target.mItemProductCommentTv = null;
    target.mItemProductTurnoverTv = null;
    target.mItemProductInfoAddTv = null;
  }
}
