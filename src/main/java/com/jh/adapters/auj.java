/*
 * getInstance keeps one auj per account id and starts InMobi only when it first creates that
 * instance. The start is asynchronous, so isInit reads false until the SDK's listener reports
 * success, and it stays false after a failed start. The screen-size helpers pass straight through
 * to BaseActivityHelper.
 */
package com.jh.adapters;

import android.content.Context;

import com.inmobi.sdk.InMobiSdk;
import com.pdragon.common.BaseActivityHelper;
import com.inmobi.sdk.SdkInitializationListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the InMobi SDK once per account and tells whether that start succeeded.
 */
public class auj {
    private static final Map<String, auj> instances = new HashMap<>();
    private boolean init;

    /**
     * Synchronized, so two callers with the same new account id cannot both start the SDK. A
     * failed start is never retried for that id, because the instance is already in the map.
     */
    public static synchronized auj getInstance(Context context, String accountId) {
        auj instance = instances.get(accountId);
        if (instance == null) {
            instance = new auj();
            instances.put(accountId, instance);
            instance.start(context, accountId);
        }
        return instance;
    }

    private void start(Context context, String accountId) {
        // The application context is passed, so the SDK keeps no reference to the caller's
        // Activity.
        InMobiSdk.init(context.getApplicationContext(), accountId, null, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                // Error null means success; any non-null error leaves init false and is written
                // into the log line.
                init = error == null;
                DHgm.Su.EkFt.Su.LogDByDebug("InMobi init " + accountId + (init ? " success" : " failed: " + error));
            }
        });
    }

    public boolean isInit() {
        return init;
    }

    public static int getDeviceSceenWidth(Context context) {
        return BaseActivityHelper.getScreenWidth(context);
    }

    public static int getDeviceSceenHeight(Context context) {
        return BaseActivityHelper.getScreenHeight(context);
    }
}
