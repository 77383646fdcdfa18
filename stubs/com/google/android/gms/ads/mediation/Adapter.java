package com.google.android.gms.ads.mediation;

import android.content.Context;

import java.util.List;

/** Stand-in for the Google Mobile Ads SDK: only what this project calls. */
public abstract class Adapter {
    public abstract VersionInfo getSDKVersionInfo();

    public abstract VersionInfo getVersionInfo();

    public abstract void initialize(Context context, InitializationCompleteCallback callback, List<MediationConfiguration> configurations);
}
