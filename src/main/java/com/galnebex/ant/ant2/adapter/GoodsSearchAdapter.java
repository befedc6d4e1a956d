/*
 * Adapter for product search results. It reuses the item_product row layout over MarketModel items
 * through SuperBaseAdapter2, which calls getItemView, getViewHolder and then displayData. Each row
 * gets its image, name, price, comment count and buy count. The add label is hidden, so search
 * rows offer no add action.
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
import com.galnebex.ant.ant2.model.MarketModel;
import com.galnebex.ant.common.help.Ip;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GoodsSearchAdapter extends SuperBaseAdapter2<MarketModel> {

    /**
     * Created once in the constructor and shared by all rows. It center-crops images and shows
     * default_main_lunbo while loading or on failure.
     */
    ImageOptions imageOptions;
    public GoodsSearchAdapter(Context context, List<MarketModel> datas) {
        super(context, datas);
        imageOptions = new ImageOptions.Builder()
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.default_main_lunbo)
                .setFailureDrawableId(R.drawable.default_main_lunbo)
                .build();
    }

    @Override
    protected View getItemView(int position) {
        return View.inflate(mContext, R.layout.item_product,null);
    }

    @Override
    protected BaseHolder getViewHolder(View view, int position) {
        return new ViewHolder(view);
    }

    @Override
    protected void displayData(int position, BaseHolder viewHolder) {
        MarketModel data = getItem(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        // An image path starting with "http" is used directly. Any other path is prefixed with
        // Ip.ANT2_IP.
        if(data.FirstImage.startsWith("http")){
            x.image().bind(holder.mItemProductIconIv, data.FirstImage, imageOptions);
        }else {
            x.image().bind(holder.mItemProductIconIv, Ip.ANT2_IP+data.FirstImage, imageOptions);
        }
        holder.mItemProductNameTv.setText(data.ProductName);
        // The price is printed unformatted with a fixed unit, so a Price of 3.5 shows as "3.5元/斤".
        holder.mItemProductPriceTv.setText(data.Price+"元/斤");
        // Counts are turned into strings first, because setText with an int would look up a
        // resource id.
        holder.mItemProductCommentTv.setText(data.CommentCount+"");
        holder.mItemProductTurnoverTv.setText(data.BuyCount+"");
        // INVISIBLE hides the add label but keeps its space, so the row keeps the same layout as
        // the product list.
        holder.mItemProductInfoAddTv.setVisibility(View.INVISIBLE);
    }

    static class ViewHolder extends BaseHolder {
        @InjectView(R.id.item_product_icon_iv)
        ImageView mItemProductIconIv;
        @InjectView(R.id.item_product_name_tv)
        TextView mItemProductNameTv;
        @InjectView(R.id.item_product_price_tv)
        TextView mItemProductPriceTv;
        @InjectView(R.id.item_product_comment_tv)
        TextView mItemProductCommentTv;
        @InjectView(R.id.item_product_turnover_tv)
        TextView mItemProductTurnoverTv;
        @InjectView(R.id.product_info_add_tv)
        TextView mItemProductInfoAddTv;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
