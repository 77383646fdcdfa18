/*
 * XMj writes each event as one info line under the Statistic tag, with its name, platform and
 * params in HashMap's toString form; tbUB reuses the same tag.
 */
package com.wedobest.common.statistic;

import android.util.Log;

import java.util.HashMap;

/**
 * Sends analytics events. The analytics services are not rebuilt, so each event lands in the log.
 */
public class QOFk {
    public static final String TAG = "Statistic";

    public static void XMj(String eventName, HashMap<String, Object> params, int platform) {
        Log.i(TAG, "event " + eventName + " platform " + platform + " " + params);
    }
}
