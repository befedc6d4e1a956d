/*
 * Binds the views of AddressEditActivity's layout to its fields and routes its clicks. inject
 * looks up each view by resource id through the ButterKnife Finder, casts it to the field's widget
 * type and stores it on the activity. For six of the views it also installs a listener that
 * forwards the click to the activity's single onClick, which switches on the view id. reset later
 * nulls the same eighteen fields, so the activity no longer holds its views.
 */
package com.galnebex.ant.ant2.activity.cart;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnebex.ant.R;

public class AddressEditActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so an id absent from the layout makes binding fail instead
   * of leaving a null field. The quoted text names the field and method, and is what the finder
   * reports on that failure. source is the object the Finder searches; for an activity that is
   * usually the activity itself.
   */
  public static void inject(final ButterKnife.Finder finder, final AddressEditActivity target, Object source) {
    View view;
    // The local view is reused so that one lookup serves both the field assignment and the
    // listener registration that follows.
    view = finder.findRequiredView(source, R.id.title_back_iv, "field 'mTitleBackIv' and method 'onClick'");
    target.mTitleBackIv = (ImageView) view;
    // Each listener is an anonymous class that captures the final target, so clicks reach
    // whichever activity instance was bound.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // Every bound click goes to the same method, so AddressEditActivity.onClick must tell
          // the sources apart by view.getId().
          target.onClick(p0);
        }
      });
    target.mTitleNameTv = (TextView) finder.findRequiredView(source, R.id.title_name_tv, "field 'mTitleNameTv'");
    view = finder.findRequiredView(source, R.id.title_search_iv, "field 'mTitleSearchIv'");
    target.mTitleSearchIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.address_name_et, "field 'mAddressNameEt'");
    target.mAddressNameEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.address_phone_et, "field 'mAddressPhoneEt'");
    target.mAddressPhoneEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.address_city_tv, "field 'mAddressCityTv'");
    target.mAddressCityTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.address_city_layout, "field 'mAddressCityLayout' and method 'onClick'");
    target.mAddressCityLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Views with no click handler are cast and assigned in one step, with no need for the local
    // view.
    target.mAddressAreaTv = (TextView) finder.findRequiredView(source, R.id.address_area_tv, "field 'mAddressAreaTv'");
    view = finder.findRequiredView(source, R.id.address_Street_layout, "field 'mAddressStreetLayout' and method 'onClick'");
    target.mAddressStreetLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mAddressStreetTv = (TextView) finder.findRequiredView(source, R.id.address_Street_tv, "field 'mAddressStreetTv'");
    // The area row is bound after the street rows, but binding order has no effect because each id
    // is looked up on its own.
    view = finder.findRequiredView(source, R.id.address_area_layout, "field 'mAddressAreaLayout' and method 'onClick'");
    target.mAddressAreaLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.address_detail_iv, "field 'mAddressDetailIv' and method 'onClick'");
    target.mAddressDetailIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mAddressDetailEt = (EditText) finder.findRequiredView(source, R.id.address_detail_et, "field 'mAddressDetailEt'");
    view = finder.findRequiredView(source, R.id.address_detail_layout, "field 'mAddressDetailLayout'");
    target.mAddressDetailLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.address_cb, "field 'mAddressCb'");
    target.mAddressCb = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.address_save_btn, "field 'mAddressSaveBtn' and method 'onClick'");
    target.mAddressSaveBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // This container is the anchor the activity passes to showAtLocation for all of its bottom
    // popups.
    target.mAddressAddMian = (LinearLayout) finder.findRequiredView(source, R.id.address_add_mian, "field 'mAddressAddMian'");
    view = finder.findRequiredView(source, R.id.address_province_tv, "field 'mAddressProvinceTv'");
    target.mAddressProvinceTv = (TextView) view;
  }

  /**
   * Clears exactly the eighteen fields that inject set, and the listeners it installed are left on
   * the views. Calling it before inject only assigns nulls.
   */
  public static void reset(AddressEditActivity target) {
    target.mTitleBackIv = null;
    target.mTitleNameTv = null;
    target.mTitleSearchIv = null;
    target.mAddressNameEt = null;
    target.mAddressPhoneEt = null;
    target.mAddressCityTv = null;
    target.mAddressCityLayout = null;
    target.mAddressAreaTv = null;
    target.mAddressStreetLayout = null;
    target.mAddressStreetTv = null;
    target.mAddressAreaLayout = null;
    target.mAddressDetailIv = null;
    target.mAddressDetailEt = null;
    target.mAddressDetailLayout = null;
    target.mAddressCb = null;
    target.mAddressSaveBtn = null;
    target.mAddressAddMian = null;
    target.mAddressProvinceTv = null;
  }
}
