package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the Google Mobile Ads SDK: only what this project calls. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
