/*
 * Looks up the icon and title views of a ScreenPopAdapter row by id and stores them in the
 * holder's fields, and reset nulls both fields again.
 */
package com.galnebex.ant.ant2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnebex.ant.R;

public class ScreenPopAdapter$ViewHolder$$ViewInjector {
  /**
   * A view missing from source makes findRequiredView fail, and the quoted field name is used only
   * to describe that failure.
   */
  public static void inject(ButterKnife.Finder finder, final ScreenPopAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_screen_icon_iv, "field 'mItemScreenIconIv'");
    target.mItemScreenIconIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.item_screen_title_tv, "field 'mItemScreenTitleTv'");
    target.mItemScreenTitleTv = (TextView) view;
  }

  public static void reset(ScreenPopAdapter.ViewHolder target) {
    target.mItemScreenIconIv = null;
    target.mItemScreenTitleTv = null;
  }
}
