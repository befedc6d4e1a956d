/*
 * Binds gift entries into list rows: a title, the contents with HTML tags removed by
 * HelpUtils.delHTMLTag, and a picture loaded through xUtils. Every row's image request shares one
 * ImageOptions built with the adapter.
 */
package com.galnebex.ant.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galnebex.ant.R;
import com.galnebex.ant.common.adapter.list.BaseViewHolder;
import com.galnebex.ant.common.adapter.list.SuperAdapter;
import com.galnebex.ant.common.help.HelpUtils;
import com.galnebex.ant.model.GiftsModel;
import com.galnebex.ant.common.help.Ip;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GiftsAdapter extends SuperAdapter<GiftsModel> {

    /**
     * Center-crops and shows the default gift drawable while loading and when loading fails.
     */
    ImageOptions imageOptions = new ImageOptions.
            Builder().setCrop(true).setImageScaleType(ImageView.ScaleType.CENTER_CROP).setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).
            setLoadingDrawableId(R.drawable.default_gifts_item).
            setFailureDrawableId(R.drawable.default_gifts_item).
            build();

    public GiftsAdapter(Context context, List<GiftsModel> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    protected void onBind(int viewType, BaseViewHolder holder, int position, GiftsModel item) {
        holder.setText(R.id.gifts_item_title, item.Title);

        // Empty Contents clears the text.
        if (!TextUtils.isEmpty(item.Contents))
            holder.setText(R.id.gifts_item_context, HelpUtils.delHTMLTag(item.Contents));
        else
            holder.setText(R.id.gifts_item_context, "");

        // An empty ImageUrl sets the default drawable directly, with no request, so a recycled row
        // drops the previous gift's picture.
        if (!TextUtils.isEmpty(item.ImageUrl)) {
            // Values starting with "http" are loaded as given; anything else is a path joined to
            // Ip.ANT2_IP, e.g. "img/a.jpg" becomes Ip.ANT2_IP + "img/a.jpg".
            if (item.ImageUrl.startsWith("http"))
                x.image().bind((ImageView) holder.getView(R.id.gifts_item_iv), item.ImageUrl, imageOptions);
            else
                x.image().bind((ImageView) holder.getView(R.id.gifts_item_iv), Ip.ANT2_IP + item.ImageUrl, imageOptions);
        } else {
            ((ImageView) holder.getView(R.id.gifts_item_iv)).setImageResource(R.drawable.default_gifts_item);
        }

    }
}
