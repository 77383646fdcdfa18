package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle SDK: only what this project calls. */
public class TTImage {
    private final String imageUrl;

    public TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
