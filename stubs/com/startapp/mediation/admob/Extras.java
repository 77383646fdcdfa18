package com.startapp.mediation.admob;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.startapp.sdk.adsbase.model.AdPreferences;

/**
 * Stand-in for the StartApp AdMob adapter's request extras: the app id is the server parameter,
 * and the ad preferences carry the ad tag of the custom-event extras.
 */
public class Extras {
    public static final String AD_TAG = "adTag";
    private final String appId;
    private final AdPreferences adPreferences = new AdPreferences();

    public Extras(MediationAdRequest request, Bundle customEventExtras, String serverParameter) {
        appId = serverParameter;
        if (customEventExtras != null) {
            adPreferences.setAdTag(customEventExtras.getString(AD_TAG));
        }
    }

    public String getAppId() {
        return appId;
    }

    public AdPreferences getAdPreferences() {
        return adPreferences;
    }
}
