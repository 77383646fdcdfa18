package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

/** Stand-in for the InMobi SDK: only what this project calls. */
public class InMobiSdk {
    /** Starts the SDK for an account; it completes at once, with success. */
    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        // The account id and consent are ignored here, and success is always reported; InMobi's
        // SDK uses them to start and can report an Error.
        listener.onInitializationComplete(null);
    }
}
