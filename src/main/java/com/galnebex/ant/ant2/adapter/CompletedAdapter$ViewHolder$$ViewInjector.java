/*
 * Wires the nine views of a completed-order row to the fields of CompletedAdapter.ViewHolder, and
 * unwires them again. inject looks up each id in source through the ButterKnife finder, casts the
 * view to the field's type and assigns it. reset sets every one of those fields back to null, so
 * the holder no longer keeps the views. The quoted strings name the field in the error the finder
 * raises when a required id is missing from the layout.
 */
package com.galnebex.ant.ant2.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnebex.ant.R;

public class CompletedAdapter$ViewHolder$$ViewInjector {
  /**
   * Each id must exist in source and match the cast type, or the lookup or the cast fails and
   * injection stops at that field.
   */
  public static void inject(ButterKnife.Finder finder, final com.galnebex.ant.ant2.adapter.CompletedAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_order_id_tv, "field 'mOrderOrderIdTv'");
    target.mOrderOrderIdTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_time_tv, "field 'mOrderTimeTv'");
    target.mOrderTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_effective_time_tv, "field 'mOrderEffectiveTimeTv'");
    target.mOrderEffectiveTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_content_layout, "field 'mOrderContentLayout'");
    target.mOrderContentLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.order_ordertotal__, "field 'mOrderOrdertotal'");
    target.mOrderOrdertotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_total_tv, "field 'mOrderTotalTv'");
    target.mOrderTotalTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_gopay_tv, "field 'mOrderGopayTv'");
    target.mOrderGopayTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_cancelpay_tv, "field 'mOrderCancelpayTv'");
    target.mOrderCancelpayTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_xianxia_tv, "field 'mOrderXianxiaTv'");
    target.mOrderXianxiaTv = (TextView) view;
  }

  /**
   * Clears the same nine fields that inject assigns; using the holder after this and before
   * another inject gives null views.
   */
  public static void reset(com.galnebex.ant.ant2.adapter.CompletedAdapter.ViewHolder target) {
    target.mOrderOrderIdTv = null;
    target.mOrderTimeTv = null;
    target.mOrderEffectiveTimeTv = null;
    target.mOrderContentLayout = null;
    target.mOrderOrdertotal = null;
    target.mOrderTotalTv = null;
    target.mOrderGopayTv = null;
    target.mOrderCancelpayTv = null;
    target.mOrderXianxiaTv = null;
  }
}
