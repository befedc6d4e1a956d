package com.galnebex.ant.common.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files the app keeps on the external storage (photos taken for the avatar and the like).
 */
public class FileUtils {

    public static String SDPATH = Environment.getExternalStorageDirectory() + "/ant/";

    static {
        // The camera writes the avatar photo straight into this folder.
        new File(SDPATH).mkdirs();
    }

    public static void saveBitmap(Bitmap bm, String fileName) {
        saveBitmapPtah(bm, SDPATH + fileName);
    }

    /**
     * Writes the bitmap as a JPEG to the path, replacing what is there.
     */
    public static void saveBitmapPtah(Bitmap bm, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }
}
