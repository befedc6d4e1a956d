/*
 * Binds the four views of a confirm row to ConfirmAdapter.ViewHolder, and clears them. inject
 * finds each id in source through the ButterKnife finder, casts it and stores it in the matching
 * field; reset sets all four back to null.
 */
package com.galnebex.ant.ant2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnebex.ant.R;

public class ConfirmAdapter$ViewHolder$$ViewInjector {
  /**
   * A missing id makes the finder fail with a message that names the quoted field.
   */
  public static void inject(ButterKnife.Finder finder, final com.galnebex.ant.ant2.adapter.ConfirmAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_confirm_icon_iv, "field 'mItemConfirmIconIv'");
    target.mItemConfirmIconIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.item_confirm_name_tv, "field 'mItemConfirmNameTv'");
    target.mItemConfirmNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_confirm_price_tv, "field 'mItemConfirmPriceTv'");
    target.mItemConfirmPriceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_confirm_number_tv, "field 'mItemConfirmNumberTv'");
    target.mItemConfirmNumberTv = (TextView) view;
  }

  /**
   * After this, the holder's views stay null until inject runs again.
   */
  public static void reset(com.galnebex.ant.ant2.adapter.ConfirmAdapter.ViewHolder target) {
    target.mItemConfirmIconIv = null;
    target.mItemConfirmNameTv = null;
    target.mItemConfirmPriceTv = null;
    target.mItemConfirmNumberTv = null;
  }
}
