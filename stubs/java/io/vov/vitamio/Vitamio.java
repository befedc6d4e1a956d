// Plain stand-in for the Vitamio media player SDK (io.vov.vitamio): its init call returns.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    /** Nothing to unpack or load here; reports success. */
    public static boolean initialize(Context context) {
        return true;
    }
}
