/*
 * Backs the cart list shown in a pop-up, where each row shows a product's name, unit price and a
 * quantity with plus and minus buttons. It fills in three hooks of SuperBaseAdapter2: getItemView
 * inflates the row, getViewHolder wraps it in a ViewHolder whose fields carry Butter Knife ids,
 * and displayData binds a CartModel. The quantity buttons change BuyNum on the shared model and
 * keep it between 1 and StockCount. An accepted change notifies the CartListener, posts event 101
 * or 102, and refreshes the count text.
 */
package com.galnebex.ant.ant2.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.galnebex.ant.R;
import com.galnebex.ant.TAFragmentActivity;
import com.galnebex.ant.ant2.base.BaseHolder;
import com.galnebex.ant.ant2.base.SuperBaseAdapter2;
import com.galnebex.ant.ant2.eventbus.EventBusUtil;
import com.galnebex.ant.ant2.model.CartModel;

import java.text.DecimalFormat;
import java.util.List;

public class CartPopAdapter extends SuperBaseAdapter2<CartModel> {


    /**
     * The fields are package-visible because the injector class assigns them directly.
     */
    static class ViewHolder extends BaseHolder {
        @InjectView(R.id.item_product_name_tv)
        TextView mItemProductNameTv;
        @InjectView(R.id.item_product_price_tv)
        TextView mItemProductPriceTv;
        @InjectView(R.id.item_product_reduce_iv)
        ImageView mItemProductReduceIv;
        @InjectView(R.id.item_product_number_tv)
        TextView mItemProductNumberTv;
        @InjectView(R.id.item_product_add_iv)
        ImageView mItemProductAddIv;

        ViewHolder(View view) {
            super(view);
        }
    }


    public CartPopAdapter(Context context, List<CartModel> datas) {
        super(context, datas);
    }

    @Override
    protected View getItemView(int position) {
        // With a null parent, layout parameters set on the root of item_pop_cart are not applied
        // by the inflater.
        return View.inflate(mContext, R.layout.item_pop_cart, null);
    }

    @Override
    protected BaseHolder getViewHolder(View view, int position) {
        return new ViewHolder(view);
    }

    DecimalFormat myformat = new DecimalFormat("0.00");


    @Override
    protected void displayData(int position, BaseHolder viewHolder) {
        final CartModel cartBean = getItem(position);
        final ViewHolder holder = (ViewHolder) viewHolder;
        //名称
        holder.mItemProductNameTv.setText(cartBean.ProductName);
        //价格
        holder.mItemProductPriceTv.setText(myformat.format(cartBean.price) + "元/" + cartBean.UnitName);
        //数量
        holder.mItemProductNumberTv.setText(cartBean.BuyNum + "");
        //+
        holder.mItemProductAddIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With StockCount 3 and BuyNum 3, the tap gives 4, which is reset to 3, and a
                // toast is shown; the cast needs a TAFragmentActivity context.
                cartBean.BuyNum++;
                if (cartBean.BuyNum > cartBean.StockCount) {
                    cartBean.BuyNum = cartBean.StockCount;
                    ((TAFragmentActivity) mContext).showToast("已达到最大库存");
                } else {
                    // The callback and event 101 run only when a listener is set, but the count
                    // text is updated either way.
                    if (mCartListener != null) {
                        mCartListener.showCart(cartBean.SCID + "", "" + cartBean.BuyNum);
                        EventBusUtil.postInfoEvent(101, cartBean);
                    }
                    holder.mItemProductNumberTv.setText(cartBean.BuyNum + "");
                }

            }
        });
        //-
        holder.mItemProductReduceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At BuyNum 1 the decrement gives 0, which is reset to 1 without a callback, event
                // or text change.
                cartBean.BuyNum--;
                if (cartBean.BuyNum < 1) {
                    cartBean.BuyNum = 1;
                } else {
                    if (mCartListener != null) {
                        mCartListener.showCart(cartBean.SCID + "", cartBean.BuyNum + "");
                        EventBusUtil.postInfoEvent(102, cartBean);
                    }
                    holder.mItemProductNumberTv.setText(cartBean.BuyNum + "");
                }
            }
        });
    }

    /**
     * Receives the SCID and the new quantity as strings; it is null until set.
     */
    CartListener mCartListener;

    public void setCartListener(CartListener pCartListener) {
        this.mCartListener = pCartListener;
    }

    public interface CartListener {
        void showCart(String scid, String buyNum);
    }
}
