/*
 * Builds a full-screen interstitial for AppLovin MAX out of an AdMob native ad. initIntersView
 * assembles the whole view tree: a dimmed root that swallows touches, and a NativeAdView card
 * centred in it. The card holds an AutoScaleInterstitialContainer that stacks a placeholder row,
 * the media frame, headline, body and call-to-action, and ends by registering those asset views
 * and binding mNativeAd. initCloseViewType0 puts a close image into the same NativeAdView, sized
 * exactly like the placeholder row. Sizes scale from a 1440 px design width, and online config
 * parameters can override the media aspect ratio and weight.
 */
package com.applovin.mediation.adapters.custom;

import DHgm.Su.EkFt.Su;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.google.ads.mediation.admob.AutoScaleInterstitialContainer;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.pdragon.common.BaseActivityHelper;
import com.pdragon.common.utils.CommonUtil;
import com.pdragon.common.utils.SVSOB;
import com.pdragon.game.R;

/**
 * Works through fields it inherits (mContext, mNativeAd, nativeContainer, closeImg, adbackLayout,
 * titleContainer, descContainer, action, intersRootView) and overrides only view building,
 * load/show logging and the log sink.
 */
public class CustomEventAdmobNativeCommonInterstitialAdapter extends CustomEventAdmobNativeInterstitialBaseAdapter {
    /**
     * Prefix that log puts before every message from this adapter.
     */
    private static final String TAG = "AdmobPlus NativeCommonInterstitial ";

    /**
     * Top row of the card, kept empty and as tall as the close button so the button overlaps it
     * instead of the media.
     */
    FrameLayout closeBackground;

    public CustomEventAdmobNativeCommonInterstitialAdapter(AppLovinSdk sdk) {
        super(sdk);
    }

    /**
     * Sizes the close icon against the screen width and pins it top-right in nativeContainer.
     * nativeContainer must already be non-null; in this class only initIntersView assigns it.
     */
    @Override
    public void initCloseViewType0() {
        log("initCloseViewType0");
        float screenWidth = BaseActivityHelper.getScreenWidth(mContext);

        Drawable closeDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_ad_close);

        int moreSize = 0;

        // Reference screen width that the 30 dp button size is scaled against.
        int designWidth = 1440;
        log(" initView  moreSize : " + moreSize);
        int closeButtonWidth = CommonUtil.dip2px(mContext, 30);
        Size closeSize = new Size();
        // The intrinsic width cancels out, so the close width is
        // screenWidth * closeButtonWidth / 1440. If dip2px returns 90 on a 1080 px wide screen,
        // that is 67.5, truncated to 67. The height is scaled by the same factor, which keeps the
        // drawable's aspect ratio.
        float scale = screenWidth * (closeButtonWidth + moreSize) / designWidth / closeDrawable.getIntrinsicWidth();
        closeSize.width = (int) (scale * closeDrawable.getIntrinsicWidth());
        closeSize.height = (int) (scale * closeDrawable.getIntrinsicHeight());
        FrameLayout.LayoutParams closeParam = new FrameLayout.LayoutParams(closeSize.width, closeSize.height);
        // With only horizontal gravity set, FrameLayout keeps the default top edge, so the button
        // sits in the top-right corner of the card.
        closeParam.gravity = Gravity.RIGHT;

