package com.galnebex.ant.ant2.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galnebex.ant.R;
import com.yancy.imageselector.ImageLoader;

/**
 * Loads the image picker's pictures with Glide, centre-cropped, with the placeholder while loading.
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .placeholder(R.drawable.views_image_loading)
                .centerCrop()
                .into(imageView);
    }
}
