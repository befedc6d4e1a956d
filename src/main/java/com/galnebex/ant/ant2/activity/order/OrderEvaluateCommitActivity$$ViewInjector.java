/*
 * Connects the views of OrderEvaluateCommitActivity's layout to the activity's fields, routes
 * their taps to its single onClick handler, and later clears those fields again. inject looks up
 * each id through the ButterKnife Finder against source, casts the result to the field's type and
 * stores it on target. For the back arrow, the add-picture icon, the fifteen star icons and the
 * commit button, it also attaches a listener that forwards the tapped view. reset nulls the same
 * fields, so the views can be reached through these fields only between an inject and a reset.
 */
package com.galnebex.ant.ant2.activity.order;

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

/**
 * Assigns the target's fields directly, so those fields must stay visible from this package.
 * Renaming a field or making it private breaks the assignments below.
 */
public class OrderEvaluateCommitActivity$$ViewInjector {
  /**
   * findRequiredView raises an error when an id is absent from source, and the quoted description
   * names the field and method in that error. A view whose class differs from the field's type
   * fails at the cast with a ClassCastException. target is final so the anonymous listeners can
   * capture it.
   */
  public static void inject(ButterKnife.Finder finder, final com.galnebex.ant.ant2.activity.order.OrderEvaluateCommitActivity target, Object source) {
    // A single scratch reference is reused for every lookup. It matters only where a listener has
    // to be attached to the same view after the field assignment.
    View view;
    view = finder.findRequiredView(source, R.id.title_back_iv, "field 'mTitleBackIv' and method 'onClick'");
    target.mTitleBackIv = (ImageView) view;
    // A tap on the back arrow reaches onClick, which finishes the activity for this id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // This view needs no listener, so the lookup is cast and assigned in one step.
    target.mTitleNameTv = (TextView) finder.findRequiredView(source, R.id.title_name_tv, "field 'mTitleNameTv'");
    view = finder.findRequiredView(source, R.id.title_search_iv, "field 'mTitleSearchIv'");
    target.mTitleSearchIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title_name_et, "field 'mTitleNameEt'");
    target.mTitleNameEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'mTitleRightTv'");
    target.mTitleRightTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.commit_icon_iv, "field 'mCommitIconIv'");
    target.mCommitIconIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.commit_icon_layout, "field 'mCommitIconLayout'");
    target.mCommitIconLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.commit_evaluate_et, "field 'mCommitEvaluateEt'");
    target.mCommitEvaluateEt = (EditText) view;
    // A tap on the add icon leads to addPicture, which checks both storage permissions before it
    // opens the image selector.
    view = finder.findRequiredView(source, R.id.commit_add_iv, "field 'mCommitAddIv' and method 'onClick'");
    target.mCommitAddIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mCommintAddTv = (TextView) finder.findRequiredView(source, R.id.commint_add_tv, "field 'mCommintAddTv'");
    // Each quality star forwards its tap to onClick, which maps star N to selectQuality(N) and
    // lights stars 1 through N. The attitude and speed rows below follow the same pattern with
    // their own select methods.
    view = finder.findRequiredView(source, R.id.star_quality1_iv, "field 'mStarQuality1Iv' and method 'onClick'");
    target.mStarQuality1Iv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.star_quality2_iv, "field 'mStarQuality2Iv' and method 'onClick'");
    target.mStarQuality2Iv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.star_quality3_iv, "field 'mStarQuality3Iv' and method 'onClick'");
    target.mStarQuality3Iv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.star_quality4_iv, "field 'mStarQuality4Iv' and method 'onClick'");
    target.mStarQuality4Iv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.star_quality5_iv, "field 'mStarQuality5Iv' and method 'onClick'");
    target.mStarQuality5Iv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The quality row container needs only a field and no click handler; the same holds for the
    // other layouts bound below.
    target.mCommitQualityLayout = (RelativeLayout) finder.findRequiredView(source, R.id.commit_quality_layout, "field 'mCommitQualityLayout'");
    view = finder.findRequiredView(source, R.id.star_attitude1_iv, "field 'mStarAttitude1Iv' and method 'onClick'");
    target.mStarAttitude1Iv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.star_attitude2_iv, "field 'mStarAttitude2Iv' and method 'onClick'");
    target.mStarAttitude2Iv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.star_attitude3_iv, "field 'mStarAttitude3Iv' and method 'onClick'");
    target.mStarAttitude3Iv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.star_attitude4_iv, "field 'mStarAttitude4Iv' and method 'onClick'");
    target.mStarAttitude4Iv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.star_attitude5_iv, "field 'mStarAttitude5Iv' and method 'onClick'");
    target.mStarAttitude5Iv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.star_speed1_iv, "field 'mStarSpeed1Iv' and method 'onClick'");
    target.mStarSpeed1Iv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.star_speed2_iv, "field 'mStarSpeed2Iv' and method 'onClick'");
    target.mStarSpeed2Iv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.star_speed3_iv, "field 'mStarSpeed3Iv' and method 'onClick'");
    target.mStarSpeed3Iv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.star_speed4_iv, "field 'mStarSpeed4Iv' and method 'onClick'");
    target.mStarSpeed4Iv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.star_speed5_iv, "field 'mStarSpeed5Iv' and method 'onClick'");
    target.mStarSpeed5Iv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mMarketSettleLine = (TextView) finder.findRequiredView(source, R.id.market_settle_line, "field 'mMarketSettleLine'");
    view = finder.findRequiredView(source, R.id.commint_cb, "field 'mCommintCb'");
    target.mCommintCb = (CheckBox) view;
    // A tap on the commit button reaches commitEvaluate, which submits only while the button shows
    // the submit label.
    view = finder.findRequiredView(source, R.id.commit_btn, "field 'mCommitBtn' and method 'onClick'");
    target.mCommitBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mMarketSettleLayout = (RelativeLayout) finder.findRequiredView(source, R.id.market_settle_layout, "field 'mMarketSettleLayout'");
    view = finder.findRequiredView(source, R.id.commit_add_layout, "field 'mCommitAddLayout'");
    target.mCommitAddLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.commit_name_tv, "field 'mCommitNameTv'");
    target.mCommitNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.commit_attitude_layout, "field 'mCommitAttitudeLayout'");
    target.mCommitAttitudeLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.commit_speed_layout, "field 'mCommitSpeedLayout'");
    target.mCommitSpeedLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.commit_gv_layout, "field 'mCommitGvLayout'");
    target.mCommitGvLayout = (LinearLayout) view;
  }

  /**
   * Nulls every field assigned in inject, dropping the activity's references to the views. The
   * click listeners set by inject stay on the views themselves.
   */
  public static void reset(com.galnebex.ant.ant2.activity.order.OrderEvaluateCommitActivity target) {
    target.mTitleBackIv = null;
    target.mTitleNameTv = null;
    target.mTitleSearchIv = null;
    target.mTitleNameEt = null;
    target.mTitleRightTv = null;
    target.mTitle = null;
    target.mCommitIconIv = null;
    target.mCommitIconLayout = null;
    target.mCommitEvaluateEt = null;
    target.mCommitAddIv = null;
    target.mCommintAddTv = null;
    target.mStarQuality1Iv = null;
    target.mStarQuality2Iv = null;
    target.mStarQuality3Iv = null;
    target.mStarQuality4Iv = null;
    target.mStarQuality5Iv = null;
    target.mCommitQualityLayout = null;
    target.mStarAttitude1Iv = null;
    target.mStarAttitude2Iv = null;
    target.mStarAttitude3Iv = null;
    target.mStarAttitude4Iv = null;
    target.mStarAttitude5Iv = null;
    target.mStarSpeed1Iv = null;
    target.mStarSpeed2Iv = null;
    target.mStarSpeed3Iv = null;
    target.mStarSpeed4Iv = null;
    target.mStarSpeed5Iv = null;
    target.mMarketSettleLine = null;
    target.mCommintCb = null;
    target.mCommitBtn = null;
    target.mMarketSettleLayout = null;
    target.mCommitAddLayout = null;
    target.mCommitNameTv = null;
    target.mCommitAttitudeLayout = null;
    target.mCommitSpeedLayout = null;
    target.mCommitGvLayout = null;
  }
}
