/*
 * Builds the view tree for a native ad shown as an interstitial, on top of the loading and showing
 * done by CustomEventPangleNativeInterstitialBaseAdapter. initIntersView creates a dimmed
 * full-screen backdrop that swallows touches and centres a width-capped nativeContainer in it.
 * Inside that sits an AutoScaleInterstitialContainer card holding, top to bottom, a close strip,
 * the media frame, the title, the description and the call-to-action. The media's aspect and
 * height share come from the online parameters insert_video_scale and insert_video_weight.
 * initCloseViewType0 then puts the close icon at the top-right of nativeContainer and routes its
 * click to closeAd, so it needs the nativeContainer that initIntersView set. The request and show
 * overrides log a line and then delegate to the base class.
 */
package com.google.ads.mediation.sample.customevent.adapter;

import DHgm.Su.EkFt.Su;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.adapter.MediaView;
import com.bytedance.sdk.openadsdk.adapter.MediationAdapterUtil;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.pdragon.common.BaseActivityHelper;
import com.pdragon.common.ct.CtUrlHelper;
import com.pdragon.common.utils.CommonUtil;
import com.pdragon.common.utils.SVSOB;
import com.pdragon.game.R;

public class AdmobFeedInterstitialCommonAdapter extends CustomEventPangleNativeInterstitialBaseAdapter {
    private static final String TAG = "Pangle NativeInterCommon ";
    /**
     * Full-width strip at the top of the card, as tall as the close icon and created in
     * initIntersView; it reserves the space the close icon covers, so the icon sits over the strip
     * rather than over the media.
     */
    FrameLayout closeBackground;

