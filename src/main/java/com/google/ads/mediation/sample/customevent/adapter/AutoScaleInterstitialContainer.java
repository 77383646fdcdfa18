/*
 * RelativeLayout that measures normally, then resizes its media view so the media takes
 * mediaWeight of the total height, and measures again. setMediaView must be called before the
 * first layout pass, because onMeasure reads mediaView.
 */
package com.google.ads.mediation.sample.customevent.adapter;

import DHgm.Su.EkFt.Su;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class AutoScaleInterstitialContainer extends RelativeLayout {
    private static final String TAG = "AutoScaleInterstitialContainer ";

    private int maxHeight;
    private int maxWidth;
    private float mediaAspect;
    private float mediaWeight;
    private View mediaView;

    public AutoScaleInterstitialContainer(Context context) {
        super(context);
    }

    private void log(String msg) {
        Su.LogDByDebug(TAG + msg);
    }

    /**
     * Derives the media height from the other children. With a measured height of 900, a media
     * height of 300 and a weight of 2/3, the others take 600 and the media becomes 600 * 2 = 1200.
     * If maxHeight is 1620, the media is cut to 1620 − 600 = 1020.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        RelativeLayout.LayoutParams mediaViewParam = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
        int initHeight = getMeasuredHeight();
        int mediaViewH = mediaView.getMeasuredHeight();
        float curWeight = mediaWeight;
        if (curWeight < 1f) {
            int otherViewMeasureHeight = initHeight - mediaViewH;
            int newMediaViewHeight = (int) (otherViewMeasureHeight * (curWeight / (1f - curWeight)));
            if (newMediaViewHeight + otherViewMeasureHeight > maxHeight) {
                newMediaViewHeight = maxHeight - otherViewMeasureHeight;
            }
            // The new height goes into the layout params, and the children are measured again
            // so that it takes effect in this pass.
            mediaViewParam.height = newMediaViewHeight;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setMaxHeight(int maxHeight) {

        this.maxHeight = maxHeight;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMediaAspect(float mediaAspect) {
        this.mediaAspect = mediaAspect;
    }

    public void setMediaView(View view) {
        mediaView = view;
    }

    /**
     * Clamping below 1 keeps 1 − weight from being zero in onMeasure.
     */
    public void setMediaWeight(float mediaWeight) {
        this.mediaWeight = Math.min(mediaWeight, 0.999999f);
    }
}
