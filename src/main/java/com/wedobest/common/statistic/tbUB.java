/*
 * SwG writes one ad-revenue event as an info line under QOFk's Statistic tag, giving value,
 * platform, format, source name and precision type in that order.
 */
package com.wedobest.common.statistic;

import android.util.Log;

/**
 * Sends ad-revenue events. The analytics services are not rebuilt, so each event lands in the log.
 */
public class tbUB {
    public static void SwG(float value, int adPlatform, String adFormat, String adSourceName, int precisionType) {
        Log.i(QOFk.TAG, "ad_revenue value " + value + " platform " + adPlatform + " format " + adFormat
                + " source " + adSourceName + " precision " + precisionType);
    }
}