        closeImg = new ImageView(mContext);
        closeImg.setImageDrawable(closeDrawable);
        // Tapping the image is the only close path created here and goes to closeAd.
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAd();
            }
        });

        nativeContainer.addView(closeImg, closeParam);
        closeImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void initCloseViewType1() {

    }

    /**
     * Builds the interstitial view tree only when an ad is loaded and the host Activity is still
     * alive. mContext must be an Activity, because the guard casts it. Nothing is built otherwise,
     * so intersRootView and nativeContainer keep their previous values.
     */
    @Override
    public void initIntersView() {
        log(" initIntersView ");

        if (mNativeAd!=null && mContext!=null && !((Activity) mContext).isFinishing()) {
            intersRootView = new RelativeLayout(mContext);
            // Semi-transparent dark overlay; the listener below returns true, so touches on the
            // dimmed area are consumed and never reach views underneath.
            intersRootView.setBackgroundColor(Color.argb(180, 30, 30, 30));
            intersRootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            float screenWidth = BaseActivityHelper.getScreenWidth(mContext);
            float screenHeight = BaseActivityHelper.getScreenHeight(mContext);

            Drawable closeDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_ad_close);

            int moreSize = 0;

            int designWidth = 1440;
            log(" initView  moreSize : " + moreSize);
            int closeButtonWidth = CommonUtil.dip2px(mContext, 30);
            Size closeSize = new Size();
            // Same formula as initCloseViewType0, so closeSize.height here equals the close button
            // height and the placeholder row matches it.
            float scale = (closeButtonWidth + moreSize) * screenWidth / designWidth / closeDrawable.getIntrinsicWidth();
            closeSize.width = (int) (scale * closeDrawable.getIntrinsicWidth());
            closeSize.height = (int) (scale * closeDrawable.getIntrinsicHeight());

            // 大广告比例
            float adScale = 1920.f / 1080.f;

            String video_scale = SVSOB.VkD(BaseActivityHelper.getOnlineConfigParams("insert_video_scale"));
            log("在线参数 insert_video_scale: " + video_scale);
            // Precedence for the media aspect is: online parameter, then the video's own ratio,
            // then the 1920/1080 default (about 1.78).
            if (mNativeAd.getMediaContent() != null && mNativeAd.getMediaContent().hasVideoContent()) {
                adScale = mNativeAd.getMediaContent().getAspectRatio();
                log("视频素材宽高比：" + adScale);
            }

            // 在线参数格式为 "宽:高"，有效时覆盖素材宽高比
            String[] data = video_scale.split("[:：]");
            try {
                // Only exactly two parts are accepted. "16:9" or "16：9" gives 1.78 and "4:3" gives
                // 1.33, while "16", an empty value or "16:9:1" fall into the catch and keep the
                // previous adScale.
                if (data.length != 2) {
                    throw new NumberFormatException();
                }
                float vid_scale_w = Float.parseFloat(data[0]);
                float vid_scale_h = Float.parseFloat(data[1]);
                adScale = vid_scale_w / vid_scale_h;
            } catch (NumberFormatException e) {
                log("在线参数 insert_video_scale 格式错误,使用视频素材默认宽高比：" + adScale);
            }

            // 媒体素材在插屏里的比例
            float mediaScale = 0.6666667f;
            String media_scale = BaseActivityHelper.getOnlineConfigParams("insert_video_weight");
            // The raw insert_video_weight value goes to SVSOB.dl with 0.6666667 as the second
            // argument, and its result becomes the media weight.
            mediaScale = SVSOB.dl(media_scale,mediaScale);
            log("在线参数 insert_video_weight: " + mediaScale);

            nativeContainer = new NativeAdView(mContext);

            // Fraction of the design width left after removing 40 dp. If dip2px returns 120, that
            // is (1440-120)/1440 ≈ 0.917, so a 1080 px screen gives maxWidth 990.
            float viewWidthToScreenRate = (float) (designWidth - CommonUtil.dip2px(mContext, 40))
                    / designWidth;

            AutoScaleInterstitialContainer interstRoot = new AutoScaleInterstitialContainer(mContext);
            interstRoot.setMediaWeight(mediaScale);
            // Caps the card at 90% of the screen height, e.g. 1728 px on a 1920 px screen.
            interstRoot.setMaxHeight((int) (screenHeight * 0.9f));
            int maxWidth = (int) (screenWidth * viewWidthToScreenRate);
            interstRoot.setMaxWidth(maxWidth);
            interstRoot.setMediaAspect(adScale);
            interstRoot.setBackgroundColor(Color.WHITE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // MATCH_PARENT here resolves to maxWidth, because nativeContainer itself gets that
            // width when it is added to intersRootView.
            nativeContainer.addView(interstRoot, params);

            // 顶部占位
            closeBackground = new FrameLayout(mContext);

            RelativeLayout.LayoutParams closeBackgroundParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, closeSize.height);
            interstRoot.addView(closeBackground, closeBackgroundParams);
            // The id must be set before getId is read for the BELOW rule of the media frame.
            // Otherwise that rule would point at View.NO_ID and the media would not sit under the
            // placeholder.
            closeBackground.setId(1);

            RelativeLayout.LayoutParams adbackParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            adbackParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adbackParams.addRule(RelativeLayout.BELOW, closeBackground.getId());
            // These margins are raw pixels, not dp, so the gap differs in physical size across
            // screen densities.
            adbackParams.setMargins(0, 15, 0, 0);

            adbackLayout = new FrameLayout(mContext);
            adbackLayout.setId(2);

            //视频容器默认黑色背景
            adbackLayout.setBackgroundColor(Color.BLACK);
            interstRoot.addView(adbackLayout, adbackParams);
            // The media frame is handed to interstRoot, which was already given the media weight
            // and aspect ratio above.
            interstRoot.setMediaView(adbackLayout);

            MediaView mediaView = new MediaView(mContext);

            RelativeLayout.LayoutParams mediaViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mediaViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The AdMob MediaView fills the black frame; it is registered with nativeContainer at
            // the end so the SDK renders media into it.
            adbackLayout.addView(mediaView, mediaViewParams);

            titleContainer = new FrameLayout(mContext);
            titleContainer.setId(3);
            titleContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            ((RelativeLayout.LayoutParams) titleContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, adbackLayout.getId());

            log("getHeadline " + mNativeAd.getHeadline());
            // Fallback text used when the ad has no headline.
            String headline = "游戏使人快乐";
            if (mNativeAd.getHeadline() != null) {
                headline = mNativeAd.getHeadline();
            }
            TextView title = new TextView(mContext);

            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setText(headline);
            title.setTextSize(28);
            title.setTextColor(Color.BLACK);
            RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            titleLP.setMargins(CommonUtil.dip2px(mContext, 5), 0, CommonUtil.dip2px(mContext, 5), 0);
            titleContainer.addView(title, titleLP);
            // The ids 1 to 4 form a BELOW chain: placeholder, media, headline, body, then the
            // action holder under the body.
            interstRoot.addView(titleContainer);

            // 描述

            descContainer = new FrameLayout(mContext);
            descContainer.setId(4);
            descContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            ((RelativeLayout.LayoutParams) descContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, titleContainer.getId());

            // Body text is taken as returned by getBody; unlike the headline, no fallback is
            // applied here.
            TextView body = new TextView(mContext);
            body.setText((mNativeAd != null) ? mNativeAd.getBody() : "");
            body.setTextSize(16);
            body.setTextColor(Color.rgb(0x58,0x24,0x81));
            body.setEllipsize(TextUtils.TruncateAt.END);

            RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            bodyParams.setMargins(CommonUtil.dip2px(mContext, 5), 0, CommonUtil.dip2px(mContext, 5), 0);
            descContainer.addView(body, bodyParams);
            interstRoot.addView(descContainer);

            RelativeLayout actionHolder = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams actionHolderParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            actionHolderParams.addRule(RelativeLayout.BELOW, descContainer.getId());
            actionHolderParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            // Bottom margin of 20 dp keeps the button off the card's lower edge.
            actionHolderParams.setMargins(0,0,0,CommonUtil.dip2px(mContext, 20));
            interstRoot.addView(actionHolder, actionHolderParams);

            RelativeLayout.LayoutParams actionP = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            actionP.addRule(RelativeLayout.CENTER_IN_PARENT);
            actionP.addRule(RelativeLayout.CENTER_VERTICAL);

            action = new FrameLayout(mContext);
            // action is registered below as the call-to-action view, so click handling is left to
            // the NativeAdView binding rather than a listener here.
            action.setClickable(false);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#00070B"));
            gradientDrawable.setCornerRadius(CommonUtil.dip2px(mContext, 5));
            action.setBackground(gradientDrawable);
            actionHolder.addView(action, actionP);

            TextView actionText = new TextView(mContext);
            int actionPaddingTopBottom = CommonUtil.dip2px(mContext, 2);
            int actionPaddingLeftRight = CommonUtil.dip2px(mContext, 10);
            actionText.setPadding(actionPaddingLeftRight,actionPaddingTopBottom,actionPaddingLeftRight,actionPaddingTopBottom);
            actionText.setEllipsize(TextUtils.TruncateAt.END);
            actionText.setText(((mNativeAd != null) ? mNativeAd.getCallToAction() : ""));
            actionText.setTextSize(24);
            actionText.setTextColor(Color.parseColor("#FF8A919B"));
            FrameLayout.LayoutParams actionTextParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            action.addView(actionText, actionTextParams);

            //ad标签
            TextView tvAd = new TextView(mContext);
            // Small "AD" badge in the card's bottom-left corner, with raw 8 px margins.
            tvAd.setBackgroundColor(Color.argb(180, 30, 30, 30));
            tvAd.setTextColor(Color.rgb(180, 180, 180));
            tvAd.setTextSize(10);
            tvAd.setText("AD");
            tvAd.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(CommonUtil.dip2px(mContext, 20), CommonUtil.dip2px(mContext, 20));
            adParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            adParams.setMargins(8, 0, 0, 8);
            this.nativeContainer.addView(tvAd, adParams);

            // The icon is added only when the ad supplies a drawable, placed bottom-right with id
            // 888; no icon view exists otherwise.
            if (mNativeAd.getIcon() != null && mNativeAd.getIcon().getDrawable() != null) {
                Drawable icon = mNativeAd.getIcon().getDrawable();
                ImageView imageView = new ImageView(mContext);
                imageView.setId(888);
                imageView.setImageDrawable(icon);
                FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(CommonUtil.dip2px(mContext, 30), CommonUtil.dip2px(mContext, 30));
                imgParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                imgParams.setMargins(0, 0, 8, 8);
                this.nativeContainer.addView(imageView, imgParams);
            }
            // Card width is fixed to maxWidth and centred, which is what the MATCH_PARENT children
            // inside resolve against.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(maxWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            this.intersRootView.addView(nativeContainer, lp);

            // Asset views are registered first and setNativeAd is called last, as the Google
            // Mobile Ads native API expects, so the SDK binds clicks and media to views already
            // known.
            nativeContainer.setCallToActionView(action);
            nativeContainer.setMediaView(mediaView);
            nativeContainer.setHeadlineView(titleContainer);
            nativeContainer.setBodyView(descContainer);
            nativeContainer.setNativeAd(mNativeAd);
        }
    }

    @Override
    public void loadInterstitialAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, MaxInterstitialAdapterListener maxInterstitialAdapterListener) {
        log("loadInterstitialAd");
        // Logs, then leaves all loading to the base adapter.
        super.loadInterstitialAd(maxAdapterResponseParameters, activity, maxInterstitialAdapterListener);
    }

    @Override
    public void showInterstitialAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, MaxInterstitialAdapterListener maxInterstitialAdapterListener) {
        log("showInterstitialAd");
        // Logs, then leaves presentation to the base adapter, which uses the views built by
        // initIntersView and the close view methods.
        super.showInterstitialAd(maxAdapterResponseParameters, activity, maxInterstitialAdapterListener);
    }

    @Override
    public void log(String message) {
        // Sends every message, prefixed with TAG, to Su.LogDByDebug.
        Su.LogDByDebug(TAG + message);
    }
}
