package com.startapp.mediation.admob;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Measures like a RelativeLayout, then resizes the registered image to the container height at its
 * own aspect ratio. The image width is capped at a fraction of the container width. Title and
 * description margins are then set from the height.
 */
public class AutoScaleImageBannerContainer extends RelativeLayout {
    /**
     * Share of the measured width the image may take, before its side margins are subtracted.
     */
    private        float     maxImageSize = .5f;
    private ImageView autoScaleImageView;

    private TextView title;

    private TextView desc;

    public AutoScaleImageBannerContainer(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured width and height must hold this pass's values before they are read below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only views actually added here carry RelativeLayout params, so views that were set but
        // not added are skipped.
        if (autoScaleImageView != null && autoScaleImageView.getParent() == this) {
            int                   width  = getMeasuredWidth();
            int                   height = getMeasuredHeight();
            RelativeLayout.LayoutParams paramsImage
                    = (RelativeLayout.LayoutParams) autoScaleImageView.getLayoutParams();
            paramsImage.height = height - paramsImage.topMargin -paramsImage.bottomMargin;
            // Width over height of the drawable: a 200x100 image gives 2.0, so a 50 px tall
            // container asks for a 100 px wide image.
            float scale = (float) autoScaleImageView.getDrawable().getIntrinsicWidth() / autoScaleImageView.getDrawable().getIntrinsicHeight();
            paramsImage.width = (int) (height * scale);
            // Example: width 320 at 0.5 with no margins caps the image at 160 px.
            if (paramsImage.width > width * maxImageSize-paramsImage.leftMargin-paramsImage.rightMargin) {
                paramsImage.width = (int) (width * maxImageSize-paramsImage.leftMargin-paramsImage.rightMargin);
                paramsImage.height = (int) (paramsImage.width / scale);
            }

            if (title != null && title.getParent() == this) {
                RelativeLayout.LayoutParams paramsTitle
                        = (RelativeLayout.LayoutParams) title.getLayoutParams();
                // Spacing follows the height: 50 px tall gives a 5 px top margin.
                paramsTitle.topMargin = height / 10;

                if (desc != null && desc.getParent() == this) {
                    RelativeLayout.LayoutParams paramsDesc
                            = (RelativeLayout.LayoutParams) desc.getLayoutParams();
                    paramsDesc.bottomMargin = paramsTitle.topMargin;
                }
            }

        }

    }


    public void setAutoScaleImageView(ImageView autoScaleImageView) {
        this.autoScaleImageView = autoScaleImageView;
    }

    public void setDesc(TextView desc) {
        this.desc = desc;
    }

    public void setMaxImageSize(float maxImageSize) {
        this.maxImageSize = maxImageSize;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }
}
