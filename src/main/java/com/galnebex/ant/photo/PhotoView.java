package com.galnebex.ant.photo;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable image view of the picture screens: the PhotoView library's view
 * (com.github.chrisbanes.photoview:library) under the name this project uses.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
