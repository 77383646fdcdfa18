package com.smaato.sdk.video.vast.model;

/** Stand-in for the Smaato SDK: only what this project calls. */
public class Wrapper {
    public final String vastAdTagUri;

    public Wrapper(String vastAdTagUri) {
        this.vastAdTagUri = vastAdTagUri;
    }
}