    /**
     * Adds the close icon to nativeContainer with gravity RIGHT, which places it at the top-right
     * corner. nativeContainer must already hold the instance created by initIntersView, or the
     * icon lands in the wrong container or the call fails.
     */
    @Override
    public void initCloseViewType0() {
        log("initCloseViewType0");
        float screenWidth = BaseActivityHelper.getScreenWidth(mContext);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_ad_close);
        //关闭按钮尺寸，宽度按1440分辨率换算
        int imageDrawableWidth = CommonUtil.dip2px(mContext, 30);
        //额外空间
        int moreSize = (int) (0 * screenWidth / 1440f);
        log(" initView  moreSize : " + moreSize);
        Size closeSize = new Size();
        // The intrinsic width cancels out, so the icon is imageDrawableWidth * screenWidth / 1440
        // wide: if dip2px returns 90 on a 1080 px screen, that is 90 * 1080 / 1440 = 67 px, and
        // the height gets the same factor, which keeps the drawable's aspect ratio.
        float scale = (imageDrawableWidth + moreSize) * screenWidth / 1440f / drawable.getIntrinsicWidth();
        closeSize.width = (int) (scale * drawable.getIntrinsicWidth());
        closeSize.height = (int) (scale * drawable.getIntrinsicHeight());
        FrameLayout.LayoutParams closeViewParam = new FrameLayout.LayoutParams(closeSize.width, closeSize.height);
        closeViewParam.gravity = Gravity.RIGHT;
        closeImg = new ImageView(mContext);
        closeImg.setImageDrawable(drawable);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAd();
            }
        });
        nativeContainer.addView(closeImg,closeViewParam);
        closeImg.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the views only when an ad is loaded and the context is a live Activity. The cast
     * throws ClassCastException for any other Context. Otherwise every view field is left as it
     * was.
     */
    @Override
    public void initIntersView() {
        log(" initIntersView ");
        if (mNativeAd != null && (mContext != null && !((Activity) mContext).isFinishing())) {
            intersRootView = new RelativeLayout(mContext);
            intersRootView.setBackgroundColor(Color.argb(180, 30, 30, 30));
            // Returning true consumes every touch on the dimmed backdrop, so taps outside the card
            // reach no view underneath it.
            intersRootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            float screenWidth = BaseActivityHelper.getScreenWidth(mContext);
            float screenHeight = BaseActivityHelper.getScreenHeight(mContext);
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_ad_close);
            //关闭按钮尺寸，宽度按1440分辨率换算
            int imageDrawableWidth = CommonUtil.dip2px(mContext, 30);
            //额外空间
            int moreSize = (int) (0 * screenWidth / 1440f);
            log(" initView  moreSize : " + moreSize);
            Size closeSize = new Size();
            // This is the same close-icon sizing as initCloseViewType0. Here closeSize.height only
            // sets the height of the close-button strip.
            float scale = (imageDrawableWidth + moreSize) * screenWidth / 1440f / drawable.getIntrinsicWidth();
            closeSize.width = (int) (scale * drawable.getIntrinsicWidth());
            closeSize.height = (int) (scale * drawable.getIntrinsicHeight());
            // Default media aspect is 16:9. It is replaced only when the online value parses as
            // exactly two numbers.
            float video_scale = 16f / 9f;
            String scaleConfig = SVSOB.VkD(BaseActivityHelper.getOnlineConfigParams("insert_video_scale"));
            log("在线参数 insert_video_scale: " + scaleConfig);
            // The regex accepts an ASCII or a full-width colon. "4:3" gives 1.333, while "16:9:1"
            // (three parts) and "a:b" (parseFloat fails) both end in the catch, which keeps 16/9.
            String[] scaleParts = scaleConfig.split("[:：]");
            try {
                if (scaleParts.length != 2) {
                    throw new NumberFormatException();
                }
                video_scale = Float.parseFloat(scaleParts[0]) / Float.parseFloat(scaleParts[1]);
            } catch (NumberFormatException e) {
                log("在线参数 insert_video_scale 格式错误,使用视频素材默认宽高比：" + video_scale);
            }
            // Share of the card's height given to the media frame; AutoScaleInterstitialContainer
            // clamps it to just below 1 before using it.
            float mediaWeight = SVSOB.dl(BaseActivityHelper.getOnlineConfigParams("insert_video_weight"), 0.6666667f);
            log("在线参数 insert_video_weight: " + mediaWeight);
            // Recreated on every call, so a later initCloseViewType0 attaches to this new
            // instance.
            nativeContainer = new FrameLayout(mContext);
            int designedWidth = 1440;
            int designedMargin = 20;
            // Fraction of the 1440 design width left after two 20 dp margins. If dip2px(40)
            // returns 120, ratio = 1320 / 1440 = 0.9167, and a 1080 px screen gives maxWidth =
            // 990.
            float ratio = (float) (designedWidth - CommonUtil.dip2px(mContext, designedMargin * 2)) / (float) designedWidth;
            AutoScaleInterstitialContainer adView = new AutoScaleInterstitialContainer(mContext);
            adView.setMediaWeight(mediaWeight);
            // Caps the card at 90% of the screen height, for example 1728 px on a 1920 px screen.
            // When the cap applies, the media frame is the part that shrinks.
            adView.setMaxHeight((int) (0.9f * screenHeight));
            int maxWidth = (int) (screenWidth * ratio);
            adView.setMaxWidth(maxWidth);
            adView.setMediaAspect(video_scale);
            adView.setBackgroundColor(Color.WHITE);
            // MATCH_PARENT width makes the card as wide as nativeContainer, which itself gets
            // width maxWidth further down.
            FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            nativeContainer.addView(adView, adViewParams);
            closeBackground = new FrameLayout(mContext);
            RelativeLayout.LayoutParams cbParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    closeSize.height);
            adView.addView(closeBackground, cbParam);
            // Ids 1 to 4 are the anchors that the BELOW rules point at. RelativeLayout resolves
            // those rules by id, so each anchor needs a distinct id within adView.
            closeBackground.setId(1);
            RelativeLayout.LayoutParams backLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            backLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            backLayoutParam.addRule(RelativeLayout.BELOW, closeBackground.getId());
            // Places the media frame centred under the close strip with a 15 raw-pixel gap, not
            // dp, so the gap does not scale with density.
            backLayoutParam.setMargins(0, 15, 0, 0);
            adbackLayout = new FrameLayout(mContext);
            adbackLayout.setId(2);
            adbackLayout.setBackgroundColor(Color.BLACK);
            adView.addView(adbackLayout, backLayoutParam);
            // This frame is the view whose height the card rewrites in onMeasure. It must carry
            // RelativeLayout.LayoutParams, because onMeasure casts to that type.
            adView.setMediaView(adbackLayout);
            //视频部分
            MediaView mainImage = new MediaView(mContext);
            // The library helper gets the ad's image mode, its ad view and its image list together
            // with mainImage. mainImage then fills the black media frame.
            MediationAdapterUtil.addNativeFeedMainView(
                    mContext,
                    mNativeAd.getImageMode(),
                    mainImage,
                    mNativeAd.getAdView(),
                    mNativeAd.getImageList());
            RelativeLayout.LayoutParams imgPara = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            imgPara.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adbackLayout.addView(mainImage, imgPara);
            //添加广告的logo
            Drawable pangleLogoEn = ResourcesCompat.getDrawable(mContext.getResources(), CtUrlHelper.getIdByName("drawable", "tt_ad_logo_small"), null);
            Size logoSize = new Size();
            float logoScale = 40f * screenWidth / 1080f / pangleLogoEn.getIntrinsicWidth();
            logoSize.width = (int) (logoScale * pangleLogoEn.getIntrinsicWidth());
            logoSize.height = (int) (logoScale * pangleLogoEn.getIntrinsicHeight());
            ImageView logoView = new ImageView(mContext);
            logoView.setImageDrawable(pangleLogoEn);
            logoView.setScaleType(ImageView.ScaleType.FIT_XY);
            FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(logoSize.width, logoSize.height);
            logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            // The margins scale with screen width. At 1080 px the right margin is 5 * 1080 / 720 =
            // 7 px and the bottom margin 5 * 1080 / 1174 = 4 px after truncation.
            logoParams.setMargins(0, 0, (int) (5f * screenWidth / 720f), (int) (5f * screenWidth / 1174f));
            adbackLayout.addView(logoView, logoParams);
            //讲标题文字添加到布局
            titleContainer = new FrameLayout(mContext);
            titleContainer.setId(3);
            RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleParam.addRule(RelativeLayout.BELOW, adbackLayout.getId());
            // The BELOW rule goes on the container's own params because adView.addView below
            // passes no params, so these are the ones used.
            titleContainer.setLayoutParams(titleParam);
            log("getHeadline " + mNativeAd.getTitle());
            // Fallback headline, used only when the ad title is null; an empty title is shown as
            // it is.
            String headline = "游戏使人快乐";
            if (mNativeAd.getTitle() != null) {
                headline = mNativeAd.getTitle();
            }
            TextView title = new TextView(mContext);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setText(headline);
            title.setTextSize(28);
            title.setTextColor(Color.BLACK);
            RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleTextParams.setMargins(CommonUtil.dip2px(mContext, 5), 0, CommonUtil.dip2px(mContext, 5), 0);
            titleContainer.addView(title, titleTextParams);
            adView.addView(titleContainer);
            //讲广告描述添加到布局
            descContainer = new FrameLayout(mContext);
            descContainer.setId(4);
            RelativeLayout.LayoutParams descParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            descParam.addRule(RelativeLayout.BELOW, titleContainer.getId());
            descContainer.setLayoutParams(descParam);
            TextView adInfo = new TextView(mContext);
            adInfo.setText(mNativeAd != null ? mNativeAd.getDescription() : "");
            adInfo.setTextSize(16);
            adInfo.setTextColor(Color.rgb(88, 36, 129));
            adInfo.setEllipsize(TextUtils.TruncateAt.END);
            RelativeLayout.LayoutParams adInfoPara = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adInfoPara.setMargins(CommonUtil.dip2px(mContext, 5), 0, CommonUtil.dip2px(mContext, 5), 0);
            descContainer.addView(adInfo, adInfoPara);
            adView.addView(descContainer);
            RelativeLayout actionLayout = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams actionParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Centres the button row under the description. Its 20 dp bottom margin is the card's
            // only bottom spacing.
            actionParam.addRule(RelativeLayout.BELOW, descContainer.getId());
            actionParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            actionParam.setMargins(0, 0, 0, CommonUtil.dip2px(mContext, 20));
            adView.addView(actionLayout, actionParam);

            RelativeLayout.LayoutParams actionButtonParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            actionButtonParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            actionButtonParam.addRule(RelativeLayout.CENTER_VERTICAL);
            action = new FrameLayout(mContext);
            action.setClickable(false);

            GradientDrawable btnLayoutBg = new GradientDrawable();
            btnLayoutBg.setColor(Color.parseColor("#00070B"));
            btnLayoutBg.setCornerRadius(CommonUtil.dip2px(mContext, 5));
            action.setBackground(btnLayoutBg);
            actionLayout.addView(action, actionButtonParam);
            final TextView actionText = new TextView(mContext);
            int actionPaddingTopBottom = CommonUtil.dip2px(mContext, 2);
            int actionPaddingLeftRight = CommonUtil.dip2px(mContext, 10);
            actionText.setPadding(actionPaddingLeftRight, actionPaddingTopBottom, actionPaddingLeftRight, actionPaddingTopBottom);
            actionText.setEllipsize(TextUtils.TruncateAt.END);
            actionText.setText(mNativeAd != null ? mNativeAd.getButtonText() : "");
            actionText.setTextSize(24);
            actionText.setTextColor(Color.parseColor("#FF8A919B"));
            FrameLayout.LayoutParams actionTextPara = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            action.addView(actionText, actionTextPara);

            // The "AD" badge is added to nativeContainer after the card, so it draws over the
            // card's bottom-left corner. Its margins are raw pixels.
            TextView ad = new TextView(mContext);
            ad.setBackgroundColor(Color.argb(180, 30, 30, 30));
            ad.setTextColor(Color.rgb(180, 180, 180));
            ad.setTextSize(10);
            ad.setText("AD");
            ad.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams adParam = new FrameLayout.LayoutParams(CommonUtil.dip2px(mContext, 20), CommonUtil.dip2px(mContext, 20));
            adParam.gravity = Gravity.LEFT | Gravity.BOTTOM;
            adParam.setMargins(8, 0, 0, 8);
            nativeContainer.addView(ad, adParam);
            // The outer container takes the capped maxWidth and is centred on the backdrop; its
            // height follows the card.
            RelativeLayout.LayoutParams nativeContainerParams = new RelativeLayout.LayoutParams(
                    maxWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            nativeContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            intersRootView.addView(nativeContainer, nativeContainerParams);
            // Only the title, media, description and button frame go into clickViewList; the close
            // strip, logo and badge are left out.
            clickViewList.add(titleContainer);
            clickViewList.add(mainImage);
            clickViewList.add(descContainer);
            clickViewList.add(action);
        }
    }

    /**
     * Prefixes every message with TAG.
     */
    @Override
    public void log(String msg) {
        Su.LogDByDebug(TAG + msg);
    }

    /**
     * Adds only a log line; the base class makes the request with the same arguments.
     */
    @Override
    public void requestInterstitialAd(@NonNull Context context, @NonNull CustomEventInterstitialListener listener, @Nullable String serverParameter, @NonNull MediationAdRequest mediationAdRequest, @Nullable Bundle bundle) {
        log("Admob调用了requestInterstitialAd，开始发起广告请求");
        super.requestInterstitialAd(context, listener, serverParameter, mediationAdRequest, bundle);
    }

    /**
     * Adds only a log line before the base class shows the ad.
     */
    @Override
    public void showInterstitial() {
        log("showInterstitial");
        super.showInterstitial();
    }

}
