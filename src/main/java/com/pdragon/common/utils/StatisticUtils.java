/*
 * Sends one analytics event to several platforms at most once per install, keeping a marker for
 * each event name in SharedPreferencesUtil's file.
 */
package com.pdragon.common.utils;

import com.pdragon.common.UserAppHelper;
import com.wedobest.common.statistic.QOFk;

import java.util.HashMap;

public class StatisticUtils {
    private static final String SENT_ONCE = "statistic_sent_once_";

    /**
     * Sends the event to each platform, once per install: a sent event name is remembered.
     */
    public static void onNewEventOnlyOnce(String eventName, HashMap<String, Object> params, int[] platforms) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        // Any stored value counts as sent. The marker is written only after every platform was
        // called, so a throw midway leaves the event unmarked and it is sent again next time.
        if (sp.getString(UserAppHelper.curApp(), SENT_ONCE + eventName, null) != null) {
            return;
        }
        // An empty platforms array sends nothing but still sets the marker.
        for (int platform : platforms) {
            QOFk.XMj(eventName, params, platform);
        }
        sp.setString(UserAppHelper.curApp(), SENT_ONCE + eventName, "1");
    }
}
