/*
 * Binds the views of RunActivity's layout to its fields and wires click handling. inject looks up
 * each view by id through the supplied finder, casts it to the field's type and stores it on the
 * target. The back icon, the right-hand title text and the service row also get a listener that
 * forwards the clicked view to target.onClick, which switches on the view id. reset clears the
 * same eight fields.
 */
package com.galnebex.ant.ant2.activity.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnebex.ant.R;

public class RunActivity$$ViewInjector {
  /**
   * findRequiredView throws when the id is absent from source, and its third argument names the
   * field and method in that error, so the layout must contain every id requested here.
   */
  public static void inject(ButterKnife.Finder finder, final RunActivity target, Object source) {
    // One local is reused for every lookup; each view is stored on its field before the next
    // lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.title_back_iv, "field 'mTitleBackIv' and method 'onClick'");
    target.mTitleBackIv = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_name_tv, "field 'mTitleNameTv'");
    target.mTitleNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_search_iv, "field 'mTitleSearchIv'");
    target.mTitleSearchIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title_name_et, "field 'mTitleNameEt'");
    target.mTitleNameEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'mTitleRightTv' and method 'onClick'");
    target.mTitleRightTv = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.run_service_layout, "field 'mRunServiceLayout' and method 'onClick'");
    target.mRunServiceLayout = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.run_lv, "field 'mRunLv'");
    target.mRunLv = (ListView) view;
  }

  /**
   * Sets every field bound in inject back to null, so the activity stops holding its views after
   * unbinding; touching a view field after this throws NullPointerException.
   */
  public static void reset(RunActivity target) {
    target.mTitleBackIv = null;
    target.mTitleNameTv = null;
    target.mTitleSearchIv = null;
    target.mTitleNameEt = null;
    target.mTitleRightTv = null;
    target.mTitle = null;
    target.mRunServiceLayout = null;
    target.mRunLv = null;
  }
}
