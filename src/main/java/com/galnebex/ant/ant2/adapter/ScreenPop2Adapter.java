/*
 * Fills a pop-up list of ScreenModel entries, each row showing the entry's class name beside an
 * image loaded with xUtils. The SuperBaseAdapter2 base holds the context and the data list, and
 * this class supplies the three hooks it overrides. They inflate item_pop_screen, wrap that view
 * in a ViewHolder whose icon and title fields the matching view injector binds, and copy the entry
 * at a position into that holder. All rows share one ImageOptions, so every image is
 * center-cropped and shows the same drawable while loading and on failure.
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
import com.galnebex.ant.ant2.model.ScreenModel;
import com.galnebex.ant.common.help.Ip;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ScreenPop2Adapter extends SuperBaseAdapter2<ScreenModel> {
    public ScreenPop2Adapter(Context pContext, List<ScreenModel> pDatas) {
        super(pContext, pDatas);
    }

    @Override
    protected View getItemView(int position) {
        // The layout is inflated with a null parent, so the root layout parameters from its XML
        // are dropped and the list supplies its own when the row is attached.
        return View.inflate(mContext, R.layout.item_pop_screen, null);
    }

    @Override
    protected BaseHolder getViewHolder(View view, int position) {
        return new ViewHolder(view);
    }

    @Override
    protected void displayData(int position, BaseHolder viewHolder) {
        ScreenModel screenBean = getItem(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.mItemScreenTitleTv.setText(screenBean.ClassName);

        // relative image paths are resolved against the image server
        if(screenBean.ImageUrl.startsWith("http")) {
            x.image().bind(holder.mItemScreenIconIv, screenBean.ImageUrl, imageOptions);
        } else {
            x.image().bind(holder.mItemScreenIconIv, Ip.ANT2_IP + screenBean.ImageUrl, imageOptions);
        }
    }

    static class ViewHolder extends BaseHolder {
        @InjectView(R.id.item_screen_icon_iv)
        ImageView mItemScreenIconIv;
        @InjectView(R.id.item_screen_title_tv)
        TextView  mItemScreenTitleTv;

        ViewHolder(View view) {
            super(view);
        }
    }

    ImageOptions imageOptions = new ImageOptions.Builder()
            .setCrop(true)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setLoadingDrawableId(R.drawable.default_main_lunbo)
            .setFailureDrawableId(R.drawable.default_main_lunbo)
            .build();
}
