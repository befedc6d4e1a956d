/*
 * Fills each row of a product review list from a GoodsCommentModel: avatar, reviewer name, time,
 * text, a five-star rating and up to four photos. The base adapter asks getItemView for an
 * inflated item_product_evaluate layout, wraps it in a ViewHolder through getViewHolder, then
 * calls displayData to write one model's values into that holder. Every image load goes through
 * the xUtils image loader with one shared ImageOptions, and any path not starting with http gets
 * Ip.ANT2_IP prefixed. Tapping a photo hands the whole comma-separated ImageUrl and the tapped
 * index to ShowPictureActivity through imageBrower.
 */
package com.galnebex.ant.ant2.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.galnebex.ant.R;
import com.galnebex.ant.ant2.activity.home.ShowPictureActivity;
import com.galnebex.ant.ant2.base.BaseHolder;
import com.galnebex.ant.ant2.base.SuperBaseAdapter2;
import com.galnebex.ant.ant2.model.GoodsCommentModel;
import com.galnebex.ant.common.help.Ip;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Typed on GoodsCommentModel, so getItem hands back the model that displayData reads fields from.
 */
public class ProductInfoAdapter extends SuperBaseAdapter2<GoodsCommentModel> {

  /**
   * Shared by every avatar and photo bind. Images are center-cropped, and default_main_lunbo is
   * shown both while loading and when a load fails.
   */
  ImageOptions imageOptions = new ImageOptions.Builder()
    .setCrop(true)
    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
    .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
    .setLoadingDrawableId(R.drawable.default_main_lunbo)
    .setFailureDrawableId(R.drawable.default_main_lunbo)
    .build();

  /**
   * datas is a raw List passed straight to the base class. Its elements are read back as
   * GoodsCommentModel through getItem, so callers should put only that type in it.
   */
  public ProductInfoAdapter(Context context, List datas) {
    super(context, datas);
  }

  @Override
  protected View getItemView(int position) {
    // Inflated with a null parent, so the layout_* attributes on the item layout's root are not
    // applied against the list.
    return View.inflate(mContext, R.layout.item_product_evaluate, null);
  }

  @Override
  protected BaseHolder getViewHolder(View view, int position) {
    return new ViewHolder(view);
  }

