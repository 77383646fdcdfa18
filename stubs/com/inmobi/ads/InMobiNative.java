package com.inmobi.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.inmobi.ads.listeners.NativeAdEventListener;

import java.util.ArrayDeque;
import java.util.Deque;

/** Stand-in for the InMobi SDK: only what this project calls. */
public class InMobiNative {
    private static final Deque<Bitmap> inventory = new ArrayDeque<>();
    private final NativeAdEventListener listener;
    private Bitmap creative;

    /**
     * The placement id is ignored here, so any instance serves the next ad of the shared
     * inventory, unlike InMobi, which loads ads for that placement.
     */
    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.listener = listener;
    }

    /** Puts a native ad's primary image in the network's inventory; loads serve them in order. */
    public static synchronized void addToInventory(Bitmap primaryImage) {
        inventory.add(primaryImage);
    }

    private static synchronized Bitmap take() {
        return inventory.poll();
    }

    /** Loads in the background; the result arrives later on the main thread. */
    public void load() {
        final Bitmap served = take();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (served == null) {
                    listener.onAdLoadFailed(InMobiNative.this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
                } else {
                    creative = served;
                    listener.onAdLoadSucceeded(InMobiNative.this);
                }
            }
        });
    }

    /** The ad's primary image at the given width and its own aspect; a tap on it is the ad's click. */
    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, final int width) {
        final int height = width * creative.getHeight() / creative.getWidth();
        ImageView view = new ImageView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                setMeasuredDimension(width, height);
            }
        };
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageBitmap(creative);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(InMobiNative.this);
            }
        });
        return view;
    }
}
