/*
 * Binds the single pop_synth_tv text view of a SysthPopAdapter row holder to mPopSynthTv, and sets
 * that field back to null in reset.
 */
package com.galnebex.ant.ant2.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnebex.ant.R;

public class SysthPopAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SysthPopAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pop_synth_tv, "field 'mPopSynthTv'");
    target.mPopSynthTv = (TextView) view;
  }

  public static void reset(SysthPopAdapter.ViewHolder target) {
    target.mPopSynthTv = null;
  }
}
