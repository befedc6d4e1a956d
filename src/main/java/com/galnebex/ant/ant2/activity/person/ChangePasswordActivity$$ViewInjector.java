/*
 * Binds the views of ChangePasswordActivity's layout to its fields and sends clicks from five of
 * them to its single onClick method. inject looks up each view by id in source through the
 * ButterKnife finder, casts it to the field's type and stores it on target. reset sets all of
 * those fields back to null. inject must run once the layout is in place. findRequiredView fails
 * with a message naming the field, and the method where one is wired, if a view is missing.
 */
package com.galnebex.ant.ant2.activity.person;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnebex.ant.R;

public class ChangePasswordActivity$$ViewInjector {
  /**
   * Each listener captures the final target so the anonymous class can call target.onClick. It
   * passes the clicked view through unchanged, so onClick can tell the five sources apart by id.
   * The local view is reused for lookups that need both a field and a listener.
   */
  public static void inject(ButterKnife.Finder finder, final ChangePasswordActivity target, Object source) {
    View view;
    // The back icon is bound to a field and also given a click listener that forwards to onClick.
    view = finder.findRequiredView(source, R.id.title_back_iv, "field 'mTitleBackIv' and method 'onClick'");
    target.mTitleBackIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Views that only need a field are cast straight from the lookup, with no listener attached.
    target.mTitleNameTv = (TextView) finder.findRequiredView(source, R.id.title_name_tv, "field 'mTitleNameTv'");
    view = finder.findRequiredView(source, R.id.title_search_iv, "field 'mTitleSearchIv'");
    target.mTitleSearchIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title_name_et, "field 'mTitleNameEt'");
    target.mTitleNameEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'mTitleRightTv'");
    target.mTitleRightTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.modify_old_pass_tv, "field 'mModifyOldPassTv'");
    target.mModifyOldPassTv = (TextView) view;
    // The three eye icons and the save button get the same forwarding listener. All of them end in
    // the one onClick method, which tells them apart by id.
    view = finder.findRequiredView(source, R.id.modify_old_password_show_iv, "field 'mModifyOldPasswordShowIv' and method 'onClick'");
    target.mModifyOldPasswordShowIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mModifyOldPassEt = (EditText) finder.findRequiredView(source, R.id.modify_old_pass_et, "field 'mModifyOldPassEt'");
    view = finder.findRequiredView(source, R.id.modify_new_pass_tv, "field 'mModifyNewPassTv'");
    target.mModifyNewPassTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.modify_new_password_show_iv, "field 'mModifyNewPasswordShowIv' and method 'onClick'");
    target.mModifyNewPasswordShowIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mModifyNewPassEt = (EditText) finder.findRequiredView(source, R.id.modify_new_pass_et, "field 'mModifyNewPassEt'");
    view = finder.findRequiredView(source, R.id.modify_confirm_pass_tv, "field 'mModifyConfirmPassTv'");
    target.mModifyConfirmPassTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.modify_confirm_password_show_iv, "field 'mModifyConfirmPasswordShowIv' and method 'onClick'");
    target.mModifyConfirmPasswordShowIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mModifyConfirmPassEt = (EditText) finder.findRequiredView(source, R.id.modify_confirm_pass_et, "field 'mModifyConfirmPassEt'");
    view = finder.findRequiredView(source, R.id.modify_pass_btn, "field 'mModifyPassBtn' and method 'onClick'");
    target.mModifyPassBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The phone field is read when the form is submitted, but it has no listener.
    target.mModifyPhoneEt = (EditText) finder.findRequiredView(source, R.id.modify_phone_et, "field 'mModifyPhoneEt'");
  }

  /**
   * Clears each of the seventeen fields that inject assigns. The listeners set on the views are
   * not removed here.
   */
  public static void reset(ChangePasswordActivity target) {
    target.mTitleBackIv = null;
    target.mTitleNameTv = null;
    target.mTitleSearchIv = null;
    target.mTitleNameEt = null;
    target.mTitleRightTv = null;
    target.mTitle = null;
    target.mModifyOldPassTv = null;
    target.mModifyOldPasswordShowIv = null;
    target.mModifyOldPassEt = null;
    target.mModifyNewPassTv = null;
    target.mModifyNewPasswordShowIv = null;
    target.mModifyNewPassEt = null;
    target.mModifyConfirmPassTv = null;
    target.mModifyConfirmPasswordShowIv = null;
    target.mModifyConfirmPassEt = null;
    target.mModifyPassBtn = null;
    target.mModifyPhoneEt = null;
  }
}
