/*
 * Connects CartPopAdapter.ViewHolder to a row view: inject looks up five child views by id and
 * assigns them to the holder's fields, and reset sets the same fields back to null.
 */
package com.galnebex.ant.ant2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnebex.ant.R;

// Generated code from Butter Knife. Do not modify!
public class CartPopAdapter$ViewHolder$$ViewInjector {
  /**
   * Each view is looked up through the Finder, where a missing id is reported with the quoted
   * field name. The result is then cast to the field's type, so a view of another type fails at
   * the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.galnebex.ant.ant2.adapter.CartPopAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_product_name_tv, "field 'mItemProductNameTv'");
    target.mItemProductNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_product_price_tv, "field 'mItemProductPriceTv'");
    target.mItemProductPriceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_product_reduce_iv, "field 'mItemProductReduceIv'");
    target.mItemProductReduceIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.item_product_number_tv, "field 'mItemProductNumberTv'");
    target.mItemProductNumberTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_product_add_iv, "field 'mItemProductAddIv'");
    target.mItemProductAddIv = (ImageView) view;
  }

  /**
   * Clears exactly the five references that inject set, so the holder cannot be used again until
   * inject runs once more.
   */
  public static void reset(com.galnebex.ant.ant2.adapter.CartPopAdapter.ViewHolder target) {
    target.mItemProductNameTv = null;
    target.mItemProductPriceTv = null;
    target.mItemProductReduceIv = null;
    target.mItemProductNumberTv = null;
    target.mItemProductAddIv = null;
  }
}
