/*
 * Binds listing records into rows with a title, room layout, floor area, description, a price
 * line, a marker for class "1" and the first picture. Numeric fields arrive as strings and are
 * parsed with Double.valueOf, which throws NumberFormatException on text that is not a number.
 * Each view is set on every bind, to empty text or GONE where data is missing, so recycled rows
 * keep nothing from earlier items.
 */
package com.galnebex.ant.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.galnebex.ant.R;
import com.galnebex.ant.common.adapter.list.BaseViewHolder;
import com.galnebex.ant.common.adapter.list.SuperAdapter;
import com.galnebex.ant.model.MyReleaseModel;
import com.galnebex.ant.common.help.Ip;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HouseExInfoAdapter extends SuperAdapter<MyReleaseModel> {

    /**
     * Up to two decimals with trailing zeros dropped: 23333.333 prints "23333.33" and 20000.0
     * prints "20000".
     */
    DecimalFormat df = new DecimalFormat("#.##");
    ImageOptions imageOptions = new ImageOptions.
            Builder().setCrop(true).
            setImageScaleType(ImageView.ScaleType.CENTER_CROP).
            setLoadingDrawableId(R.drawable.default_zj_item).
            setFailureDrawableId(R.drawable.default_zj_item).
            build();

    public HouseExInfoAdapter(Context context, List<MyReleaseModel> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    protected void onBind(int viewType, BaseViewHolder holder, int position, MyReleaseModel item) {

        holder.setText(R.id.house_ex_item_title_tv, item.Title);

        // Apartment is three comma-separated counts, e.g. "3,2,1" becomes "3房2厅1卫". Fewer than
        // three parts leaves the text empty.
        holder.setText(R.id.house_ex_item_type_tv, "");
        if (!TextUtils.isEmpty(item.Apartment)) {
            String[] type = item.Apartment.split(",");
            if (type.length >= 3) {
                holder.setText(R.id.house_ex_item_type_tv, type[0] + "房" + type[1] + "厅" + type[2] + "卫");
            }
        }

        // Truncated toward zero, not rounded: AreaOf "89.7" shows "89m²".
        holder.setText(R.id.house_ex_item_area_tv, TextUtils.isEmpty(item.AreaOf) ? "" : (int) Double.valueOf(item.AreaOf).doubleValue() + "m²");
        holder.setText(R.id.house_ex_item_context_tv, item.PutInfo);

        // PutType "2" shows a monthly rent truncated to whole yuan. Other types show the price per
        // square metre, but only when both Price and AreaOf are present; otherwise it is empty.
        if (item.PutType.equals("2")) {
            // Rent "2500.8" shows "2500元/月"; PutType must not be null.
            holder.setText(R.id.house_ex_item_price_tv, TextUtils.isEmpty(item.Price) ? "" : (int) Double.valueOf(item.Price).doubleValue() + "元/月");
        } else if (!TextUtils.isEmpty(item.Price) && !TextUtils.isEmpty(item.AreaOf)) {

            // Price is given in units of 10,000 yuan
            double price = Double.valueOf(item.Price) * 10000;
            double areaOf = Double.valueOf(item.AreaOf);

            // Worked: Price "200" and AreaOf "80" give 2,000,000 / 80 = 25000, shown as
            // "25000元/m²".
            holder.setText(R.id.house_ex_item_price_tv, df.format(price / areaOf) + "元/m²");
        } else {
            holder.setText(R.id.house_ex_item_price_tv, "");
        }

        // PutClass "1" shows house_ex_item_new_iv; PutClass must not be null here.
        if (item.PutClass.equals("1")) {
            holder.getView(R.id.house_ex_item_new_iv).setVisibility(View.VISIBLE);
        } else
            holder.getView(R.id.house_ex_item_new_iv).setVisibility(View.GONE);

        if (!TextUtils.isEmpty(item.ImgUrl)) {
            String[] url = item.ImgUrl.split(",");

            // A value made only of commas splits into an empty array, so this check leaves the
            // image view untouched in that case.
            if (url.length > 0) {
                // Only the first URL is shown; "http" URLs are used as given, others are joined to
                // Ip.ANT2_IP.
                if (url[0].startsWith("http"))
                    x.image().bind((ImageView) holder.getView(R.id.house_ex_item_iv), url[0], imageOptions);
                else
                    x.image().bind((ImageView) holder.getView(R.id.house_ex_item_iv), Ip.ANT2_IP + url[0], imageOptions);
            }
        } else {
            ((ImageView) holder.getView(R.id.house_ex_item_iv)).setImageResource(R.drawable.default_zj_item);
        }

        // Runs after the layout text is filled and alone decides its visibility: classes "4", "5"
        // and "6" and an empty class hide it, and every other class shows it, even when the text
        // is empty.
        if (!TextUtils.isEmpty(item.PutClass)) {
            if ("4".equals(item.PutClass) || "5".equals(item.PutClass) || "6".equals(item.PutClass)) {
                holder.getView(R.id.house_ex_item_type_tv).setVisibility(View.GONE);
            } else
                holder.getView(R.id.house_ex_item_type_tv).setVisibility(View.VISIBLE);
        } else
            holder.getView(R.id.house_ex_item_type_tv).setVisibility(View.GONE);

    }
}
