/*
 * Binds the title text, evaluation text and title container of EvaluateAdapter.ViewHolder through
 * required ButterKnife lookups, casting each found view to its field's type; reset nulls the same
 * three fields.
 */
package com.galnebex.ant.ant2.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnebex.ant.R;

public class EvaluateAdapter$ViewHolder$$ViewInjector {
  /**
   * Each of the three ids must be present in the item_evaluate layout that the holder wraps.
   */
  public static void inject(ButterKnife.Finder finder, final EvaluateAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_title_tv, "field 'mOrderTitleTv'");
    target.mOrderTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_evaluate_tv, "field 'mOrderEvaluateTv'");
    target.mOrderEvaluateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_title_layout, "field 'mOrderTitleLayout'");
    target.mOrderTitleLayout = (LinearLayout) view;
  }

  public static void reset(EvaluateAdapter.ViewHolder target) {
    target.mOrderTitleTv = null;
    target.mOrderEvaluateTv = null;
    target.mOrderTitleLayout = null;
  }
}
