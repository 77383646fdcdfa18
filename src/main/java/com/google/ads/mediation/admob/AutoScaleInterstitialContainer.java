/*
 * A RelativeLayout that gives one child, the media view, a height proportional to the other
 * children's combined height, within a cap. onMeasure measures once, derives the media height,
 * writes it into that child's params and measures again. setMediaView must be given a direct child
 * before the first measure.
 */
package com.google.ads.mediation.admob;

import DHgm.Su.EkFt.Su;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class AutoScaleInterstitialContainer extends RelativeLayout {

    private float mediaWeight;
    private int maxHeight;
    private int maxWidth;
    private float mediaAspect;
    private View mediaView;
    private static final String TAG = "AutoScaleInterstitialContainer ";
    private void log(String msg) {
        Su.LogDByDebug(TAG+msg);
    }

    public AutoScaleInterstitialContainer(Context context) {
        super(context);
    }

    public void setMediaWeight(float weight) {
        // Clamped just below 1 so that 1 - mediaWeight in onMeasure is never zero.
        mediaWeight = Math.min(weight,1-1E-6f);
    }

    public void setMaxHeight(int max) {
        maxHeight = max;
    }

    public void setMediaView(View view){
        mediaView = view;
    }

    public void setMediaAspect(float imageAspect) {
        mediaAspect = imageAspect;
    }

    public void setMaxWidth(int max) {
        maxWidth = max;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LayoutParams layoutParams = (LayoutParams) mediaView.getLayoutParams();
        int containerH = getMeasuredHeight();
        int oldMediaH = mediaView.getMeasuredHeight();
        if(mediaWeight < 1){
            int otherViewsH = containerH - oldMediaH;//其他view的高度

            // A weight w gives the media w/(1-w) times the other rows' height. For example, with w
            // = 2/3 and the others at 300 px, the media gets 600 px; if maxHeight is 810, the cap
            // cuts it to 510.
            int mediaH = (int) (otherViewsH * (mediaWeight/(1-mediaWeight)));

            if(mediaH + otherViewsH > maxHeight){
                mediaH = maxHeight - otherViewsH ;
            }
            // The measure above used the old height, so the children are measured again with the
            // new one.
            layoutParams.height = mediaH;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
