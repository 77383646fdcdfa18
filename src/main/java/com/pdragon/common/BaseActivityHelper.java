/*
 * Static helpers for screen size in pixels, online-config values and a launch counter. All of them
 * read through Android resources or the current Application's SharedPreferences.
 */
package com.pdragon.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class BaseActivityHelper {
    /** Preferences in which the online-config service leaves the values it delivered. */
    public static final String ONLINE_CONFIG_PREFS = "online_config";
    public static final String LAUNCHER_PREFS = "app_launch";
    public static final String LAUNCHER_COUNT = "user_launcher_count";
    private static int launcherCount;
    private static Application countedApp;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getOnlineConfigParams(String key) {
        // A missing key yields the empty string, never null.
        return UserAppHelper.curApp().getSharedPreferences(ONLINE_CONFIG_PREFS, Context.MODE_PRIVATE)
                .getString(key, "");
    }

    /**
     * Launches so far, this one included: the first call for a running Application counts its
     * launch.
     */
    public static synchronized int getUserLauncherCount() {
        // Compares by identity, so the count rises once per Application instance, that is, once
        // per process. For example, a stored 4 becomes 5 on the first call, and later calls in
        // that process return 5 without touching storage.
        if (countedApp != UserAppHelper.curApp()) {
            countedApp = UserAppHelper.curApp();
            SharedPreferences prefs = countedApp.getSharedPreferences(LAUNCHER_PREFS, Context.MODE_PRIVATE);
            launcherCount = prefs.getInt(LAUNCHER_COUNT, 0) + 1;
            // apply writes to disk asynchronously, but the in-memory count is returned at once and
            // the preferences already hold the new value.
            prefs.edit().putInt(LAUNCHER_COUNT, launcherCount).apply();
        }
        return launcherCount;
    }
}
