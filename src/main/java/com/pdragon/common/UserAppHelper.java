/*
 * curApp reads the current Application through the hidden ActivityThread API, so it needs no
 * Context. The singleton also keeps the main Activity the app hands in, which is null until
 * setMainAct is called.
 */
package com.pdragon.common;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;

public class UserAppHelper {
    private static final UserAppHelper instance = new UserAppHelper();
    private Activity mainAct;

    public static UserAppHelper getInstance() {
        return instance;
    }

    public static Application curApp() {
        return ActivityThread.currentApplication();
    }

    public static String getOsCountryCode(Context context) {
        // Country of the first locale in the configuration's list, for example "US". It is empty
        // when that locale names no country.
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    /** The app hands in its main Activity when it starts. */
    public void setMainAct(Activity activity) {
        mainAct = activity;
    }

    public Activity getMainAct() {
        return mainAct;
    }
}
