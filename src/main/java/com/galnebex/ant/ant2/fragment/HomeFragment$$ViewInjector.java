/*
 * Binds HomeFragment's view fields from an inflated layout. inject looks up each id through the
 * Finder and casts the view into its matching field. For five of the six views it also installs a
 * listener that forwards clicks to target.onClick. reset nulls the same six fields so the fragment
 * keeps no view references afterwards. HomeFragment reaches these methods through
 * ButterKnife.inject and ButterKnife.reset.
 */
package com.galnebex.ant.ant2.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galnebex.ant.R;

public class HomeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.galnebex.ant.ant2.fragment.HomeFragment target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and this string names the
    // field and method in that error. A view of the wrong type fails at the cast on the next line
    // instead.
    view = finder.findRequiredView(source, R.id.home_view_pager, "field 'mHomeViewPager' and method 'onClick'");
    target.mHomeViewPager = (com.galnebex.ant.ui.fragment.house.autoscrollviewpager.AutoScrollViewPagerTwo) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.home_back_iv, "field 'mHomeBackIv' and method 'onClick'");
    target.mHomeBackIv = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The dot container is bound as a field only and gets no click listener.
    target.mHomeViewGroup = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.home_view_group, "field 'mHomeViewGroup'");
    view = finder.findRequiredView(source, R.id.fragment_home_market, "field 'mFragmentHomeMarket' and method 'onClick'");
    target.mFragmentHomeMarket = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_home_supermarket, "field 'mFragmentHomeSupermarket' and method 'onClick'");
    target.mFragmentHomeSupermarket = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_home_errand, "field 'mFragmentHomeErrand' and method 'onClick'");
    target.mFragmentHomeErrand = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls every field that inject set. The listeners stay attached to the views themselves.
   */
  public static void reset(com.galnebex.ant.ant2.fragment.HomeFragment target) {
    target.mHomeViewPager = null;
    target.mHomeBackIv = null;
    target.mHomeViewGroup = null;
    target.mFragmentHomeMarket = null;
    target.mFragmentHomeSupermarket = null;
    target.mFragmentHomeErrand = null;
  }
}
