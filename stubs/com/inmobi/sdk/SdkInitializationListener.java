package com.inmobi.sdk;

/** Stand-in for the InMobi SDK: only what this project calls. */
public interface SdkInitializationListener {
    /** error is null when the SDK started. */
    void onInitializationComplete(Error error);
}
