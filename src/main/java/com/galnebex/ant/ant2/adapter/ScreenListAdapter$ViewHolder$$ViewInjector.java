/*
 * Sets ScreenListAdapter.ViewHolder's only field, mScreenTv, to the screen_tv view inside source,
 * failing if that id is missing. reset nulls the field again.
 */
package com.galnebex.ant.ant2.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galnebex.ant.R;

public class ScreenListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ScreenListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.screen_tv, "field 'mScreenTv'");
    target.mScreenTv = (android.widget.TextView) view;
  }

  public static void reset(ScreenListAdapter.ViewHolder target) {
    target.mScreenTv = null;
  }
}
