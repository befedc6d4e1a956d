package com.galnebex.ant.common.utils;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Pictures prepared for upload.
 */
public class ImageUtils {

    /**
     * The picture at the path, scaled to fit 800 x 800 and compressed, as Base64 text.
     */
    public static String bitmapToString(String path) {
        Bitmap bitmap = ImgBase64Tool.getBitmapFromFile(new File(path), 800, 800);
        return ImgBase64Tool.bitmap2Base64(bitmap, 80);
    }
}
