/*
 * Writes one debug log line under the tag the caller passes.
 */
package com.pdragon.common.utils;

import android.util.Log;

public class FMjQC {
    public static void SwG(String tag, String msg) {
        Log.d(tag, msg);
    }
}
