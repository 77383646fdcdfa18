package com.startapp.sdk.adsbase.model;

/** Stand-in for the StartApp SDK: only what this project calls. */
public class AdPreferences {
    private String adTag;

    public String getAdTag() {
        return adTag;
    }

    public AdPreferences setAdTag(String adTag) {
        this.adTag = adTag;
        return this;
    }
}
