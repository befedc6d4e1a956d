/*
 * Adapter for the product list, built on SuperBaseAdapter2 over MarketModel items. The base class
 * asks it for a row view, then a holder, then displayData to fill that holder. Each row shows the
 * name, a price with two decimals, the comment and buy counts, and an image loaded with xUtils.
 * Tapping the row's add area leads, for a logged-in user and an item whose IsStatus is not "0", to
 * the registered AddCartListener followed by an event post.
 */
package com.galnebex.ant.ant2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.galnebex.ant.R;
import com.galnebex.ant.ant2.base.BaseHolder;
import com.galnebex.ant.ant2.base.SuperBaseAdapter2;
import com.galnebex.ant.ant2.eventbus.EventBusUtil;
import com.galnebex.ant.ant2.model.MarketModel;
import com.galnebex.ant.ant2.utils.LogUtil;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.common.help.Ip;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GoodsListAdapter extends SuperBaseAdapter2<MarketModel> {
    /**
     * Built once in the constructor and shared by every row. The same drawable is shown while
     * loading and on failure, and images are center-cropped.
     */
    ImageOptions imageOptions;
    /**
     * The pattern "0.00" gives two decimals, so a price of 3.5 shows as "3.50".
     */
    DecimalFormat myformat = new DecimalFormat("0.00");
    public GoodsListAdapter(Context context, List<MarketModel> datas) {
        super(context, datas);
        imageOptions = new ImageOptions.Builder()
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.default_house_item)
                .setFailureDrawableId(R.drawable.default_house_item)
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
        // Final so the click listener created below can read this row's item.
        final MarketModel data = getItem(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.mItemProductNameTv.setText(data.ProductName);
        // With Price 3.5 and UnitName "斤", the text is "3.50元/斤".
        holder.mItemProductPriceTv.setText(myformat.format(data.Price)+"元/"+data.UnitName);
        // The count is joined to "" so that setText gets a string, since an int argument would be
        // read as a resource id.
        holder.mItemProductCommentTv.setText(data.CommentCount+"");
        holder.mItemProductTurnoverTv.setText(data.BuyCount+"");
        LogUtil.d(data.FirstImage + "");
        // A path that already starts with "http" is loaded as is. Anything else is appended to
        // Ip.ANT2_IP, so "/img/a.jpg" becomes Ip.ANT2_IP + "/img/a.jpg".
        if(data.FirstImage.startsWith("http")){
            x.image().bind(holder.mItemProductIconIv, data.FirstImage, imageOptions);
        }else {
            x.image().bind(holder.mItemProductIconIv, Ip.ANT2_IP+data.FirstImage, imageOptions);
            LogUtil.d( Ip.ANT2_IP+data.FirstImage );
        }
        // 此处判断登陆
        holder.mInfoAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty saved "userinfo_result" counts as logged in. Otherwise the login
                // dialog opens instead.
                if(!TextUtils.isEmpty(PreferencesUtils.getString(mContext,"userinfo_result"))){
                    // Status "0" only shows an off-shelf toast and adds nothing.
                    if ("0".equals(data.IsStatus)) {
                        ToastUtils.showShort(mContext,"该商品已下架");
                    }else {
                        // With no listener registered, the tap does nothing, and no event is
                        // posted either.
                        if(mAddCartListener!=null){
                            mAddCartListener.addCart(data.ProID+"",data.StockCount);
                            // Posted only after addCart returns, with code 100 and the tapped
                            // item.
                            EventBusUtil.postInfoEvent(100,data);
                        }
                    }
                }else {
                    Constant.showLoginDialog(mContext);
                }
            }
        });
    }

    static class ViewHolder extends BaseHolder{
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
        TextView mInfoAddTv;
        @InjectView(R.id.product_info_add_layout)
        LinearLayout mInfoAddLayout;
        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Receives the product id as a string and the item's stock count.
     */
    public interface AddCartListener{
        void addCart(String proId, int stock);
    }

    AddCartListener mAddCartListener;
    public void setAddCartListener(AddCartListener addCartListener){
        this.mAddCartListener = addCartListener;
    }
}
