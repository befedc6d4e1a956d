/*
 * Lists cart items on a confirmation screen, one row per item with image, name, price and
 * quantity, and no click handling. The base adapter inflates item_confirm through getItemView,
 * wraps it in ViewHolder through getViewHolder and calls displayData to fill it for a position.
 */
package com.galnebex.ant.ant2.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.galnebex.ant.R;
import com.galnebex.ant.ant2.base.BaseHolder;
import com.galnebex.ant.ant2.base.SuperBaseAdapter2;
import com.galnebex.ant.ant2.model.CartModel;
import com.galnebex.ant.common.help.Ip;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ConfirmAdapter extends SuperBaseAdapter2<CartModel> {

    public ConfirmAdapter(Context context, List<CartModel> datas) {
        super(context, datas);
    }

    @Override
    protected View getItemView(int position) {
        return View.inflate(mContext, R.layout.item_confirm, null);
    }

    @Override
    protected BaseHolder getViewHolder(View view, int position) {
        return new ViewHolder(view);
    }




    /**
     * One options object for all rows: images are cropped to fill, with the same default drawable
     * while loading and on failure.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
                                          .setCrop(true)
                                                  .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                                                  .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                                                  .setLoadingDrawableId(R.drawable.default_main_lunbo)
                                                  .setFailureDrawableId(R.drawable.default_main_lunbo)
                                                  .build();
    /**
     * Image URLs that start with "http" load as given and all others get ANT2_IP in front, so
     * ImageUrl must not be null.
     */
    @Override
    protected void displayData(int position, BaseHolder viewHolder) {
        CartModel data = getItem(position);
        ViewHolder holder = (ViewHolder) viewHolder;




            /**非http开头的地址，加图片前缀*/
        if (data.ImageUrl.startsWith("http"))
            x.image().bind(holder.mItemConfirmIconIv, data.ImageUrl, imageOptions);
        else
            x.image().bind(holder.mItemConfirmIconIv, Ip.ANT2_IP + data.ImageUrl, imageOptions);



        holder.mItemConfirmNameTv.setText(data.ProductName);
        // The unit is fixed to 斤 for every item, and price is joined to it without any rounding or
        // formatting.
        holder.mItemConfirmPriceTv.setText(data.price + "元/斤");
        // e.g. BuyNum 3 shows as "x3".
        holder.mItemConfirmNumberTv.setText("x" + data.BuyNum);
    }

    /**
     * Its fields are assigned by ConfirmAdapter$ViewHolder$$ViewInjector, matched by these view
     * ids.
     */
    static class ViewHolder extends BaseHolder {
        @InjectView(R.id.item_confirm_icon_iv)
        ImageView mItemConfirmIconIv;
        @InjectView(R.id.item_confirm_name_tv)
        TextView mItemConfirmNameTv;
        @InjectView(R.id.item_confirm_price_tv)
        TextView mItemConfirmPriceTv;
        @InjectView(R.id.item_confirm_number_tv)
        TextView mItemConfirmNumberTv;

        ViewHolder(View view) {
            super(view);
        }
    }


}
