/*
 * Builds the on-screen layout of a native-ad interstitial from a loaded AdMob NativeAd. The layout
 * is a dimmed full-screen root holding a centred NativeAdView card. The card wraps an
 * AutoScaleInterstitialContainer that stacks a spacer strip, a black media frame, the headline,
 * the body and the call-to-action. The container's media share and aspect ratio come from online
 * config parameters, with the video's own aspect ratio or 16:9 as fallbacks. initCloseViewType0
 * puts a close button on that card, so it needs initIntersView to have created nativeContainer
 * first. onDestroy releases the listeners and the ad, while requestInterstitialAd and
 * showInterstitial only log and delegate to the base class.
 */
package com.google.ads.mediation.admob;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.pdragon.common.BaseActivityHelper;
import com.pdragon.common.utils.CommonUtil;
import com.pdragon.common.utils.SVSOB;
import com.pdragon.game.R;

public class AdmobNativeVideoInterstitialAdapter extends CustomEventAdmobNativeInterstitialBaseAdapter{

    /**
     * Spacer strip at the top of the card, as tall as the close button, so the media frame below
     * it starts under the button instead of beneath it.
     */
    FrameLayout closeBackground;
    private static final String TAG = "AdmobPlus NativeVideoInterstitial ";

    /**
     * Adds the close button to nativeContainer, so it throws if initIntersView has not yet created
     * that card. With no vertical gravity the FrameLayout places the button at the card's
     * top-right, over the closeBackground strip, and a click calls closeAd.
     */
    @Override
    public void initCloseViewType0() {
        log("initCloseViewType0");
        // Only the screen width scales the close button.
        float width = BaseActivityHelper.getScreenWidth(mContext);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_ad_close);
        int size = CommonUtil.dip2px(mContext, 30);
        int extra = 0;
        log(" initView  moreSize : " + extra);
        Size closeSize = new Size();
        // Dividing by the intrinsic width cancels out, so the button ends up size * width / 1440
        // px wide and keeps the drawable's aspect ratio. For example, at 3x density size is 90 px,
        // and on a 1080 px wide screen 90 * 1080 / 1440 = 67.5, which is cast to 67.
        float scale = (size + extra) * width / 1440 / drawable.getIntrinsicWidth();
        closeSize.width = (int) (drawable.getIntrinsicWidth() * scale);
        closeSize.height = (int) (drawable.getIntrinsicHeight() * scale);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                closeSize.width,
                closeSize.height);
        params.gravity = Gravity.RIGHT;

        closeImg = new ImageView(mContext);
        closeImg.setImageDrawable(drawable);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        nativeContainer.addView(closeImg, params);
        closeImg.setVisibility(View.VISIBLE);
    }

    /**
     * Close style 1 only logs and adds no close button.
     */
    @Override
    public void initCloseViewType1() {
        log("initCloseViewType1");
    }

    /**
     * Builds the whole view tree into intersRootView and binds the ad to it; nothing is shown
     * here.
     */
    @Override
    public void initIntersView() {
        log(" initIntersView ");
        // Returns with nothing built when there is no ad (for example after onDestroy) or the
        // activity is finishing. The null test runs before the cast, which needs mContext to be an
        // Activity.
        if (mNativeAd == null || mContext == null || ((Activity) mContext).isFinishing()){
            return;
        }

        intersRootView = new RelativeLayout(mContext);
        // The backdrop is the dark colour at alpha 180 of 255, so the game stays faintly visible
        // behind the card.
        intersRootView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        intersRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //拦截外部的所有点击事件
                return true;
            }
        });

        float width = BaseActivityHelper.getScreenWidth(mContext);
        float height = BaseActivityHelper.getScreenHeight(mContext);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_ad_close);
        int size = CommonUtil.dip2px(mContext, 30);
        int extra = 0;
        log(" initView  moreSize : " + extra);

        // This repeats the size computation of initCloseViewType0; here it is needed only for the
        // height of the closeBackground strip.
        Size closeSize = new Size();
        float scale = (size + extra) * width / 1440 / drawable.getIntrinsicWidth();
        closeSize.width = (int) (drawable.getIntrinsicWidth() * scale);
        closeSize.height = (int) (drawable.getIntrinsicHeight() * scale);

        // The ratio is chosen in order: 16:9 by default, then the video's own ratio when the media
        // has video, then insert_video_scale when it parses. For example, "4:3" gives 1.333
        // whatever the video's ratio is.
        float conf_ratio = 16f/9f;
        String insert_video_scale = SVSOB.VkD(BaseActivityHelper.getOnlineConfigParams("insert_video_scale"));
        log("在线参数 insert_video_scale: "+insert_video_scale);
        if(mNativeAd.getMediaContent()!=null && mNativeAd.getMediaContent().hasVideoContent()) {
            conf_ratio = mNativeAd.getMediaContent().getAspectRatio();
            log("视频素材宽高比："+conf_ratio);
        }
        // The split accepts both an ASCII and a full-width colon. Any value that does not give
        // exactly two parts is sent to the catch by the explicit throw, as is a part that is not a
        // number, so conf_ratio keeps its earlier value.
        String[] strs = insert_video_scale.split("[:：]");
        try {
            if(strs.length!=2) {
                throw(new NumberFormatException());
            }else{
                conf_ratio = Float.parseFloat(strs[0]) / Float.parseFloat(strs[1]);
            }
        }catch (NumberFormatException e){
            //不处理，使用视频素材宽高比
            log("在线参数 insert_video_scale 格式错误,使用视频素材默认宽高比："+conf_ratio);
        }
        // This is the share of the card height given to the media frame. The container turns it
        // into a multiple of the other rows' height: 2/3, for example, makes the media twice as
        // tall as they are.
        float conf_weight = SVSOB.dl(BaseActivityHelper.getOnlineConfigParams("insert_video_weight"), 2f / 3f);
        log("在线参数 insert_video_weight: "+conf_weight);

        // NativeAdView is a FrameLayout, so its children are layered: the content container, then
        // the AD badge at the bottom-left, the icon at the bottom-right and, once
        // initCloseViewType0 runs, the close button at the top-right.
        nativeContainer = new NativeAdView(mContext);
        // Leaves a 40 dp side margin on a 1440-wide reference. At 3x density: (1440 - 120) / 1440
        // = 0.917, so a 1080 px screen gives maxWidth 990.
        float rate = (1440 - CommonUtil.dip2px(mContext,40)) / 1440f ;
        AutoScaleInterstitialContainer contentParentView = new AutoScaleInterstitialContainer(mContext);
        contentParentView.setMediaWeight(conf_weight);
        // This caps the card near 90% of the screen height, which the container keeps by shrinking
        // the media frame. For example, a 2400 px tall screen gives a cap of 2160.
        contentParentView.setMaxHeight((int) (height*0.9f));
        // The same maxWidth is also the card's fixed width inside the root at
        // nativeContainerParam.
        int maxWidth = (int) (rate * width);
        contentParentView.setMaxWidth(maxWidth);
        contentParentView.setMediaAspect(conf_ratio);
        contentParentView.setBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams contentParentViewParams =
                new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        nativeContainer.addView(contentParentView,contentParentViewParams);


        closeBackground = new FrameLayout(mContext);
        RelativeLayout.LayoutParams closeBackgroundParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                closeSize.height);
        contentParentView.addView(closeBackground,closeBackgroundParams);

        // The numeric ids only serve the BELOW rules inside contentParentView, which stack the
        // strip, media, title, body and action from top to bottom. They must stay distinct among
        // that container's children.
        closeBackground.setId(1);




        RelativeLayout.LayoutParams adbackParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adbackParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adbackParams.addRule(RelativeLayout.BELOW,closeBackground.getId());
        // The top margin of 15 is in raw pixels, not converted from dp.
        adbackParams.setMargins(0,15,0,0);
        adbackLayout = new FrameLayout(mContext);
        adbackLayout.setId(2);
        adbackLayout.setBackgroundColor(Color.BLACK);
        contentParentView.addView(adbackLayout,adbackParams);
        // The container resizes the black frame, not the MediaView itself. The MediaView fills the
        // frame with MATCH_PARENT, so it follows the frame's new height.
        contentParentView.setMediaView(adbackLayout);

        MediaView mediaView = new MediaView(mContext);
        RelativeLayout.LayoutParams mediaViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mediaViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adbackLayout.addView(mediaView,mediaViewParams);

        //标题
        titleContainer = new FrameLayout(mContext);
        titleContainer.setId(3);
        titleContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        ((RelativeLayout.LayoutParams)titleContainer.getLayoutParams()).addRule(
                RelativeLayout.BELOW,adbackLayout.getId());
        contentParentView.addView(titleContainer);

        String headline = null;
        log("getHeadline " + mNativeAd.getHeadline());
        // A missing headline is replaced by a fixed fallback string, so the title row always has
        // text.
        if (mNativeAd.getHeadline() != null) {
            headline = mNativeAd.getHeadline();
        } else {
            headline = "游戏使人快乐";
        }
        TextView tvTitle = new TextView(mContext);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setText(headline);
        tvTitle.setTextSize(28);
        tvTitle.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams tvtitleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvtitleParams.setMargins(CommonUtil.dip2px(mContext, 5), 0, CommonUtil.dip2px(mContext, 5), 0);
        titleContainer.addView(tvTitle,tvtitleParams);

        //描述
        descContainer = new FrameLayout(mContext);
        descContainer.setId(4);
        descContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        ((RelativeLayout.LayoutParams)descContainer.getLayoutParams()).addRule(
                RelativeLayout.BELOW,titleContainer.getId());
        contentParentView.addView(descContainer);

        TextView tvDesc = new TextView(mContext);
        String desc = mNativeAd != null ? mNativeAd.getBody() : "";
        tvDesc.setText(desc);
        tvDesc.setTextSize(16);
        tvDesc.setTextColor(Color.rgb(0x58,0x24,0x81));
        tvDesc.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams tvDescParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvDescParams.setMargins(CommonUtil.dip2px(mContext, 5), 0, CommonUtil.dip2px(mContext, 5), 0);
        descContainer.addView(tvDesc,tvDescParams);

        //action
        RelativeLayout actionContainer = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams actionContainerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        actionContainerParams.addRule(RelativeLayout.BELOW,descContainer.getId());
        actionContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        actionContainerParams.setMargins(0,0,0,CommonUtil.dip2px(mContext, 20));
        contentParentView.addView(actionContainer,actionContainerParams);


        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        actionParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        actionParams.addRule(RelativeLayout.CENTER_VERTICAL);

        action = new FrameLayout(mContext);
        action.setClickable(false);
        // The button's look comes from this drawable: a near-black fill with 5 dp rounded corners
        // behind grey text.
        GradientDrawable pressShape = new GradientDrawable();
        pressShape.setColor(Color.parseColor("#00070B"));
        pressShape.setCornerRadius(CommonUtil.dip2px(mContext, 5));
        action.setBackground(pressShape);
        actionContainer.addView(action,actionParams);


        TextView tvAction = new TextView(mContext);
        int actionPaddingTopBottom = CommonUtil.dip2px(mContext, 2);
        int actionPaddingLeftRight = CommonUtil.dip2px(mContext, 10);
        tvAction.setPadding(actionPaddingLeftRight, actionPaddingTopBottom,
                actionPaddingLeftRight, actionPaddingTopBottom);
        tvAction.setEllipsize(TextUtils.TruncateAt.END);
        String callToAction = mNativeAd != null ? mNativeAd.getCallToAction() : "";
        tvAction.setText(callToAction);
        tvAction.setTextSize(24);
        tvAction.setTextColor(Color.parseColor("#FF8A919B"));
        FrameLayout.LayoutParams tvActionParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        action.addView(tvAction,tvActionParams);

        //AD标示
        TextView ad= new TextView(mContext);
        ad.setBackgroundColor(Color.argb(180, 30, 30, 30));
        ad.setTextColor(Color.rgb(180,180,180));
        ad.setTextSize(10);
        ad.setText("AD");
        ad.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams adimgLayoutParams = new FrameLayout.LayoutParams(
                CommonUtil.dip2px(mContext,20),
                CommonUtil.dip2px(mContext,20));
        adimgLayoutParams.gravity = Gravity.BOTTOM|Gravity.LEFT;
        adimgLayoutParams.setMargins(8,0,0,8);
        nativeContainer.addView(ad, adimgLayoutParams);

        //icon
        if (mNativeAd.getIcon() != null) {
            Drawable adIconDrawable = mNativeAd.getIcon().getDrawable();
            if (adIconDrawable != null) {
                ImageView adimg = new ImageView(mContext);
                adimg.setId(888);
                adimg.setImageDrawable(adIconDrawable);
                FrameLayout.LayoutParams adimgParams = new FrameLayout.LayoutParams(
                        CommonUtil.dip2px(mContext,30),
                        CommonUtil.dip2px(mContext,30));
                adimgParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                adimgParams.setMargins(0, 0, 8, 8);
                nativeContainer.addView(adimg, adimgParams);
            }
        }


        // The card is maxWidth wide and as tall as its content, whose height the container tries
        // to keep within maxHeight.
        RelativeLayout.LayoutParams nativeContainerParam = new RelativeLayout.LayoutParams(
                maxWidth,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Centers the card in the dimmed root.
        nativeContainerParam.addRule( RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        intersRootView.addView(nativeContainer, nativeContainerParam);

        // The asset views are registered before setNativeAd, so the SDK binds the ad to the action
        // frame, headline, body and the MediaView that plays the media.
        nativeContainer.setCallToActionView(action);
        nativeContainer.setMediaView(mediaView);
        nativeContainer.setHeadlineView(titleContainer);
        nativeContainer.setBodyView(descContainer);
        nativeContainer.setNativeAd(mNativeAd);
    }

    /**
     * Prefixes each message with TAG before passing it to Su.LogDByDebug.
     */
    @Override
    public void log(String msg) {
        Su.LogDByDebug(TAG+msg);
    }

    /**
     * Drops both listener references and destroys the ad. With mNativeAd null, a later
     * initIntersView returns at its first check, and a second call does nothing because each step
     * checks for null.
     */
    @Override
    public void onDestroy() {
        log(" onDestroy");
        if (nativeAdLoadedListener!=null){
            nativeAdLoadedListener = null;
        }
        if (adListener != null) {
            adListener = null;
        }
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Only logs, then passes the same arguments to the base class, which makes the request.
     */
    @Override
    public void requestInterstitialAd(@NonNull Context context, @NonNull CustomEventInterstitialListener customEventInterstitialListener, @Nullable String serverParameter, @NonNull MediationAdRequest mediationAdRequest, @Nullable Bundle bundle) {
        log("Admob调用了requestInterstitialAd，开始发起广告请求");
        super.requestInterstitialAd(context, customEventInterstitialListener, serverParameter, mediationAdRequest, bundle);
    }

    /**
     * Only logs before the base class shows the interstitial.
     */
    @Override
    public void showInterstitial() {
        log("showInterstitial");
        super.showInterstitial();
    }

}
