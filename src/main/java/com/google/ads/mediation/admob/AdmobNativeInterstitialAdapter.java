/*
 * Builds the on-screen layout for an interstitial that shows an AdMob native ad. A dimmed
 * full-screen root holds a NativeAdView container sized to the screen width. The container holds a
 * headline banner, a media frame with an "AD" badge, body text, a call-to-action button and an
 * optional icon, and each is registered with the NativeAdView before the ad is bound. The ad, the
 * context and the view fields come from the base class, which also handles requesting and showing.
 * initCloseViewType0 adds the close button to nativeContainer, so it relies on initIntersView
 * having built that container first.
 */
package com.google.ads.mediation.admob;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.pdragon.common.BaseActivityHelper;
import com.pdragon.common.ct.CtUrlHelper;
import com.pdragon.common.utils.CommonUtil;
import com.pdragon.common.utils.SVSOB;

import java.util.Random;

public class AdmobNativeInterstitialAdapter extends CustomEventAdmobNativeInterstitialBaseAdapter{

    private static final String TAG = "AdmobPlus NativeInter3 ";
    @Override
    public void initIntersView() {
        log(" initIntersView ");
        // Nothing is built when there is no ad or context, or when the activity is finishing, so
        // the view fields keep their previous values. The cast assumes mContext is an Activity;
        // any other Context throws ClassCastException here.
        if(mNativeAd == null || mContext == null || ((Activity)mContext).isFinishing()){
            return;
        }
        intersRootView = new RelativeLayout(mContext);
        intersRootView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        // Returning true consumes every touch that reaches the dim backdrop, so taps outside the
        // ad do not fall through to views underneath. Child views that handle touches still
        // receive them first.
        intersRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                log("intersRootView onTouch event " + motionEvent);
                return true;
            }
        });
        float screenWidth = BaseActivityHelper.getScreenWidth(mContext);
        // Every size and margin here is laid out for a 1080-px-wide design and scaled by
        // screenWidth / 1080. On a 720-px screen a 30f/1080f margin becomes 20 px.
        Drawable nativeContainerImg = this.mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new3_container"));
        // The scale makes the container drawable exactly screen-wide and keeps its aspect ratio.
        // For example, a 540x800 drawable on a 1080-px screen gives a scale of 2.0 and a 1080x1600
        // container.
        float containerScale = screenWidth / nativeContainerImg.getIntrinsicWidth();

        containerSize = new Size();
        containerSize.width = (int)(nativeContainerImg.getIntrinsicWidth() * containerScale);
        containerSize.height = (int)(nativeContainerImg.getIntrinsicHeight() * containerScale);
        RelativeLayout.LayoutParams containerLp = new RelativeLayout.LayoutParams(containerSize.width, containerSize.height);
        containerLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        containerLp.setMargins(0, (int)(screenWidth * 30f/1080f), 0, 0);
        nativeContainer = new NativeAdView(mContext);
        nativeContainer.setBackground(nativeContainerImg);
        intersRootView.addView(nativeContainer, containerLp);


        titleContainer = new FrameLayout(mContext);
        Drawable titleTopImg = this.mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new3_top"));
        Size titleSize = new Size();

        // The title banner spans 994/1080 of the screen width. On a 1080-px screen with a
        // 497-px-wide drawable, scaleTop is 2.0 and the banner is 994 px wide.
        float scaleTop = screenWidth * 994f/1080f / titleTopImg.getIntrinsicWidth() ;

        titleSize.width = (int)(titleTopImg.getIntrinsicWidth() * scaleTop);
        titleSize.height = (int)(titleTopImg.getIntrinsicHeight() * scaleTop);
        FrameLayout.LayoutParams titleTopLp = new FrameLayout.LayoutParams(titleSize.width, titleSize.height);
        titleTopLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        titleTopLp.setMargins(0, (int)((screenWidth * 224f)/1080f), 0, 0);
        titleContainer.setBackground(titleTopImg);
        nativeContainer.addView(titleContainer, titleTopLp);
        // A fixed fallback headline is used only when getHeadline returns null. An empty headline
        // is kept as it is.
        String titleStr = "游戏使人快乐";

        log("getHeadline " + mNativeAd.getHeadline());
        if(mNativeAd.getHeadline() != null){
            titleStr = mNativeAd.getHeadline();
        }
        // Shorter headlines get larger text. Lengths 16–20 give 18sp, 11–15 give 20sp, 6–10 give
        // 24sp and 1–5 give 28sp, while empty or longer-than-20 headlines keep 16sp. A
        // 12-character headline gets 20sp.
        int textSize = 16;
        if(!TextUtils.isEmpty(titleStr) && titleStr.length() <= 20){
            if(titleStr.length() > 15){
                textSize = 18;
            }else if(titleStr.length() > 10){
                textSize = 20;
            }else if(titleStr.length() > 5){
                textSize = 24;
            }else{
                textSize = 28;
            }
        }
        log("title length " + titleStr.length());
        log("titleSize " + textSize);
        TextView titleText = new TextView(mContext);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setText(titleStr);
        titleText.setTextSize(textSize);
        titleText.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams textLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        int leftM  = (int)((screenWidth * 100f)/1080f);
        int bottomM = (int)((screenWidth * 40f)/1080f);
        // The 100-unit side margins keep the text inside the banner artwork, and the 40-unit
        // bottom margin lifts the centred text slightly above the banner's middle.
        textLp.setMargins(leftM, 0, leftM, bottomM);
        titleContainer.addView(titleText, textLp);

        Drawable adbackImg = this.mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new3_adback"));
        Size adbackSize = new Size();
        float scaleAdback = screenWidth * 800f/1080f / adbackImg.getIntrinsicWidth() ;
        adbackSize.width = (int)(adbackImg.getIntrinsicWidth() * scaleAdback);
        adbackSize.height = (int)(adbackImg.getIntrinsicHeight() * scaleAdback);
        FrameLayout.LayoutParams adbackLp = new FrameLayout.LayoutParams(adbackSize.width, adbackSize.height);
        adbackLp.gravity = Gravity.CENTER_HORIZONTAL;
        adbackLp.setMargins(0, (int)(screenWidth * 555f/1080f), 0, 0);
        adbackLayout = new FrameLayout(mContext);
        adbackLayout.setBackground(adbackImg);
        nativeContainer.addView(adbackLayout, adbackLp);


        Size mediaViewSize = new Size();
        // The media view's size comes from fixed design units rather than from a drawable, and it
        // is centred inside the adback frame.
        mediaViewSize.width = (int) (790f * screenWidth/1080f);
        mediaViewSize.height = (int)(592f * screenWidth/1080f);
        MediaView objectMediaView = new MediaView(mContext);
        FrameLayout.LayoutParams mediaLp = new FrameLayout.LayoutParams(mediaViewSize.width, mediaViewSize.height);
        mediaLp.gravity = Gravity.CENTER | Gravity.CENTER_VERTICAL;
        adbackLayout.addView(objectMediaView, mediaLp);

        TextView adText = new TextView(mContext);
        adText.setBackgroundColor(Color.argb(180, 30, 30, 30));
        adText.setTextColor(Color.rgb(180, 180, 180));
        adText.setTextSize(10);
        adText.setText("AD");
        adText.setGravity(Gravity.CENTER);
        // The "AD" badge is a 20dp square, so it follows screen density rather than the width
        // scale. Only its margins scale with width.
        FrameLayout.LayoutParams adLayoutLP = new FrameLayout.LayoutParams(CommonUtil.dip2px(mContext, 20), CommonUtil.dip2px(mContext, 20));
        adLayoutLP.gravity = Gravity.BOTTOM | Gravity.LEFT;
        int adMargin = (int)(screenWidth * 10f/1080f);
        adLayoutLP.setMargins(adMargin, 0, 0, adMargin);
        adbackLayout.addView(adText, adLayoutLP);


        descContainer =new FrameLayout(mContext);
        // The body area is as wide as the adback frame and 20 design units shorter than the title
        // banner. It starts 1200 design units below the container's top.
        FrameLayout.LayoutParams descLP = new FrameLayout.LayoutParams(adbackSize.width, titleSize.height - (int)(screenWidth * 20f/1080f));
        descLP.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        descLP.setMargins(0, (int)(screenWidth * 1200f/1080f), 0, 0);
        nativeContainer.addView(descContainer, descLP);

        String descStr = "";
        if(mNativeAd != null){
            descStr = mNativeAd.getBody();
        }
        // getBody may return null. Replacing it with "" keeps the length checks and logging below
        // from throwing.
        if(descStr == null){
            descStr = "";
        }
        textSize = 14;
        // Body buckets are 61–80 characters for 14sp, 41–60 for 16sp, 21–40 for 18sp and 1–20 for
        // 22sp. Empty bodies and bodies over 80 characters stay at 14sp. A 45-character body gets
        // 16sp.
        if(!TextUtils.isEmpty(descStr) && descStr.length() <= 80){
            if(descStr.length() > 60){
                textSize = 14;
            }else if(descStr.length() > 40){
                textSize = 16;
            }else if(descStr.length() > 20){
                textSize = 18;
            }else{
                textSize = 22;
            }
        }
        log("descStr length " + descStr.length());
        log("descSize " + textSize);
        TextView descText = new TextView(mContext);
        descText.setText(descStr);
        descText.setTextSize(textSize);
        descText.setTextColor(Color.rgb(88, 36, 129));
        descText.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams textLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // These side margins are raw pixels and are not scaled by screen width.
        textLP.setMargins(10, 0, 10, 0);
        descContainer.addView(descText, textLP);


        Drawable actionImg = this.mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new3_bottom"));
        Size actionSize = new Size();

        // The button artwork spans 512/1080 of the screen width and sits 89 design units above the
        // container's bottom edge.
        float scaleAction = screenWidth * 512f/1080f / actionImg.getIntrinsicWidth() ;
        actionSize.width = (int)(actionImg.getIntrinsicWidth() * scaleAction);
        actionSize.height = (int)(actionImg.getIntrinsicHeight() * scaleAction);
        FrameLayout.LayoutParams actionLp = new FrameLayout.LayoutParams(actionSize.width, actionSize.height);
        actionLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        actionLp.setMargins(0, 0, 0, (int)(screenWidth * 89f/1080f));
        action = new FrameLayout(mContext);
        // The frame itself is not clickable. The clickable call-to-action is the cta TextView,
        // which is registered with setCallToActionView below.
        action.setClickable(false);
        action.setBackground(actionImg);
        nativeContainer.addView(action, actionLp);


        TextView cta = new TextView(mContext);
        cta.setEllipsize(TextUtils.TruncateAt.END);
        String ctaStr = "";
        if(mNativeAd != null){
            ctaStr = mNativeAd.getCallToAction();
        }
        if(ctaStr == null){
            ctaStr = "";
        }
        textSize = 14;
        // The thresholds match the headline's, but the sizes differ. Lengths 16–20 give 14sp,
        // 11–15 give 16sp, 6–10 give 18sp and 1–5 give 22sp, while empty or longer-than-20 text
        // stays at 14sp.
        if(!TextUtils.isEmpty(ctaStr) && ctaStr.length() <= 20){
            if(ctaStr.length() > 15){
                textSize = 14;
            }else if(ctaStr.length() > 10){
                textSize = 16;
            }else if(ctaStr.length() > 5){
                textSize = 18;
            }else{
                textSize = 22;
            }
        }
        log("btnText length " + ctaStr.length());
        log("btnSize " + textSize);
        cta.setText(ctaStr);
        cta.setTextSize(textSize);
        cta.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams ctaTextLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ctaTextLp.gravity = Gravity.CENTER;
        action.addView(cta, ctaTextLp);

        // The icon view is added only when the ad supplies an icon image whose drawable is
        // non-null. Otherwise no icon view exists in the layout.
        if(mNativeAd.getIcon() != null){
            Drawable iconDrawable = mNativeAd.getIcon().getDrawable();
            if(iconDrawable != null){
                ImageView iconImg = new ImageView(mContext);
                iconImg.setId(888);
                iconImg.setImageDrawable(iconDrawable);
                FrameLayout.LayoutParams iconLP = new FrameLayout.LayoutParams(CommonUtil.dip2px(mContext, 30), CommonUtil.dip2px(mContext, 30));
                iconLP.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                // It sits bottom-right with a 30dp right margin and a 120-design-unit bottom
                // margin, so it combines density-based and width-scaled offsets.
                iconLP.setMargins(0, 0, CommonUtil.dip2px(mContext, 30), (int)(screenWidth * 120f/1080f));
                nativeContainer.addView(iconImg, iconLP);
            }
        }
        // The asset views are registered before setNativeAd, so the NativeAdView can bind the ad's
        // headline, body, media and call-to-action to them. Clicks on the registered
        // call-to-action view are then handled by the ad SDK.
        nativeContainer.setCallToActionView(cta);
        nativeContainer.setMediaView(objectMediaView);
        nativeContainer.setHeadlineView(titleText);
        nativeContainer.setBodyView(descText);
        nativeContainer.setNativeAd(mNativeAd);
    }

    @Override
    public void initCloseBtnLocation() {

    }

    @Override
    public void initCloseViewType0() {
        log("initCloseViewType0");
        Drawable closeDrawable = this.mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new_close_btn"));
        Size closeSize = new Size();
        float screenWidth = BaseActivityHelper.getScreenWidth(mContext);
        // The close image is enlarged by a fixed factor of 1.23 of its intrinsic size, unlike the
        // other elements, which scale with screen width.
        double closeScale = 1.23;
        closeSize.width = (int)(closeDrawable.getIntrinsicWidth() * closeScale);
        closeSize.height = (int)(closeDrawable.getIntrinsicHeight() * closeScale);
        FrameLayout.LayoutParams closeImgLp = new FrameLayout.LayoutParams(closeSize.width, closeSize.height);
        // The online parameter, passed through SVSOB.QOFk with 1, selects the placement. A result
        // of 0 means top-left, 1 means top-right, and 2 means a random side on each call. Any
        // other value leaves the gravity unset with no margins, so FrameLayout's default top-start
        // placement applies.
        String location = BaseActivityHelper.getOnlineConfigParams("inters_closebtn_location_three");
        int closeLocation = SVSOB.QOFk(location, 1);
        switch (closeLocation){
            case 0:
                closeImgLp.gravity = Gravity.LEFT;
                // On the left side, the margins are 79 design units from the left and 111 from the
                // top. On a 1080-px screen these are 79 px and 111 px.
                closeImgLp.setMargins((int)(screenWidth * 79f/1080f), (int)(screenWidth * 111f/1080f), 0, 0);
                break;
            case 1:
                closeImgLp.gravity = Gravity.RIGHT;
                closeImgLp.setMargins(0, (int)(screenWidth * 111f/1080f), (int)(screenWidth  * 79f/1080f), 0);
                break;
            case 2: {
                Random rand = new Random();
                // nextInt(2) returns only 0 or 1, so exactly one branch below always sets the
                // placement.
                int pos = rand.nextInt(2);
                log(" initView  d : " + pos);
                if (pos == 0) {
                    closeImgLp.gravity = Gravity.LEFT;
                    closeImgLp.setMargins((int)(screenWidth * 79f/1080f), (int)(screenWidth * 111f/1080f), 0, 0);
                } else if (pos == 1) {
                    closeImgLp.gravity = Gravity.RIGHT;
                    closeImgLp.setMargins(0, (int)(screenWidth * 111f/1080f), (int)(screenWidth * 79f/1080f), 0);
                }
            }
            break;
            default:
                break;
        }
        closeImg = new ImageView(mContext);
        closeImg.setImageDrawable(closeDrawable);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the image hands dismissal to the inherited closeAd.
                closeAd();
            }
        });
        // The close button is added to nativeContainer, which initIntersView creates, so this
        // method depends on that view already existing.
        nativeContainer.addView(closeImg, closeImgLp);
    }

    @Override
    public void initCloseViewType1() {
        log("initCloseViewType1");
    }

    @Override
    public void log(String msg) {
        // Every message is prefixed with TAG so this adapter's output can be told apart.
        Su.LogDByDebug(TAG + msg);
    }

    @Override
    public void requestInterstitialAd(@NonNull Context context, @NonNull CustomEventInterstitialListener listener, @Nullable String serverParameter, @NonNull MediationAdRequest mediationAdRequest, @Nullable Bundle customEventExtra) {
        log("Admob调用了requestInterstitialAd，开始发起广告请求");
        // After logging, the whole request is handled by the base class with the same arguments.
        super.requestInterstitialAd(context, listener, serverParameter, mediationAdRequest, customEventExtra);
    }

    @Override
    public void showInterstitial() {
        log("showInterstitial");
        // Showing is delegated to the base class after logging.
        super.showInterstitial();
    }
}
