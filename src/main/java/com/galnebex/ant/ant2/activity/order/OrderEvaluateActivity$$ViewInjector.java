/*
 * Binds the order evaluation screen's views to its fields by resource id and sends back button
 * clicks to the screen's no-argument onClick; inject runs once the layout exists, and reset clears
 * every field it set.
 */
package com.galnebex.ant.ant2.activity.order;

import android.view.View;

import butterknife.ButterKnife;

import com.galnebex.ant.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class OrderEvaluateActivity$$ViewInjector {
  /**
   * Each id is looked up in source through finder; findRequiredView fails with the quoted field
   * description when an id is absent, so all eight ids must exist in the inflated layout.
   */
  public static void inject(ButterKnife.Finder finder, final OrderEvaluateActivity target, Object source) {
    View view;
    // The back button is both stored in mTitleBackIv and given a listener that ignores the clicked
    // view and calls target.onClick().
    view = finder.findRequiredView(source, R.id.title_back_iv, "field 'mTitleBackIv' and method 'onClick'");
    target.mTitleBackIv = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
    target.mTitleNameTv = (android.widget.TextView) finder.findRequiredView(source, R.id.title_name_tv, "field 'mTitleNameTv'");
    view = finder.findRequiredView(source, R.id.title_search_iv, "field 'mTitleSearchIv'");
    target.mTitleSearchIv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.title_name_et, "field 'mTitleNameEt'");
    target.mTitleNameEt = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'mTitleRightTv'");
    target.mTitleRightTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.order_id_tv, "field 'mOrderIdTv'");
    target.mOrderIdTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.order_evaluate_lv, "field 'mOrderEvaluateLv'");
    target.mOrderEvaluateLv = (android.widget.ListView) view;
  }

  /**
   * Only the eight fields are nulled; the back listener stays on the view itself.
   */
  public static void reset(OrderEvaluateActivity target) {
    target.mTitleBackIv = null;
    target.mTitleNameTv = null;
    target.mTitleSearchIv = null;
    target.mTitleNameEt = null;
    target.mTitleRightTv = null;
    target.mTitle = null;
    target.mOrderIdTv = null;
    target.mOrderEvaluateLv = null;
  }
}
