package com.galnebex.ant.common.help;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The house pictures chosen while publishing a listing (drr: local or server paths) and the
 * server paths of those uploaded (url), in the order the uploads came back; urlOfPath gives the
 * server path uploaded for each local path.
 */
public class Bimp {

    public static ArrayList<String> drr = new ArrayList<String>();
    public static List<String> url = new ArrayList<String>();
    public static Map<String, String> urlOfPath = new HashMap<String, String>();

    /**
     * The picture decoded at a power-of-two scale that keeps both sides within 1000 pixels.
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int i = 0;
        while ((options.outWidth >> i) > 1000 || (options.outHeight >> i) > 1000) {
            i++;
        }
        options.inSampleSize = (int) Math.pow(2.0D, i);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        return bitmap;
    }
}
