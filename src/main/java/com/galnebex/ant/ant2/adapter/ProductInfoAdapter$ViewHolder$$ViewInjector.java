/*
 * Binds the review-row holder's fields to views found by id inside a source view, and clears them
 * again. inject fills each of the fourteen fields from its layout id, casting each view to the
 * field's widget type. reset sets the same fourteen fields back to null so the holder stops
 * referring to those views. inject has to run before ProductInfoAdapter.displayData reads the
 * holder, because displayData calls methods on these fields directly.
 */
package com.galnebex.ant.ant2.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galnebex.ant.R;

public class ProductInfoAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which fails with the quoted field description when source
   * has no view with that id. The cast that follows fails if the layout gives the id a different
   * widget type; for example, info_icon_iv must be a CircleImageView.
   */
  public static void inject(ButterKnife.Finder finder, final ProductInfoAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.info_icon_iv, "field 'mInfoIconIv'");
    target.mInfoIconIv = (de.hdodenhof.circleimageview.CircleImageView) view;
    view = finder.findRequiredView(source, R.id.info_name_tv, "field 'mInfoNameTv'");
    target.mInfoNameTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.info_evaluatetime_iv, "field 'mInfoEvaluatetimeIv'");
    target.mInfoEvaluatetimeIv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.info_star1_iv, "field 'mInfoStar1Iv'");
    target.mInfoStar1Iv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.info_star2_iv, "field 'mInfoStar2Iv'");
    target.mInfoStar2Iv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.info_star3_iv, "field 'mInfoStar3Iv'");
    target.mInfoStar3Iv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.info_star4_iv, "field 'mInfoStar4Iv'");
    target.mInfoStar4Iv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.info_star5_iv, "field 'mInfoStar5Iv'");
    target.mInfoStar5Iv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.info_content_tv, "field 'mInfoContentTv'");
    target.mInfoContentTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.info_pic1_iv, "field 'mInfoPic1Iv'");
    target.mInfoPic1Iv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.info_pic2_iv, "field 'mInfoPic2Iv'");
    target.mInfoPic2Iv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.info_pic3_iv, "field 'mInfoPic3Iv'");
    target.mInfoPic3Iv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.info_pic4_iv, "field 'mInfoPic4Iv'");
    target.mInfoPic4Iv = (android.widget.ImageView) view;
    // The picture row container is bound last. displayData shows or hides it as a whole, depending
    // on how many image URLs a comment carries.
    view = finder.findRequiredView(source, R.id.info_pic_layout, "field 'mInfoPicLayout'");
    target.mInfoPicLayout = (android.widget.LinearLayout) view;
  }

  /**
   * Only the holder's references are nulled; the views themselves are left as they are.
   */
  public static void reset(ProductInfoAdapter.ViewHolder target) {
    target.mInfoIconIv = null;
    target.mInfoNameTv = null;
    target.mInfoEvaluatetimeIv = null;
    target.mInfoStar1Iv = null;
    target.mInfoStar2Iv = null;
    target.mInfoStar3Iv = null;
    target.mInfoStar4Iv = null;
    target.mInfoStar5Iv = null;
    target.mInfoContentTv = null;
    target.mInfoPic1Iv = null;
    target.mInfoPic2Iv = null;
    target.mInfoPic3Iv = null;
    target.mInfoPic4Iv = null;
    target.mInfoPicLayout = null;
  }
}
