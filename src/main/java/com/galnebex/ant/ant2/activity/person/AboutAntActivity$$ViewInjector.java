/*
 * Binds the about screen's views to its fields by resource id and routes back button clicks to the
 * no-argument onClick; reset clears the seven fields inject set.
 */
package com.galnebex.ant.ant2.activity.person;

import android.view.View;

import butterknife.ButterKnife;

import com.galnebex.ant.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class AboutAntActivity$$ViewInjector {
  /**
   * Each lookup fails with the quoted description when its id is absent from source, so the layout
   * must contain all seven ids, including about_version_tv.
   */
  public static void inject(ButterKnife.Finder finder, final AboutAntActivity target, Object source) {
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
    view = finder.findRequiredView(source, R.id.about_version_tv, "field 'mAboutVersionTv'");
    target.mAboutVersionTv = (android.widget.TextView) view;
  }

  /**
   * Only fields are nulled; the listener stays on the view.
   */
  public static void reset(AboutAntActivity target) {
    target.mTitleBackIv = null;
    target.mTitleNameTv = null;
    target.mTitleSearchIv = null;
    target.mTitleNameEt = null;
    target.mTitleRightTv = null;
    target.mTitle = null;
    target.mAboutVersionTv = null;
  }
}
