/*
 * Builds a full-screen native interstitial: initIntersView assembles a dimmed root view holding a
 * screen-wide container with a title banner, a framed main image with an AD label and logo, a
 * description band and an action button, and initCloseViewType0 adds a close image to that same
 * container. Nearly every size and margin scales a 1080-px-wide design by the current screen width
 * w, and each drawable keeps its aspect ratio through one ratio applied to both sides. Both init
 * methods work on view fields inherited from the base adapter, so the close button relies on
 * nativeContainer having been assigned, as initIntersView does. The request and show overrides log
 * and then delegate to the superclass.
 */
package com.google.ads.mediation.sample.customevent.adapter;

import DHgm.Su.EkFt.Su;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.adapter.MediaView;
import com.bytedance.sdk.openadsdk.adapter.MediationAdapterUtil;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.pdragon.common.BaseActivityHelper;
import com.pdragon.common.ct.CtUrlHelper;
import com.pdragon.common.utils.CommonUtil;
import com.pdragon.common.utils.SVSOB;

import java.util.Random;

public class AdmobFeedInterstitialAdapter extends CustomEventPangleNativeInterstitialBaseAdapter {

    /**
     * Prefix that log puts in front of every message, so lines from this adapter can be told
     * apart.
     */
    private static final String TAG = "Pangle NativeInter3 ";

