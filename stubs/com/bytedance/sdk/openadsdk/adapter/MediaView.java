package com.bytedance.sdk.openadsdk.adapter;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the Pangle AdMob adapter's media view. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
