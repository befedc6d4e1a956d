/*
 * Binds the views of SearchActivity's layout to its fields and routes clicks. inject resolves each
 * id through the finder, casts the view to its field type and stores it on the target. The back
 * icon, the right-hand title text and the delete-history row also get listeners that pass the
 * clicked view to target.onClick, which dispatches on its id. The history chips inside the flow
 * layout are not bound here; SearchActivity attaches their listeners itself when it fills that
 * layout. reset undoes the binding.
 */
package com.galnebex.ant.ant2.activity.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnebex.ant.R;
import com.galnebex.ant.ant2.view.FlowLayout;

public class SearchActivity$$ViewInjector {
  /**
   * Every lookup is required: if the layout lacks any of these ids, findRequiredView throws with
   * the quoted field description in its message, so the layout and this list must change together.
   */
  public static void inject(ButterKnife.Finder finder, final SearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_back_iv, "field 'mTitleBackIv' and method 'onClick'");
    target.mTitleBackIv = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_name_tv, "field 'mTitleNameTv'");
    target.mTitleNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_search_iv, "field 'mTitleSearchIv'");
    target.mTitleSearchIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title_name_et, "field 'mTitleNameEt'");
    target.mTitleNameEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'mTitleRightTv' and method 'onClick'");
    target.mTitleRightTv = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.search_img, "field 'mSearchImg'");
    target.mSearchImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.search_delete, "field 'mSearchDelete'");
    target.mSearchDelete = (ImageView) view;
    view = finder.findRequiredView(source, R.id.search_delete_layout, "field 'mSearchDeleteLayout' and method 'onClick'");
    target.mSearchDeleteLayout = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.search_flowlayout1, "field 'mSearchFlowlayout1'");
    // The view at this id is cast to the app's FlowLayout type, so any other view class there
    // fails with ClassCastException.
    target.mSearchFlowlayout1 = (FlowLayout) view;
    view = finder.findRequiredView(source, R.id.search_null_text, "field 'mSearchNullText'");
    target.mSearchNullText = (TextView) view;
    view = finder.findRequiredView(source, R.id.search_searchlayout, "field 'mSearchSearchlayout'");
    target.mSearchSearchlayout = (LinearLayout) view;
  }

  /**
   * Nulls all twelve bound fields, so the activity no longer references its views after unbinding.
   */
  public static void reset(SearchActivity target) {
    target.mTitleBackIv = null;
    target.mTitleNameTv = null;
    target.mTitleSearchIv = null;
    target.mTitleNameEt = null;
    target.mTitleRightTv = null;
    target.mTitle = null;
    target.mSearchImg = null;
    target.mSearchDelete = null;
    target.mSearchDeleteLayout = null;
    target.mSearchFlowlayout1 = null;
    target.mSearchNullText = null;
    target.mSearchSearchlayout = null;
  }
}
