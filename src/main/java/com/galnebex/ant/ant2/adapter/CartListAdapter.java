/*
 * Backs a swipeable shopping-cart list in which each row shows a product image, name, unit price,
 * a quantity with plus and minus buttons, and a check box, and a right-side back view holds a
 * delete button. getView binds the CartModel at each position and sets up the buttons. Plus and
 * minus change BuyNum directly on the shared model object and keep it between 1 and StockCount. A
 * change that is accepted notifies the CartListener, refreshes the count text and posts an event
 * through EventBusUtil. Delete taps go to a separate DeleteCartItemListener, and the adapter never
 * adds or removes list entries itself.
 */
package com.galnebex.ant.ant2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.roamer.slidelistview.SlideBaseAdapter;
import com.roamer.slidelistview.SlideListView;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.activity.Main2Activity;
import com.galnebex.ant.ant2.eventbus.EventBusUtil;
import com.galnebex.ant.ant2.model.CartModel;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.common.help.UserInfoTools;
import com.galnebex.ant.common.help.Ip;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CartListAdapter extends SlideBaseAdapter {

    private List<CartModel> mDatas;

    static class ViewHolder {
        CheckBox mItemCartCb;
        ImageView mItemProductIconIv;
        TextView mItemProductNameTv;
        TextView mItemProductPriceTv;
        ImageView mItemProductReduceIv;
        TextView mItemProductNumberTv;
        ImageView mItemProductAddIv;

        TextView tvDelete;

        public ViewHolder(View view) {
            tvDelete = (TextView) view.findViewById(R.id.item_delete);

            mItemCartCb = (CheckBox) view.findViewById(R.id.item_cart_cb);
            mItemProductIconIv = (ImageView) view.findViewById(R.id.item_product_icon_iv);
            mItemProductNameTv = (TextView) view.findViewById(R.id.item_product_name_tv);
            mItemProductPriceTv = (TextView) view.findViewById(R.id.item_product_price_tv);
            mItemProductReduceIv = (ImageView) view.findViewById(R.id.item_product_reduce_iv);
            mItemProductNumberTv = (TextView) view.findViewById(R.id.item_product_number_tv);
            mItemProductAddIv = (ImageView) view.findViewById(R.id.item_product_add_iv);

            view.setTag(this);
        }
    }

    public CartListAdapter(Context context, List<CartModel> datas) {
        super(context);
        this.mDatas = datas;
        // One options object is shared by every row: images are cropped to fill the view, and the
        // same drawable is shown while loading and on failure.
        imageOptions = new ImageOptions.Builder().setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.default_main_lunbo)
                .setFailureDrawableId(R.drawable.default_main_lunbo).build();

        new UserInfoTools(context);

    }

    ImageOptions imageOptions;

    @Override
    public int getFrontViewId(int position) {
        return R.layout.item_cart;
    }

    @Override
    public int getLeftBackViewId(int position) {
        return 0;
    }

    @Override
    public SlideListView.SlideMode getSlideModeInPosition(int position) {
        return SlideListView.SlideMode.RIGHT;
    }

    @Override
    public int getRightBackViewId(int position) {
        return R.layout.item_cart_delete_view;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    /**
     * Prices always get two decimals, so 3.5 is shown as "3.50".
     */
    DecimalFormat myformat = new DecimalFormat("0.00");

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = createConvertView(position);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The model object is the one in the list, so the quantity changes below are seen by
        // anyone holding the list.
        final CartModel data = mDatas.get(position);
        //图片
        if (data.ImageUrl.startsWith("http")) {
            x.image().bind(holder.mItemProductIconIv, data.ImageUrl, imageOptions);
        } else {
            // Any ImageUrl not starting with "http" is treated as relative and prefixed with
            // Ip.ANT2_IP; ImageUrl must not be null.
            x.image().bind(holder.mItemProductIconIv, Ip.ANT2_IP + data.ImageUrl, imageOptions);
        }
        //名称
        holder.mItemProductNameTv.setText(data.ProductName);
        //价格
        holder.mItemProductPriceTv.setText(myformat.format(data.price) + "元/" + data.UnitName);
        //数量
        holder.mItemProductNumberTv.setText(data.BuyNum + "");
        // A final copy so the click listeners can update this row's count text.
        final ViewHolder viewHolder = holder;
        holder.mItemProductAddIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An IsStatus of "0" only shows a short toast and leaves the quantity as it is.
                if ("0".equals(data.IsStatus)) {
                    ToastUtils.showShort(mContext, "该商品已下架");
                } else {

                    // The increment is applied first and undone if it goes too far: with
                    // StockCount 5 and BuyNum 5, BuyNum becomes 6, is reset to 5, and a toast
                    // appears with no callback or event. The cast needs a Main2Activity context.
                    data.BuyNum++;
                    if (data.BuyNum > data.StockCount) {
                        data.BuyNum = data.StockCount;
                        ((Main2Activity) mContext).showToast("库存不足");
                    } else {
                        if (mCartListener != null) {
                            // The listener gets SCID and the new quantity as strings, together
                            // with the row position from the last bind.
                            mCartListener.showCart(data.SCID + "", data.BuyNum + "", position);
                        }
                        viewHolder.mItemProductNumberTv.setText(data.BuyNum + "");
                        EventBusUtil.postInfoEvent(103,data);
                    }
                }
            }
        });
        holder.mItemProductReduceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("0".equals(data.IsStatus)) {
                    ToastUtils.showShort(mContext, "该商品已下架");
                } else {
                    // At BuyNum 1 the decrement gives 0, which is reset to 1 with no toast,
                    // callback, event or text update, so the quantity never drops below 1.
                    data.BuyNum--;
                    if (data.BuyNum < 1) {
                        data.BuyNum = 1;
                    } else {
                        if (mCartListener != null) {
                            mCartListener.showCart(data.SCID + "", data.BuyNum + "", position);
                        }
                        viewHolder.mItemProductNumberTv.setText(data.BuyNum + "");
                        // Event 104 is posted with the updated model after each accepted decrease,
                        // and event 103 after each accepted increase.
                        EventBusUtil.postInfoEvent(104,data);

                    }
                }
            }
        });

        // A null isChecked is written back to the model as false, so the box shows unchecked and
        // later reads of the model see false.
        if (data.isChecked == null) {
            data.isChecked = false;
        }
        if (data.isChecked != null) {
            holder.mItemCartCb.setChecked(data.isChecked);
        }
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mDeleteCartItemListener != null) {
                    // SCID is passed as a string together with the position from the last bind.
                    mDeleteCartItemListener.deleteCartItem(data.SCID + "", position);
                }
            }
        });
        return convertView;
    }

    /**
     * Receives each quantity change that stays within range; it is null until set.
     */
    CartListener mCartListener;

    public void setCartListener(CartListener pCartListener) {
        this.mCartListener = pCartListener;
    }

    public interface CartListener {
        void showCart(String scid, String buyNum, int position);
    }


    /**
     * Receives delete taps from the back view; it is null until set.
     */
    DeleteCartItemListener mDeleteCartItemListener;


    public void setDeleteCartItemListener(DeleteCartItemListener pDeleteCartItemListener) {
        this.mDeleteCartItemListener = pDeleteCartItemListener;
    }

    public interface DeleteCartItemListener {
        void deleteCartItem(String scid, int position);
    }
}
