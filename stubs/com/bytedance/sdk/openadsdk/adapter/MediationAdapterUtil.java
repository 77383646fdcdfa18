package com.bytedance.sdk.openadsdk.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTImage;

import java.util.List;

/** Stand-in for the Pangle AdMob adapter's helper: puts a feed ad's main view or image in a MediaView. */
public class MediationAdapterUtil {
    /**
     * This stub ignores imageMode, whereas the Pangle adapter uses it to choose between a video
     * view and an image view.
     */
    public static void addNativeFeedMainView(Context context, int imageMode, MediaView mediaView, View adView, List<TTImage> images) {
        View main = adView;
        if (main == null && images != null && !images.isEmpty()) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setImageURI(Uri.parse(images.get(0).getImageUrl()));
            main = image;
        }
        if (main == null) {
            return;
        }
        if (main.getParent() != null) {
            ((ViewGroup) main.getParent()).removeView(main);
        }
        mediaView.addView(main, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
