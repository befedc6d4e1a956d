package com.galnebex.ant.common.help;

import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Input rules (phone, password) and small text and picture helpers.
 */
public class HelpUtils {

    /** A mainland mobile number: 11 digits starting with 13-19. */
    public static boolean isMobileNO(String mobiles) {
        return !TextUtils.isEmpty(mobiles) && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }

    /** 6 to 16 letters, digits or underscores. */
    public static boolean isPassword(String password) {
        return !TextUtils.isEmpty(password) && Pattern.matches("^\\w{6,16}$", password);
    }

    /** The text without HTML tags. */
    public static String delHTMLTag(String htmlStr) {
        if (htmlStr == null) {
            return "";
        }
        return htmlStr.replaceAll("(?s)<script[^>]*?>.*?</script>", "")
                .replaceAll("(?s)<style[^>]*?>.*?</style>", "")
                .replaceAll("<[^>]+>", "").trim();
    }

    /** The rotation in degrees that the picture's EXIF data asks for. */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
