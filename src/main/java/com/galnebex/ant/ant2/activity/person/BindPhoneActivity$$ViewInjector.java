/*
 * Binds the phone binding screen's views to its fields by resource id and sends clicks from the
 * back, code and bind buttons to one onClick(View) handler; reset clears every field inject set.
 */
package com.galnebex.ant.ant2.activity.person;

import android.view.View;

import butterknife.ButterKnife;

import com.galnebex.ant.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class BindPhoneActivity$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field description when an id is missing from the layout
   * passed as source, so all twelve ids must be present.
   */
  public static void inject(ButterKnife.Finder finder, final BindPhoneActivity target, Object source) {
    View view;
    // This back listener passes the clicked view on, because the target's onClick(View) picks its
    // action by view id.
    view = finder.findRequiredView(source, R.id.title_back_iv, "field 'mTitleBackIv' and method 'onClick'");
    target.mTitleBackIv = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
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
    view = finder.findRequiredView(source, R.id.bind_phone_et, "field 'mBindPhoneEt'");
    target.mBindPhoneEt = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.bind_phone_code_tv, "field 'mBindPhoneCodeTv'");
    target.mBindPhoneCodeTv = (android.widget.TextView) view;
    // The code button's clicked view is forwarded so onClick can tell it apart by
    // R.id.bind_phone_code_btn.
    view = finder.findRequiredView(source, R.id.bind_phone_code_btn, "field 'mBindPhoneCodeBtn' and method 'onClick'");
    target.mBindPhoneCodeBtn = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bind_code_et, "field 'mBindCodeEt'");
    target.mBindCodeEt = (android.widget.EditText) view;
    // Third listener on the same handler; the view id alone decides which action runs.
    view = finder.findRequiredView(source, R.id.bind_phone_btn, "field 'mBindPhoneBtn' and method 'onClick'");
    target.mBindPhoneBtn = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The code row is only held as a field; the activity shows or hides it depending on whether a
    // phone is stored.
    view = finder.findRequiredView(source, R.id.bind_phone_code_layout, "field 'mBindPhoneCodeLayout'");
    target.mBindPhoneCodeLayout = (android.widget.RelativeLayout) view;
  }

  /**
   * Nulls all twelve fields; listeners set above remain on the views.
   */
  public static void reset(BindPhoneActivity target) {
    target.mTitleBackIv = null;
    target.mTitleNameTv = null;
    target.mTitleSearchIv = null;
    target.mTitleNameEt = null;
    target.mTitleRightTv = null;
    target.mTitle = null;
    target.mBindPhoneEt = null;
    target.mBindPhoneCodeTv = null;
    target.mBindPhoneCodeBtn = null;
    target.mBindCodeEt = null;
    target.mBindPhoneBtn = null;
    target.mBindPhoneCodeLayout = null;
  }
}
