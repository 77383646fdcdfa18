package com.google.android.gms.ads.mediation;

/** Stand-in for the Google Mobile Ads SDK: the request that the SDK hands to a custom event. */
public interface MediationAdRequest {
}
