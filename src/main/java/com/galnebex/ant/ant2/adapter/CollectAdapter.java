/*
 * Binds a list of collected products to swipeable rows, each showing name, price per unit, comment
 * count and an image, with a delete view revealed by swiping from the right. The slide library
 * asks this adapter for layout ids and slide mode per position and builds new rows through
 * createConvertView. getView then fills each row through a ViewHolder kept in the view's tag. A
 * delete tap is not handled here: it is forwarded, with the item's ids and position, to the
 * DeleteCollectListener set by the caller, so the caller owns removing the item from the list.
 */
package com.galnebex.ant.ant2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.roamer.slidelistview.SlideBaseAdapter;
import com.roamer.slidelistview.SlideListView;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.model.CollectModel;
import com.galnebex.ant.common.help.Ip;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CollectAdapter extends SlideBaseAdapter {




    /**
     * The caller's own list, assigned by reference and not copied; getCount, getItem and getView
     * all read it directly.
     */
    public List<CollectModel> mCollectModels;
    /**
     * Always gives two decimals, e.g. 12.5 formats as "12.50".
     */
    DecimalFormat myformat = new DecimalFormat("0.00");
    /**
     * Shared by every row: images are cropped to fill the view, and the same default drawable
     * shows while loading and on failure.
     */
    ImageOptions imageOptions;

    public CollectAdapter(Context context, List<CollectModel> datas) {
        super(context);
        this.mCollectModels = datas;
        imageOptions = new ImageOptions.Builder()
                                .setCrop(true)
                                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                                .setLoadingDrawableId(R.drawable.default_main_lunbo)
                                .setFailureDrawableId(R.drawable.default_main_lunbo)
                                .build();
    }

    @Override
    public int getFrontViewId(int position) {
        return R.layout.item_collect;
    }

    @Override
    public int getLeftBackViewId(int position) {
        // 0 stands for no left back view; getSlideModeInPosition only ever opens the right side.
        return 0;
    }

    /**针对列表项不同的位置，返回不同的SlideMode，
     * 这里所有项都只允许右端侧拉
     * @param position item索引
     * @return SlideMode参数，
     * BOTH：表示两端都可侧拉。LEFT：左端可侧拉。RIGHT：右端可侧拉 。NONE:不可侧拉
     */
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
        return mCollectModels.size();
    }

    @Override
    public Object getItem(int position) {
        return mCollectModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    /**
     * Reuses convertView when one is given, otherwise builds a new row for the position. The image
     * URL is used as is when it starts with "http", otherwise ANT2_IP is put in front of it, so
     * ImageUrl must be non-null.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder=null;
		if (convertView==null) {
			//获取到的view为空，创建之
			convertView=createConvertView(position);
            holder=new ViewHolder(convertView);
		}else {
            // 获取到现成的，不需要创建
			holder=(ViewHolder) convertView.getTag();
		}

        final CollectModel bean = mCollectModels.get(position);
        holder.mNameTv.setText(bean.ProductName);
        // e.g. Price 8 with UnitName "斤" shows "8.00元/斤".
        holder.mPriceTv.setText(myformat.format(bean.Price) + "元/" + bean.UnitName);
        holder.mConmentTv.setText(bean.CommentCount + "");// setText(int) 需要资源引用，不能设置int常量。int常量需要转成String

        // 非http开头的地址，加图片前缀
        if (bean.ImageUrl.startsWith("http"))
        x.image().bind(holder.mIconIv, bean.ImageUrl, imageOptions);
        else
            x.image().bind(holder.mIconIv, Ip.ANT2_IP + bean.ImageUrl, imageOptions);


        // A new listener is set on each bind and captures this bind's bean and position, so a
        // recycled row reports the item it shows now, not the one it showed before.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a delete tap does nothing.
                if (mDeleteCollectListener != null) {
                    mDeleteCollectListener.deleteCollect(bean.CollectID + "", position, bean.ProID + "");
                }
            }
        });

        return convertView;
    }






    static class ViewHolder {
        TextView tvDelete;
        ImageView mIconIv;
        TextView mNameTv;
        TextView mConmentTv;
        TextView mPriceTv;



        public ViewHolder(View view) {
            tvDelete = (TextView) view.findViewById(R.id.item_delete);
            mIconIv = (ImageView) view.findViewById(R.id.item_product_icon_iv);
            mNameTv = (TextView) view.findViewById(R.id.item_product_name_tv);
            mConmentTv = (TextView) view.findViewById(R.id.item_product_comment_tv);
            mPriceTv = (TextView) view.findViewById(R.id.item_product_price_tv);
            // Storing the holder as the tag is what lets getView fetch it again when a view is
            // recycled.
            view.setTag(this);
        }

    }








    /**
     * Receives CollectID and ProID as strings, plus the position of the tapped row.
     */
    public interface DeleteCollectListener {
        void deleteCollect(String CollectID, int position, String ProID);
    }

    DeleteCollectListener mDeleteCollectListener;

    public void setDeleteCollectListener(DeleteCollectListener pDeleteCollectListener) {
        mDeleteCollectListener = pDeleteCollectListener;
    }


}
