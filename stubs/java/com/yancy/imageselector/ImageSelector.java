// Replacement for the ImageSelector library (com.yancy.imageselector), written from this app's calls:
// the entry point that opens the picker.
package com.yancy.imageselector;

import android.app.Activity;

/**
 * Opens {@link ImageSelectorActivity} for a result with the config's request code. On RESULT_OK the
 * data carries the chosen paths as an ArrayList&lt;String&gt; under
 * {@link ImageSelectorActivity#EXTRA_RESULT} ("select_result").
 */
public class ImageSelector {

    public static void open(Activity activity, ImageConfig config) {
        ImageSelectorActivity.start(activity, config);
    }
}
