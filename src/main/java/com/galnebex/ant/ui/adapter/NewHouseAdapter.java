/*
 * Binds new-house listings into rows with title, price, address, up to four tag labels, the first
 * picture, and a line that is either region and distance or area and room layout. Each label's
 * visibility is set in both branches, and the picture falls back to a local drawable when ImgUrl
 * is empty. The final PutClass check decides the distance view's visibility after both branches
 * have set it, so classes "4", "5" and "6" never show it. PutType and PutClass must not be null.
 */
package com.galnebex.ant.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.galnebex.ant.R;
import com.galnebex.ant.common.adapter.list.BaseViewHolder;
import com.galnebex.ant.common.adapter.list.SuperAdapter;
import com.galnebex.ant.model.NewHouseModel;
import com.galnebex.ant.common.help.Ip;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class NewHouseAdapter extends SuperAdapter<NewHouseModel> {

    DecimalFormat df = new DecimalFormat("#.##");
    /**
     * One decimal, trailing zero dropped, used for the distance text.
     */
    DecimalFormat dfOne = new DecimalFormat("#.#");
    ImageOptions imageOptions = new ImageOptions.
            Builder().setCrop(true).
            setImageScaleType(ImageView.ScaleType.CENTER_CROP).
            setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).setLoadingDrawableId(R.drawable.default_house_item).
            setFailureDrawableId(R.drawable.default_house_item).
            build();

    public NewHouseAdapter(Context context, List<NewHouseModel> data, int layoutResId) {
        super(context, data, layoutResId);

    }

    @Override
    protected void onBind(int viewType, BaseViewHolder holder, int position, final NewHouseModel item) {

        holder.setText(R.id.my_release_item_title, item.Title);

        // Rent needs only Price: "1800.6" shows "1800元/月". A rent listing without Price skips the
        // middle branch, which excludes PutType "2", and gets empty text.
        if (item.PutType.equals("2") && !TextUtils.isEmpty(item.Price)) {
            holder.setText(R.id.my_release_item_price_tv, (int) Double.valueOf(item.Price).doubleValue() + "元/月");
        } else if (!item.PutType.equals("2") && !TextUtils.isEmpty(item.Price) && !TextUtils.isEmpty(item.AreaOf)) {

            // Price is given in units of 10,000 yuan
            double price = Double.valueOf(item.Price) * 10000;
            double areaOf = Double.valueOf(item.AreaOf);

            // Truncated to whole yuan: Price "120" and AreaOf "100" give 1,200,000 / 100 = 12000,
            // shown as "12000元/m²".
            holder.setText(R.id.my_release_item_price_tv, (int) (price / areaOf) + "元/m²");
        } else {
            holder.setText(R.id.my_release_item_price_tv, "");
        }

        holder.setText(R.id.my_release_item_address_tv, item.Address);

        if (!TextUtils.isEmpty(item.Tags)) {
            String[] Tags;
            // A tab anywhere selects tab splitting, so "a\tb,c" yields "a" and "b,c".
            if (item.Tags.indexOf("\t") != -1) {
                Tags = item.Tags.split("\t");
            } else {
                Tags = item.Tags.split(",");
            }
            // Each of the four labels is either shown with its tag or hidden, so recycled rows
            // keep no stale labels; tags past the fourth are dropped. Tags "a,b" show labels 1 and
            // 2 and hide 3 and 4.
            if (Tags.length > 0) {
                System.out.println(Tags[0]);
                holder.getView(R.id.my_release_item_label_tv1).setVisibility(View.VISIBLE);
                holder.setText(R.id.my_release_item_label_tv1, Tags[0]);
            } else {
                holder.getView(R.id.my_release_item_label_tv1).setVisibility(View.GONE);
            }
            if (Tags.length > 1) {
                System.out.println(Tags[1]);
                holder.getView(R.id.my_release_item_label_tv2).setVisibility(View.VISIBLE);
                holder.setText(R.id.my_release_item_label_tv2, Tags[1]);
            } else {
                holder.getView(R.id.my_release_item_label_tv2).setVisibility(View.GONE);
            }
            if (Tags.length > 2) {
                System.out.println(Tags[2]);
                holder.getView(R.id.my_release_item_label_tv3).setVisibility(View.VISIBLE);
                holder.setText(R.id.my_release_item_label_tv3, Tags[2]);
            } else {
                holder.getView(R.id.my_release_item_label_tv3).setVisibility(View.GONE);
            }
            if (Tags.length > 3) {
                System.out.println(Tags[3]);
                holder.getView(R.id.my_release_item_label_tv4).setVisibility(View.VISIBLE);
                holder.setText(R.id.my_release_item_label_tv4, Tags[3]);
            } else {
                holder.getView(R.id.my_release_item_label_tv4).setVisibility(View.GONE);
            }

        } else {
            // Without tags all four labels are hidden.
            holder.getView(R.id.my_release_item_label_tv4).setVisibility(View.GONE);
            holder.getView(R.id.my_release_item_label_tv3).setVisibility(View.GONE);
            holder.getView(R.id.my_release_item_label_tv2).setVisibility(View.GONE);
            holder.getView(R.id.my_release_item_label_tv1).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.ImgUrl)) {
            String[] mUrl = item.ImgUrl.split(",");
            // Only the first comma-separated entry is used, always joined to Ip.ANT2_IP; an empty
            // ImgUrl sets the default drawable directly instead.
            x.image().bind((ImageView) holder.getView(R.id.my_release_item_iv), Ip.ANT2_IP + mUrl[0], imageOptions);
        } else {
            ((ImageView) holder.getView(R.id.my_release_item_iv)).setImageResource(R.drawable.default_house_item);
        }

        // Class "1" shows region name and distance; other classes reuse the region text for floor
        // area and the distance text for room layout.
        if (item.PutClass.equals("1")) {
            holder.getView(R.id.my_release_item_region_iv).setVisibility(View.VISIBLE);
            holder.setText(R.id.my_release_item_region_tv, item.AreaName);

            if (!TextUtils.isEmpty(item.distance)) {
                // Distance "12.0" shows "12km"; an empty distance shows "0km".
                holder.setText(R.id.my_release_item_distance, dfOne.format(Double.valueOf(item.distance).doubleValue()) + "km");
            } else
                holder.setText(R.id.my_release_item_distance, "0km");
        } else {
            // Area is truncated: "89.7" shows "89m²"; an empty AreaOf clears the text.
            if (!TextUtils.isEmpty(item.AreaOf)) {
                holder.setText(R.id.my_release_item_region_tv, (int) Double.valueOf(item.AreaOf).doubleValue() + "m²");
            } else
                holder.setText(R.id.my_release_item_region_tv, "");
            // Cleared first, so a layout with fewer than three parts leaves the distance text
            // empty instead of showing a recycled row's value.
            holder.setText(R.id.my_release_item_distance, "");

            if (!TextUtils.isEmpty(item.Apartment)) {
                String[] type = item.Apartment.split(",");
                if (type.length >= 3) {
                    holder.getView(R.id.my_release_item_distance).setVisibility(View.VISIBLE);

                    holder.setText(R.id.my_release_item_distance,
                            type[0] + "房" + type[1] + "厅" + type[2] + "卫");
                }
            } else
                holder.getView(R.id.my_release_item_distance).setVisibility(View.GONE);
            holder.getView(R.id.my_release_item_region_iv).setVisibility(View.GONE);
        }

        // Runs last and overrides every visibility set above: for class "1" and for any class
        // other than "4", "5" and "6", the distance view ends up visible even when its text is
        // empty.
        if ("4".equals(item.PutClass) || "6".equals(item.PutClass) || "5".equals(item.PutClass))
            holder.getView(R.id.my_release_item_distance).setVisibility(View.GONE);
        else
            holder.getView(R.id.my_release_item_distance).setVisibility(View.VISIBLE);


    }


}
