/*
 * Binds the two module image views of a ModulesActivity and makes each forward its clicks to
 * target.onClick. reset only nulls the two fields and leaves the listeners on the views.
 */
package com.galnebex.ant.ant2.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.galnebex.ant.R;

public class ModulesActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ModulesActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.modules_zhiye_iv, "field 'mModulesZhiyeIv' and method 'onClick'");
    target.mModulesZhiyeIv = (ImageView) view;
    // The anonymous listener holds the final target, so clicks reach the activity's onClick(View)
    // with the tapped view.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.modules_peisong_iv, "field 'mModulesPeisongIv' and method 'onClick'");
    target.mModulesPeisongIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(ModulesActivity target) {
    target.mModulesZhiyeIv = null;
    target.mModulesPeisongIv = null;
  }
}
