/*
 * Binds each view of the add-address layout to its field on an AddressAddActivity and sends clicks
 * on six of those views to the activity's single onClick handler, which tells them apart by view
 * id. inject fills eighteen fields and attaches six listeners. reset nulls the same eighteen
 * fields again. inject needs the layout to be in place already, because every lookup is a required
 * one.
 */
package com.galnebex.ant.ant2.activity.cart;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnebex.ant.R;

public class AddressAddActivity$$ViewInjector {
  /**
   * source is the object the finder searches for views. The quoted text names the field or method
   * that needed the id, so a missing id fails with a message that points at it.
   */
  public static void inject(ButterKnife.Finder finder, final AddressAddActivity target, Object source) {
    // One local is reused for every lookup, and each cast right after it fixes the widget type the
    // field expects.
    View view;
    view = finder.findRequiredView(source, R.id.title_back_iv, "field 'mTitleBackIv' and method 'onClick'");
    target.mTitleBackIv = (ImageView) view;
    // Every listener only forwards the clicked view to target.onClick, so all click behaviour
    // lives in the activity's switch on the view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_name_tv, "field 'mTitleNameTv'");
    target.mTitleNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_search_iv, "field 'mTitleSearchIv'");
    target.mTitleSearchIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title_name_et, "field 'mTitleNameEt'");
    target.mTitleNameEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'mTitleRightTv'");
    target.mTitleRightTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.address_name_et, "field 'mAddressNameEt'");
    target.mAddressNameEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.address_name_layout, "field 'mAddressNameLayout'");
    target.mAddressNameLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.address_phone_et, "field 'mAddressPhoneEt'");
    target.mAddressPhoneEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.address_city_tv, "field 'mAddressCityTv'");
    target.mAddressCityTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.address_province_tv, "field 'mAddressProvinceTv'");
    target.mAddressProvinceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.address_area_tv, "field 'mAddressAreaTv'");
    target.mAddressAreaTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.address_detail_et, "field 'mAddressDetailEt'");
    target.mAddressDetailEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.address_detail_layout, "field 'mAddressDetailLayout'");
    target.mAddressDetailLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.address_cb, "field 'mAddressCb'");
    target.mAddressCb = (CheckBox) view;
    // The save button is both stored in a field and given a listener, because the activity reads
    // it as a field and also reacts to its clicks.
    view = finder.findRequiredView(source, R.id.address_save_btn, "field 'mAddressSaveBtn' and method 'onClick'");
    target.mAddressSaveBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.address_detail_iv, "field 'mAddressDetailIv' and method 'onClick'");
    target.mAddressDetailIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.address_Street_tv, "field 'mAddressStreetTv'");
    target.mAddressStreetTv = (TextView) view;
    // The street row is the only layout that both keeps a field and takes clicks.
    view = finder.findRequiredView(source, R.id.address_Street_layout, "field 'mAddressStreetLayout' and method 'onClick'");
    target.mAddressStreetLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    // The city and area rows get a click listener but no field, since the activity never refers to
    // them directly.
    view = finder.findRequiredView(source, R.id.address_city_layout, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.address_area_layout, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears every field inject set so the target no longer holds the views. The click-only city and
   * area rows have no field to clear, and the listeners stay attached to their views.
   */
  public static void reset(AddressAddActivity target) {
    target.mTitleBackIv = null;
    target.mTitleNameTv = null;
    target.mTitleSearchIv = null;
    target.mTitleNameEt = null;
    target.mTitleRightTv = null;
    target.mAddressNameEt = null;
    target.mAddressNameLayout = null;
    target.mAddressPhoneEt = null;
    target.mAddressCityTv = null;
    target.mAddressProvinceTv = null;
    target.mAddressAreaTv = null;
    target.mAddressDetailEt = null;
    target.mAddressDetailLayout = null;
    target.mAddressCb = null;
    target.mAddressSaveBtn = null;
    target.mAddressDetailIv = null;
    target.mAddressStreetTv = null;
    target.mAddressStreetLayout = null;
  }
}
