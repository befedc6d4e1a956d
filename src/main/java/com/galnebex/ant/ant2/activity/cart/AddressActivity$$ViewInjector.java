/*
 * Binds the views of an AddressActivity layout to its fields and sends certain clicks to its
 * onClick method. inject looks up each required view through the Finder and casts it to the
 * field's type. For the back icon, the right-hand title text and the new-address row, it also
 * installs a listener that forwards the click to the target. reset sets every bound field back to
 * null, so it undoes an earlier inject on the same target.
 */
package com.galnebex.ant.ant2.activity.cart;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.galnebex.ant.R;

public class AddressActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.galnebex.ant.ant2.activity.cart.AddressActivity target, Object source) {
    View view;
    // The description string names the field and method this view serves, and ButterKnife uses it
    // in the error it raises when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.title_back_iv, "field 'mTitleBackIv' and method 'onClick'");
    target.mTitleBackIv = (ImageView) view;
    // The listener captures target, which is why that parameter is final; every forwarded click
    // reaches one onClick method, which tells the views apart by id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mTitleNameTv = (TextView) finder.findRequiredView(source, R.id.title_name_tv, "field 'mTitleNameTv'");
    // The search icon and the text field get no listener and are only stored.
    view = finder.findRequiredView(source, R.id.title_search_iv, "field 'mTitleSearchIv'");
    target.mTitleSearchIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title_name_et, "field 'mTitleNameEt'");
    target.mTitleNameEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'mTitleRightTv' and method 'onClick'");
    target.mTitleRightTv = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mTitle = (RelativeLayout) finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.address_new_layout, "field 'mAddressNewLayout' and method 'onClick'");
    target.mAddressNewLayout = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mAddressLv = (ListView) finder.findRequiredView(source, R.id.address_lv, "field 'mAddressLv'");
    view = finder.findRequiredView(source, R.id.address_fm_layout, "field 'mAddressFmLayout'");
    // The pull-to-refresh container that the activity drives for reloading the address list.
    target.mAddressFmLayout = (PtrClassicFrameLayout) view;
  }

  /**
   * Only the field references are cleared; the click listeners set on the views stay in place.
   */
  public static void reset(com.galnebex.ant.ant2.activity.cart.AddressActivity target) {
    target.mTitleBackIv = null;
    target.mTitleNameTv = null;
    target.mTitleSearchIv = null;
    target.mTitleNameEt = null;
    target.mTitleRightTv = null;
    target.mTitle = null;
    target.mAddressNewLayout = null;
    target.mAddressLv = null;
    target.mAddressFmLayout = null;
  }
}
