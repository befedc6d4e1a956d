/*
 * Binds PersonInfoActivity's view fields to views found by id in its layout. It routes clicks on
 * the title back and save views, the icon, name, gender, password and phone rows, and the exit
 * button to the activity's onClick(View). Every listener passes the clicked view through, so the
 * activity tells them apart by view id. inject must run after the layout is set because each
 * lookup is required, and reset nulls the same fields afterwards.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonInfoActivity$$ViewInjector {
  /**
   * A missing id makes the finder fail with the description string given. A view of a different
   * type under an id makes the cast throw ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final PersonInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_back_iv, "field 'mTitleBackIv' and method 'onClick'");
    target.mTitleBackIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // p0 is the clicked view; onClick switches on its id, so this routes the back button to
          // the finish branch.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_name_tv, "field 'mTitleNameTv'");
    target.mTitleNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_name_et, "field 'mTitleNameEt'");
    target.mTitleNameEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.title_search_iv, "field 'mTitleSearchIv'");
    target.mTitleSearchIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'mTitleRightTv' and method 'onClick'");
    target.mTitleRightTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // Routes the title right text, shown as the save action, to the branch that calls
          // updateInfo with the current name and gender text.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.info_icon_iv, "field 'mInfoIconIv'");
    target.mInfoIconIv = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.info_icon_layout, "field 'mInfoIconLayout' and method 'onClick'");
    target.mInfoIconLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.info_name_tv, "field 'mInfoNameTv'");
    // Cast to EditText, so the name field in the layout must be editable; the activity sets both
    // text and cursor position on it.
    target.mInfoNameTv = (EditText) view;
    view = finder.findRequiredView(source, R.id.info_name_layout, "field 'mInfoNameLayout' and method 'onClick'");
    target.mInfoNameLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // The name row is wired here too, but onClick has no case for its id and falls to
          // default.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.info_gender_tv, "field 'mInfoGenderTv'");
    target.mInfoGenderTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.info_gender_layout, "field 'mInfoGenderLayout' and method 'onClick'");
    target.mInfoGenderLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // Gender row; onClick passes 1 to the presenter's choose dialog, while the icon row
          // passes 0.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.info_password_tv, "field 'mInfoPasswordTv'");
    target.mInfoPasswordTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.info_password_layout, "field 'mInfoPasswordLayout' and method 'onClick'");
    target.mInfoPasswordLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.info_phone_tv, "field 'mInfoPhoneTv'");
    target.mInfoPhoneTv = (TextView) view;
    // mLine is hidden together with the password row when an open id is stored.
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mLine = (TextView) view;
    view = finder.findRequiredView(source, R.id.info_phone_layout, "field 'mInfoPhoneLayout' and method 'onClick'");
    target.mInfoPhoneLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.info_btn, "field 'mInfoBtn' and method 'onClick'");
    target.mInfoBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // Exit button: onClick calls the presenter's exit, opens the login screen and finishes.
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls each field that inject assigned; keep this list in step with inject when adding views.
   */
  public static void reset(PersonInfoActivity target) {
    target.mTitleBackIv = null;
    target.mTitleNameTv = null;
    target.mTitleNameEt = null;
    target.mTitleSearchIv = null;
    target.mTitleRightTv = null;
    target.mTitle = null;
    target.mInfoIconIv = null;
    target.mInfoIconLayout = null;
    target.mInfoNameTv = null;
    target.mInfoNameLayout = null;
    target.mInfoGenderTv = null;
    target.mInfoGenderLayout = null;
    target.mInfoPasswordTv = null;
    target.mInfoPasswordLayout = null;
    target.mInfoPhoneTv = null;
    target.mLine = null;
    target.mInfoPhoneLayout = null;
    target.mInfoBtn = null;
  }
}