    @Override
    public void initCloseViewType0() {
        log("initCloseViewType0");
        Drawable drawable = mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new_close_btn"));
        Size size = new Size();
        float w = BaseActivityHelper.getScreenWidth(mContext);
        // The close image is drawn 23% larger than its intrinsic size, so a 60-px drawable becomes
        // (int) 73.8 = 73 px square.
        size.width = (int) (drawable.getIntrinsicWidth() * 1.23);
        size.height = (int) (drawable.getIntrinsicHeight() * 1.23);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size.width, size.height);
        // Any value other than 0, 1 or 2 matches no case below, leaving the params with no gravity
        // set and zero margins.
        int location = SVSOB.QOFk(BaseActivityHelper.getOnlineConfigParams("inters_closebtn_location_three"),1); // 1：代表右边 0:代表左边 2:随机
        switch (location) {
            case 0://左上角
                layoutParams.gravity = Gravity.LEFT;
                // Margins scale the 1080-wide design: with w = 720 the left inset is (int) 52.67 =
                // 52 px and the top inset is 74 px.
                layoutParams.setMargins((int) (79f * w / 1080), (int) (111f * w / 1080), 0, 0);
                break;
            case 1://右上角
                layoutParams.gravity = Gravity.RIGHT;
                layoutParams.setMargins(0, (int) (111f * w / 1080), (int) (79f * w / 1080), 0);
                break;
            case 2://随机
                // nextInt(2) returns 0 or 1, so each side is picked with equal chance every time
                // the view is built.
                int side = new Random().nextInt(2);
                log(" initView  d : " + side);
                if (side == 0) {//左
                    layoutParams.gravity = Gravity.LEFT;
                    layoutParams.setMargins((int) (79f * w / 1080), (int) (111f * w / 1080), 0, 0);
                } else {//右
                    layoutParams.gravity = Gravity.RIGHT;
                    layoutParams.setMargins(0, (int) (111f * w / 1080), (int) (79f * w / 1080), 0);
                }
                break;
        }
        closeImg = new ImageView(mContext);
        closeImg.setImageDrawable(drawable);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAd();
            }
        });
        // This needs nativeContainer to exist already; initIntersView creates it, so it must run
        // first.
        nativeContainer.addView(closeImg, layoutParams);
    }

    @Override
    public void initIntersView() {
        log(" initIntersView ");
        // The cast assumes mContext is an Activity; if it were another Context this line would
        // throw instead of returning.
        if (mNativeAd == null || mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }
        // 全屏显示模式的背景图片
        intersRootView = new RelativeLayout(mContext);

        // Alpha 180 of 255 gives a dark scrim that is about 70% opaque.
        intersRootView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        intersRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes touches that reach the root, so taps on the scrim do
                // nothing and never pass to views underneath.
                return true;
            }
        });
        float w = BaseActivityHelper.getScreenWidth(mContext);
        // 整体+背景
        Drawable drawable = mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new3_container"));
        // Other sizes here scale a 1080-wide design by w / 1080. This one is w / intrinsic width,
        // so the container is as wide as the screen. With w = 720 and a 480-px drawable,
        // ratio = 1.5 and the height scales by the same factor.
        float ratio = w / drawable.getIntrinsicWidth();
        containerSize = new Size();
        containerSize.width = (int) (drawable.getIntrinsicWidth() * ratio);
        containerSize.height = (int) (drawable.getIntrinsicHeight() * ratio);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(containerSize.width, containerSize.height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Adds a small top offset of 30 px at w = 1080 on top of centering.
        params.setMargins(0, (int) (30 * w / 1080), 0, 0);

        nativeContainer = new FrameLayout(mContext);
        nativeContainer.setBackground(drawable);
        intersRootView.addView(nativeContainer, params);

        // title 背景
        titleContainer = new FrameLayout(mContext);

        drawable = mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new3_top"));
        Size size = new Size();
        // The banner is 994 design px wide: with w = 1080 and a 497-px drawable, ratio = 2, width
        // 994 and height twice the intrinsic height.
        ratio = 994f * w / 1080 / drawable.getIntrinsicWidth();
        size.width = (int) (drawable.getIntrinsicWidth() * ratio);
        size.height = (int) (drawable.getIntrinsicHeight() * ratio);
        // Kept because the description band below takes its height from the banner height.
        int titleHeight = size.height;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size.width, size.height);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.setMargins(0, (int) (224f * w / 1080), 0, 0);
        titleContainer.setBackground(drawable);
        nativeContainer.addView(titleContainer, layoutParams);

        // title 文字
        log("getHeadline " + mNativeAd.getTitle());
        String title;
        int titleSize = 16;
        if (mNativeAd.getTitle() != null)
            title = mNativeAd.getTitle();
        else
            title = "游戏使人快乐";
        // Shorter titles get larger text: 3 characters give 28, 8 give 24, 12 give 20, 18 give 18;
        // an empty title or one longer than 20 falls back to 16.
        if (!TextUtils.isEmpty(title) && title.length() <= 20) {
            if (title.length() > 15)
                titleSize = 18;
            else if (title.length() > 10)
                titleSize = 20;
            else if (title.length() > 5)
                titleSize = 24;
            else
                titleSize = 28;
        } else {
            titleSize = 16;
        }
        log("title length " + title.length());
        log("titleSize " + titleSize);

        TextView textView = new TextView(mContext);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(title);
        textView.setTextSize(titleSize);
        textView.setTextColor(Color.WHITE);
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        int margin = (int) (100f * w / 1080);
        // The bottom margin of 40 design px lifts the text above the banner's vertical center.
        layoutParams.setMargins(margin, 0, margin, (int) (40f * w / 1080));
        titleContainer.addView(textView, layoutParams);

        // adback
        drawable = mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new3_adback"));
        size = new Size();
        ratio = 800f * w / 1080 / drawable.getIntrinsicWidth();
        size.width = (int) (drawable.getIntrinsicWidth() * ratio);
        size.height = (int) (drawable.getIntrinsicHeight() * ratio);
        // Kept so the description band is exactly as wide as this image frame.
        int adbackWidth = size.width;
        layoutParams = new FrameLayout.LayoutParams(size.width, size.height);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.setMargins(0, (int) (555f * w / 1080), 0, 0);
        adbackLayout = new FrameLayout(mContext);
        adbackLayout.setBackground(drawable);
        nativeContainer.addView(adbackLayout, layoutParams);


        // 大图
        size = new Size();
        size.width = (int) (790f * w / 1080);
        size.height = (int) (592f * w / 1080);
        MediaView mediaView = new MediaView(mContext);
        // The ad's image mode, ad view and image list go to the library helper together with
        // mediaView, which is then laid out at 790 x 592 design px inside the frame.
        MediationAdapterUtil.addNativeFeedMainView(mContext, mNativeAd.getImageMode(), mediaView, mNativeAd.getAdView(), mNativeAd.getImageList());
        layoutParams = new FrameLayout.LayoutParams(size.width, size.height);
        layoutParams.gravity = Gravity.CENTER;
        adbackLayout.addView(mediaView, layoutParams);

        // 广告标识 AD
        TextView adText = new TextView(mContext);
        adText.setBackgroundColor(Color.argb(180, 30, 30, 30));
        adText.setTextColor(Color.rgb(180, 180, 180));
        adText.setTextSize(10);
        adText.setText("AD");
        adText.setGravity(Gravity.CENTER);
        // Unlike the other sizes, the label is 20 dp square, so it follows screen density rather
        // than screen width.
        layoutParams = new FrameLayout.LayoutParams(CommonUtil.dip2px(mContext, 20), CommonUtil.dip2px(mContext, 20));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        int cornerMargin = (int) (10f * w / 1080);
        layoutParams.setMargins(cornerMargin, 0, 0, cornerMargin);
        adbackLayout.addView(adText, layoutParams);


        // logo
        drawable = mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "tt_ad_logo_small"));
        size = new Size();
        // The logo is scaled to 40 design px wide, and the same ratio keeps its height in
        // proportion.
        ratio = 40f * w / 1080 / drawable.getIntrinsicWidth();
        size.width = (int) (drawable.getIntrinsicWidth() * ratio);
        size.height = (int) (drawable.getIntrinsicHeight() * ratio);
        ImageView adLogo = new ImageView(mContext);
        adLogo.setImageDrawable(drawable);
        adLogo.setScaleType(ImageView.ScaleType.FIT_XY);
        layoutParams = new FrameLayout.LayoutParams(size.width, size.height);
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        cornerMargin = (int) (16f * w / 1080);
        layoutParams.setMargins(0, 0, cornerMargin, cornerMargin);
        adbackLayout.addView(adLogo, layoutParams);


        // advertise
        String descStr = "";

        descContainer = new FrameLayout(mContext);
        // Height is the title banner height less 20 design px, so this line depends on titleHeight
        // and adbackWidth computed above.
        layoutParams = new FrameLayout.LayoutParams(adbackWidth, titleHeight - (int) (20f * w / 1080));
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.setMargins(0, (int) (1200f * w / 1080), 0, 0);
        nativeContainer.addView(descContainer, layoutParams);

        int descSize = 14;
        // The description comes from the ad and is replaced by an empty string when null, so
        // length checks below cannot fail.
        if (mNativeAd != null)
            descStr = mNativeAd.getDescription();
        if (descStr == null)
            descStr = "";
        log("descStr length " + descStr.length());
        // Text size steps down as the text grows: 15 characters give 22, 30 give 18, 50 give 16,
        // and anything over 60, empty or over 80 gets 14.
        if (!TextUtils.isEmpty(descStr) && descStr.length() <= 80) {
            if (descStr.length() <= 60) {
                if (descStr.length() > 40)
                    descSize = 16;
                else if (descStr.length() > 20)
                    descSize = 18;
                else
                    descSize = 22;
            } else {
                descSize = 14;
            }
        } else {
            descSize = 14;
        }
        log("descSize " + descSize);

        TextView desc = new TextView(mContext);
        desc.setText(descStr);
        desc.setTextSize(descSize);
        desc.setTextColor(Color.rgb(88, 36, 129));
        desc.setEllipsize(TextUtils.TruncateAt.END);
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These side margins are raw pixels and do not scale with w.
        layoutParams.setMargins(10, 0, 10, 0);
        descContainer.addView(desc, layoutParams);

        // 查看详情按钮
        drawable = mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new3_bottom"));
        size = new Size();
        ratio = 512f * w / 1080 / drawable.getIntrinsicWidth();
        size.width = (int) (drawable.getIntrinsicWidth() * ratio);
        size.height = (int) (drawable.getIntrinsicHeight() * ratio);
        layoutParams = new FrameLayout.LayoutParams(size.width, size.height);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams.setMargins(0, 0, 0, (int) (89f * w / 1080));
        action = new FrameLayout(mContext);
        // The frame itself is made non-clickable; only its text child is registered as a click
        // target below.
        action.setClickable(false);
        action.setBackground(drawable);
        nativeContainer.addView(action, layoutParams);

        String btnText = "";
        int btnSize = 14;
        if (mNativeAd != null) {
            btnText = mNativeAd.getButtonText();
        }
        if (btnText == null) {
            btnText = "";
        }

        log("btnText length " + btnText.length());
        // Same stepping as the description with smaller bounds: 4 characters give 22, 8 give 18,
        // 12 give 16, and empty or longer than 15 gets 14.
        if (!TextUtils.isEmpty(btnText) && btnText.length() <= 20) {
            if (btnText.length() <= 15) {
                if (btnText.length() > 10)
                    btnSize = 16;
                else if (btnText.length() > 5)
                    btnSize = 18;
                else
                    btnSize = 22;
            } else {
                btnSize = 14;
            }
        } else {
            btnSize = 14;
        }
        log("btnSize " + btnSize);

        TextView btnTitle = new TextView(mContext);
        btnTitle.setEllipsize(TextUtils.TruncateAt.END);
        btnTitle.setText(btnText);
        btnTitle.setTextSize(btnSize);
        btnTitle.setTextColor(Color.WHITE);
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        action.addView(btnTitle, layoutParams);

        // Only the title text, main image, description and button text are added to clickViewList;
        // the scrim, frames, AD label and logo are not.
        clickViewList.add(textView);
        clickViewList.add(mediaView);
        clickViewList.add(desc);
        clickViewList.add(btnTitle);

    }


    @Override
    public void log(String msg) {
        // Every message goes out with TAG in front of it.
        Su.LogDByDebug(TAG + msg);
    }

    @Override
    public void requestInterstitialAd(@NonNull Context context, @NonNull CustomEventInterstitialListener listener, @Nullable String serverParameter, @NonNull MediationAdRequest request, @Nullable Bundle customEventExtra) {
        log("Admob调用了requestInterstitialAd，开始发起广告请求");
        // Only logs the request; all loading is left to the superclass.
        super.requestInterstitialAd(context, listener, serverParameter, request, customEventExtra);
    }

    @Override
    public void showInterstitial() {
        log("showInterstitial");
        // Logs and then hands display over to the superclass.
        super.showInterstitial();
    }

}
