// Replacement for the ImageSelector library (com.yancy.imageselector), written from this app's calls:
// the image loader that the app supplies (ant2/image/GlideLoader).
package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

/** Shows the picture at a local file path in an ImageView; the picker calls it for every cell. */
public interface ImageLoader {

    void displayImage(Context context, String path, ImageView imageView);
}
