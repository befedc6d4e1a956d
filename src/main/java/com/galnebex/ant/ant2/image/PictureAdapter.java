/*
 * Adapts a list of image path strings for display, with each row showing one image and a delete
 * icon. SuperBaseAdapter2 calls getItemView to inflate the row, getViewHolder to wrap it, and
 * displayData to fill it. The image loads through xUtils with shared crop options, and long-clicks
 * and delete clicks are passed by position to whichever listeners are set. mFlag controls whether
 * delete icons show, and a change takes effect when rows are next bound.
 */
package com.galnebex.ant.ant2.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;

import com.galnebex.ant.R;
import com.galnebex.ant.ant2.base.BaseHolder;
import com.galnebex.ant.ant2.base.SuperBaseAdapter2;
import com.galnebex.ant.common.help.Ip;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PictureAdapter extends SuperBaseAdapter2<String> {

    ImageOptions imageOptions;
    ImageListener mImageListener;
    DeleteImageListener mDeleteImageListener;
    public Boolean mFlag=false;

    public PictureAdapter(Context context, List<String> list) {
        super(context, list);
        // Built once and shared by every bind; images are center-cropped, and the same placeholder
        // drawable shows while loading and after a failed load.
        imageOptions = new ImageOptions.Builder()
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.default_house_item)
                .setFailureDrawableId(R.drawable.default_house_item)
                .build();
    }

    @Override
    protected View getItemView(int position) {
        return View.inflate(mContext, R.layout.image, null);
    }

    @Override
    protected BaseHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected void displayData(final int position, BaseHolder holder) {
        final String data = getItem(position);
        ViewHolder h = (ViewHolder) holder;
        // Entries must be non-null. Anything starting with http, including https, loads as-is; a
        // path such as /upload/a.jpg becomes Ip.ANT2_IP + /upload/a.jpg; any other string, such as
        // a local file path, is passed unchanged.
        if (data.startsWith("http")) {
            x.image().bind(h.mItemImage, data, imageOptions);
        } else if (data.startsWith("/upload")) {
            // relative upload paths are served by the app's own server
            x.image().bind(h.mItemImage, Ip.ANT2_IP + data, imageOptions);
        } else {
            x.image().bind(h.mItemImage, data, imageOptions);
        }

        // Listeners are set again on every bind, so a reused view reports its current position;
        // returning true consumes the long press, so no click follows it.
        h.mItemImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mImageListener != null) {
                    mImageListener.imageclick(position);
                }
                return true;
            }
        });
        // Both branches are needed because holders are reused, so a stale visibility would
        // otherwise carry over; GONE also frees the icon's space in the row.
        if (mFlag) {
            h.mItemDelete.setVisibility(View.VISIBLE);
        } else {
            h.mItemDelete.setVisibility(View.GONE);
        }
        h.mItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteImageListener != null)
                    mDeleteImageListener.deleteImage(position);
            }
        });
    }

    /**
     * Fields are package-visible so PictureAdapter$ViewHolder$$ViewInjector can assign them by id.
     */
    static class ViewHolder extends BaseHolder {
        @InjectView(R.id.item_image)
        ImageView mItemImage;
        @InjectView(R.id.item_delete)
        ImageView mItemDelete;

        ViewHolder(View view) {
            super(view);
        }
    }

    public void setDeleteImageListener(DeleteImageListener listener) {
        mDeleteImageListener = listener;
    }

    public void setImageListener(ImageListener listener) {
        mImageListener = listener;
    }

    public interface DeleteImageListener {
        void deleteImage(int position);
    }

    public interface ImageListener {
        void imageclick(int position);
    }
}
