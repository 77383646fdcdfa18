/*
 * Static helpers that write to android.util.Log under one tag. Config lines use the same tag with
 * a -Config suffix, so they can be filtered on their own.
 */
package DHgm.Su.EkFt;

import android.util.Log;

/**
 * The library's log: debug lines for adapters and for the config manager, and errors.
 */
public class Su {
    private static final String TAG = "DBT-AD";

    public static void LogDByDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void LogDForConfig(String msg) {
        Log.d(TAG + "-Config", msg);
    }

    public static void LogE(String msg) {
        Log.e(TAG, msg);
    }
}