  @Override
  protected void displayData(int position, BaseHolder viewHolder) {
    // The holder may come from a recycled row. For that reason each star branch below sets all
    // five stars and the click listeners are replaced every time; otherwise the previous comment's
    // state would show through.
    final GoodsCommentModel data = getItem(position);
    final ViewHolder holder = (ViewHolder) viewHolder;

    // HeadUrl must not be null, since startsWith is called on it directly. A value starting with
    // http is used as a full URL, and any other value is joined onto Ip.ANT2_IP. For example,
    // a.jpg becomes Ip.ANT2_IP + a.jpg.
    if (data.HeadUrl.startsWith("http")) {
      x.image().bind(holder.mInfoIconIv, data.HeadUrl, imageOptions);
    } else {
      x.image().bind(holder.mInfoIconIv, Ip.ANT2_IP + data.HeadUrl, imageOptions);
    }

    // Anonymous reviews, flagged by IsIncognito equal to Y, show *** whatever UserName holds.
    // Because the constant comes first in the equals call, a null flag counts as not anonymous.
    if("Y".equals(data.IsIncognito)) {
      holder.mInfoNameTv.setText("***");
    } else {
      // A null or empty UserName also falls back to ***.
      if(!TextUtils.isEmpty(data.UserName)) {
        holder.mInfoNameTv.setText(data.UserName);
      } else {
        holder.mInfoNameTv.setText("***");
      }
    }

    holder.mInfoEvaluatetimeIv.setText(data.AddTime);
    holder.mInfoContentTv.setText(data.Remark);

    // Overview is divided by three to give a value on a five-star scale; 15 gives 5.0 and five
    // full stars. Each branch gives xing to every position fully reached, xing1 to the position
    // holding a fraction, and xing2 to the rest. For example, 13 / 3 = 4.33 lies between 4 and 5,
    // so stars one to four get xing and star five gets xing1. By contrast, 12 gives exactly 4.0,
    // so star five gets xing2.
    float overView = data.Overview / 3.0F;
    if (overView == 5) {
      holder.mInfoStar1Iv.setImageResource(R.drawable.xing);
      holder.mInfoStar2Iv.setImageResource(R.drawable.xing);
      holder.mInfoStar3Iv.setImageResource(R.drawable.xing);
      holder.mInfoStar4Iv.setImageResource(R.drawable.xing);
      holder.mInfoStar5Iv.setImageResource(R.drawable.xing);
    } else if (overView > 4 && overView < 5) {
      holder.mInfoStar1Iv.setImageResource(R.drawable.xing);
      holder.mInfoStar2Iv.setImageResource(R.drawable.xing);
      holder.mInfoStar3Iv.setImageResource(R.drawable.xing);
      holder.mInfoStar4Iv.setImageResource(R.drawable.xing);
      holder.mInfoStar5Iv.setImageResource(R.drawable.xing1);
    } else if (overView == 4) {
      holder.mInfoStar1Iv.setImageResource(R.drawable.xing);
      holder.mInfoStar2Iv.setImageResource(R.drawable.xing);
      holder.mInfoStar3Iv.setImageResource(R.drawable.xing);
      holder.mInfoStar4Iv.setImageResource(R.drawable.xing);
      holder.mInfoStar5Iv.setImageResource(R.drawable.xing2);
    } else if (overView < 4 && overView > 3) {
      holder.mInfoStar1Iv.setImageResource(R.drawable.xing);
      holder.mInfoStar2Iv.setImageResource(R.drawable.xing);
      holder.mInfoStar3Iv.setImageResource(R.drawable.xing);
      holder.mInfoStar4Iv.setImageResource(R.drawable.xing1);
      holder.mInfoStar5Iv.setImageResource(R.drawable.xing2);
    } else if (overView == 3) {
      holder.mInfoStar1Iv.setImageResource(R.drawable.xing);
      holder.mInfoStar2Iv.setImageResource(R.drawable.xing);
      holder.mInfoStar3Iv.setImageResource(R.drawable.xing);
      holder.mInfoStar4Iv.setImageResource(R.drawable.xing2);
      holder.mInfoStar5Iv.setImageResource(R.drawable.xing2);
    } else if (overView < 3 && overView > 2) {
      holder.mInfoStar1Iv.setImageResource(R.drawable.xing);
      holder.mInfoStar2Iv.setImageResource(R.drawable.xing);
      holder.mInfoStar3Iv.setImageResource(R.drawable.xing1);
      holder.mInfoStar4Iv.setImageResource(R.drawable.xing2);
      holder.mInfoStar5Iv.setImageResource(R.drawable.xing2);
    } else if (overView == 2) {
      holder.mInfoStar1Iv.setImageResource(R.drawable.xing);
      holder.mInfoStar2Iv.setImageResource(R.drawable.xing);
      holder.mInfoStar3Iv.setImageResource(R.drawable.xing2);
      holder.mInfoStar4Iv.setImageResource(R.drawable.xing2);
      holder.mInfoStar5Iv.setImageResource(R.drawable.xing2);
    } else if (overView < 2 && overView > 1) {
      holder.mInfoStar1Iv.setImageResource(R.drawable.xing);
      holder.mInfoStar2Iv.setImageResource(R.drawable.xing1);
      holder.mInfoStar3Iv.setImageResource(R.drawable.xing2);
      holder.mInfoStar4Iv.setImageResource(R.drawable.xing2);
      holder.mInfoStar5Iv.setImageResource(R.drawable.xing2);
    } else if (overView == 1) {
      holder.mInfoStar1Iv.setImageResource(R.drawable.xing);
      holder.mInfoStar2Iv.setImageResource(R.drawable.xing2);
      holder.mInfoStar3Iv.setImageResource(R.drawable.xing2);
      holder.mInfoStar4Iv.setImageResource(R.drawable.xing2);
      holder.mInfoStar5Iv.setImageResource(R.drawable.xing2);
    } else if (overView < 1 && overView > 0) {
      holder.mInfoStar1Iv.setImageResource(R.drawable.xing1);
      holder.mInfoStar2Iv.setImageResource(R.drawable.xing2);
      holder.mInfoStar3Iv.setImageResource(R.drawable.xing2);
      holder.mInfoStar4Iv.setImageResource(R.drawable.xing2);
      holder.mInfoStar5Iv.setImageResource(R.drawable.xing2);
    } else {
      holder.mInfoStar1Iv.setImageResource(R.drawable.xing2);
      holder.mInfoStar2Iv.setImageResource(R.drawable.xing2);
      holder.mInfoStar3Iv.setImageResource(R.drawable.xing2);
      holder.mInfoStar4Iv.setImageResource(R.drawable.xing2);
      holder.mInfoStar5Iv.setImageResource(R.drawable.xing2);
    }

    // Each slot passes its own fixed index, 0 to 3, together with the full unsplit ImageUrl. The
    // listener captures this bind's data, which is why it is set again on every call.
    holder.mInfoPic1Iv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        imageBrower(0, data.ImageUrl);
      }
    });
    holder.mInfoPic2Iv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        imageBrower(1, data.ImageUrl);
      }
    });
    holder.mInfoPic3Iv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        imageBrower(2, data.ImageUrl);
      }
    });
    holder.mInfoPic4Iv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        imageBrower(3, data.ImageUrl);
      }
    });

    // ImageUrl is a comma-separated list; slot i shows entry i and slots past the count are GONE.
    // split drops trailing empty strings, so a string of only commas, such as ",", gives length 0
    // and hides the picture row, as an empty ImageUrl does.
    if (!TextUtils.isEmpty(data.ImageUrl)) {
      String[] image = data.ImageUrl.split(",");
      switch (image.length) {
        case 0:
          holder.mInfoPicLayout.setVisibility(View.GONE);
          break;
        case 1:
          // The container is made visible again because a recycled row may have hidden it. Unused
          // slots are set to GONE so that photos from the row's earlier comment do not remain.
          holder.mInfoPicLayout.setVisibility(View.VISIBLE);
          holder.mInfoPic1Iv.setVisibility(View.VISIBLE);
          holder.mInfoPic2Iv.setVisibility(View.GONE);
          holder.mInfoPic3Iv.setVisibility(View.GONE);
          holder.mInfoPic4Iv.setVisibility(View.GONE);
          // The same http test used for the avatar decides whether the entry is used as is or
          // prefixed with Ip.ANT2_IP. Each later case repeats this test for every slot it fills.
          if (image[0].startsWith("http")) {
            x.image().bind(holder.mInfoPic1Iv, image[0], imageOptions);
          } else {
            x.image().bind(holder.mInfoPic1Iv, Ip.ANT2_IP + image[0], imageOptions);
          }
          break;
        case 2:
          holder.mInfoPicLayout.setVisibility(View.VISIBLE);
          holder.mInfoPic1Iv.setVisibility(View.VISIBLE);
          holder.mInfoPic2Iv.setVisibility(View.VISIBLE);
          holder.mInfoPic3Iv.setVisibility(View.GONE);
          holder.mInfoPic4Iv.setVisibility(View.GONE);
          if (image[0].startsWith("http")) {
            x.image().bind(holder.mInfoPic1Iv, image[0], imageOptions);
          } else {
            x.image().bind(holder.mInfoPic1Iv, Ip.ANT2_IP + image[0], imageOptions);
          }
          if (image[1].startsWith("http")) {
            x.image().bind(holder.mInfoPic2Iv, image[1], imageOptions);
          } else {
            x.image().bind(holder.mInfoPic2Iv, Ip.ANT2_IP + image[1], imageOptions);
          }
          break;
        case 3:
          holder.mInfoPicLayout.setVisibility(View.VISIBLE);
          holder.mInfoPic1Iv.setVisibility(View.VISIBLE);
          holder.mInfoPic2Iv.setVisibility(View.VISIBLE);
          holder.mInfoPic3Iv.setVisibility(View.VISIBLE);
          holder.mInfoPic4Iv.setVisibility(View.GONE);
          if (image[0].startsWith("http")) {
            x.image().bind(holder.mInfoPic1Iv, image[0], imageOptions);
          } else {
            x.image().bind(holder.mInfoPic1Iv, Ip.ANT2_IP + image[0], imageOptions);
          }
          if (image[1].startsWith("http")) {
            x.image().bind(holder.mInfoPic2Iv, image[1], imageOptions);
          } else {
            x.image().bind(holder.mInfoPic2Iv, Ip.ANT2_IP + image[1], imageOptions);
          }
          if (image[2].startsWith("http")) {
            x.image().bind(holder.mInfoPic3Iv, image[2], imageOptions);
          } else {
            x.image().bind(holder.mInfoPic3Iv, Ip.ANT2_IP + image[2], imageOptions);
          }
          break;
        case 4:
          holder.mInfoPicLayout.setVisibility(View.VISIBLE);
          holder.mInfoPic1Iv.setVisibility(View.VISIBLE);
          holder.mInfoPic2Iv.setVisibility(View.VISIBLE);
          holder.mInfoPic3Iv.setVisibility(View.VISIBLE);
          holder.mInfoPic4Iv.setVisibility(View.VISIBLE);
          if (image[0].startsWith("http")) {
            x.image().bind(holder.mInfoPic1Iv, image[0], imageOptions);
          } else {
            x.image().bind(holder.mInfoPic1Iv, Ip.ANT2_IP + image[0], imageOptions);
          }
          if (image[1].startsWith("http")) {
            x.image().bind(holder.mInfoPic2Iv, image[1], imageOptions);
          } else {
            x.image().bind(holder.mInfoPic2Iv, Ip.ANT2_IP + image[1], imageOptions);
          }
          if (image[2].startsWith("http")) {
            x.image().bind(holder.mInfoPic3Iv, image[2], imageOptions);
          } else {
            x.image().bind(holder.mInfoPic3Iv, Ip.ANT2_IP + image[2], imageOptions);
          }
          if (image[3].startsWith("http")) {
            x.image().bind(holder.mInfoPic4Iv, image[3], imageOptions);
          } else {
            x.image().bind(holder.mInfoPic4Iv, Ip.ANT2_IP + image[3], imageOptions);
          }
          break;
      }


    } else {
      // A comment with no ImageUrl hides the whole container, and the four slot views keep
      // whatever visibility they had before.
      holder.mInfoPicLayout.setVisibility(View.GONE);
    }

  }

  /**
   * The fields are filled by ProductInfoAdapter$ViewHolder$$ViewInjector.inject from the ids in
   * the annotations and are read by displayData. They are package-private so that the injector,
   * which sits in the same package, can assign them.
   */
  static class ViewHolder extends BaseHolder {
    @InjectView(R.id.info_icon_iv)
    CircleImageView mInfoIconIv;
    @InjectView(R.id.info_name_tv)
    TextView mInfoNameTv;
    @InjectView(R.id.info_evaluatetime_iv)
    TextView mInfoEvaluatetimeIv;
    @InjectView(R.id.info_star1_iv)
    ImageView mInfoStar1Iv;
    @InjectView(R.id.info_star2_iv)
    ImageView mInfoStar2Iv;
    @InjectView(R.id.info_star3_iv)
    ImageView mInfoStar3Iv;
    @InjectView(R.id.info_star4_iv)
    ImageView mInfoStar4Iv;
    @InjectView(R.id.info_star5_iv)
    ImageView mInfoStar5Iv;
    @InjectView(R.id.info_content_tv)
    TextView mInfoContentTv;
    @InjectView(R.id.info_pic1_iv)
    ImageView mInfoPic1Iv;
    @InjectView(R.id.info_pic2_iv)
    ImageView mInfoPic2Iv;
    @InjectView(R.id.info_pic3_iv)
    ImageView mInfoPic3Iv;
    @InjectView(R.id.info_pic4_iv)
    ImageView mInfoPic4Iv;
    @InjectView(R.id.info_pic_layout)
    LinearLayout mInfoPicLayout;

    ViewHolder(View view) {
      super(view);
    }

  }

  /**
   * Opens ShowPictureActivity with the unsplit comma-separated list under the key ImageUrl and the
   * tapped slot index under ImagePosition. The index follows the list's order, so slot 2 means the
   * third entry.
   */
  protected void imageBrower(int position, String urls2) {
    Intent intent = new Intent(mContext, ShowPictureActivity.class);
    intent.putExtra("ImageUrl", urls2);
    intent.putExtra("ImagePosition", position);
    mContext.startActivity(intent);
  }

}
