/*
 * Binds MsgActivity's view fields to views looked up by id in its layout, and wires the back
 * button's click to the activity's no-argument onClick. inject must run after the layout is set on
 * the source, because every lookup is required. reset clears the same fields, so the activity
 * stops holding references to those views.
 */
package com.galnebex.ant.ant2.activity.person;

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
import com.galnebex.ant.ant2.view.PtrClassicFrameLayout2;
import com.galnebex.ant.ant2.view.SlideListView2;

public class MsgActivity$$ViewInjector {
  /**
   * Each lookup passes a description string that the finder uses in its error when the id is
   * missing. Each cast throws ClassCastException if the layout holds a view of another type under
   * that id.
   */
  public static void inject(ButterKnife.Finder finder, final MsgActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_back_iv, "field 'mTitleBackIv' and method 'onClick'");
    target.mTitleBackIv = (ImageView) view;
    // The listener ignores the clicked view and calls target.onClick(), which finishes the
    // activity.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick();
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
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.person_fm_layout, "field 'mPersonFmLayout'");
    // person_fm_layout must be the custom PtrClassicFrameLayout2, while person_fm2_layout below
    // must be the library PtrClassicFrameLayout; swapping them in the layout breaks these casts.
    target.mPersonFmLayout = (PtrClassicFrameLayout2) view;
    view = finder.findRequiredView(source, R.id.hint_msg_tv1, "field 'mHintMsgTv1'");
    target.mHintMsgTv1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.person_msg_null_layout, "field 'mPersonMsgNullLayout'");
    target.mPersonMsgNullLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.person_msg_lv2, "field 'mPersonMsgLv2'");
    target.mPersonMsgLv2 = (ListView) view;
    view = finder.findRequiredView(source, R.id.person_fm2_layout, "field 'mPersonFm2Layout'");
    target.mPersonFm2Layout = (PtrClassicFrameLayout) view;
    view = finder.findRequiredView(source, R.id.person_msg_lv, "field 'mPersonMsgLv'");
    target.mPersonMsgLv = (SlideListView2) view;
  }

  /**
   * Nulls each field that inject assigned; a view added to inject needs a matching line here.
   */
  public static void reset(MsgActivity target) {
    target.mTitleBackIv = null;
    target.mTitleNameTv = null;
    target.mTitleSearchIv = null;
    target.mTitleNameEt = null;
    target.mTitleRightTv = null;
    target.mTitle = null;
    target.mPersonFmLayout = null;
    target.mHintMsgTv1 = null;
    target.mPersonMsgNullLayout = null;
    target.mPersonMsgLv2 = null;
    target.mPersonFm2Layout = null;
    target.mPersonMsgLv = null;
  }
}
