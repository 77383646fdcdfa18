/*
 * Builds the full-screen layout for a native interstitial that shows a Google Mobile Ads native ad
 * inside an AppLovin MAX adapter. initIntersView makes a dimmed root view that swallows touches
 * and centres a NativeAdView in it. That view holds a title banner, a media frame with an "AD"
 * tag, a description, a call-to-action and an optional icon. Every size and offset is a fraction
 * of the screen width measured against a 1080-pixel reference, and text sizes are chosen from
 * string length. initCloseViewType0 adds its close button into the nativeContainer that
 * initIntersView creates, so it depends on initIntersView having run first.
 */
package com.applovin.mediation.adapters.custom;

import DHgm.Su.EkFt.Su;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.pdragon.common.BaseActivityHelper;
import com.pdragon.common.ct.CtUrlHelper;
import com.pdragon.common.utils.CommonUtil;
import com.pdragon.common.utils.SVSOB;

import java.util.Random;

public class CustomEventAdmobNativeInterstitial3Adapter extends CustomEventAdmobNativeInterstitialBaseAdapter {
	/**
	 * Put in front of every message by log so this variant's lines can be told apart.
	 */
	private static final String TAG = "Max-AdmobPlus NativeInter3 ";
	public CustomEventAdmobNativeInterstitial3Adapter(final AppLovinSdk sdk) {
		super(sdk);
	}

	/**
	 * Scales the close drawable up by 1.23 and places it top-left or top-right from an online
	 * config value, with 1 (right) as the value passed to SVSOB.QOFk alongside the config string.
	 */
	@Override
	public void initCloseViewType0() {

		log("initCloseViewType0");
		Drawable closeBtnDrawable = mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new_close_btn"));
		// 0 = left, 1 = right, 2 = random side
		int closeType = SVSOB.QOFk(BaseActivityHelper.getOnlineConfigParams("inters_closebtn_location_three"), 1);
		Size closeSize = new Size();
		// The cast truncates, so an intrinsic 60x60 drawable becomes 73x73 (60 * 1.23 = 73.8).
		closeSize.width = (int) (closeBtnDrawable.getIntrinsicWidth() * 1.23);
		closeSize.height = (int) (closeBtnDrawable.getIntrinsicHeight() * 1.23);
		FrameLayout.LayoutParams clParams = new FrameLayout.LayoutParams(closeSize.width,closeSize.height);
		float screen_width = BaseActivityHelper.getScreenWidth(mContext);
		// Margins are 79/1080 of the width from the side and 111/1080 from the top; on a 720-pixel
		// screen that is 52 and 74 pixels. Any value other than 0, 1 or 2 leaves the default
		// gravity and no margins.
		switch (closeType){
			case 0:
				clParams.gravity = Gravity.LEFT;
				clParams.setMargins((int)( screen_width * 79 / 1080),((int)(screen_width * 111/1080)),0,0);
				break;
			case 1:
				clParams.gravity = Gravity.RIGHT;
				clParams.setMargins(0,((int)(screen_width * 111/1080)),((int)( screen_width * 79 / 1080)),0);
				break;
			case 2:
				// nextInt(2) returns 0 or 1, so each side is picked about half the time, anew on
				// every call.
				int side = new Random().nextInt(2);
				log( " initView  d : " + side);
				if(side == 0){
					clParams.gravity = Gravity.LEFT;
					clParams.setMargins((int)( screen_width * 79 / 1080),((int)(screen_width * 111/1080)),0,0);
				}else {
					clParams.gravity = Gravity.RIGHT;
					clParams.setMargins(0,((int)(screen_width * 111/1080)),((int)( screen_width * 79 / 1080)),0);
				}
				break;
		}
		closeImg = new ImageView(mContext);
		closeImg.setImageDrawable(closeBtnDrawable);
		closeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				closeAd();
			}
		});
		// nativeContainer must already exist here, otherwise there is nothing to add the button
		// to.
		nativeContainer.addView(closeImg,clParams);
	}

	/**
	 * Builds the whole view tree and binds it to mNativeAd, registering the headline, body, media
	 * and call-to-action views with the NativeAdView.
	 */
	@Override
	public void initIntersView() {
		log( " initIntersView ");
		// Returns before building anything if there is no ad or context, or if the activity is
		// finishing, so intersRootView keeps whatever value it had before.
		if (mNativeAd == null || mContext == null || ((Activity)mContext).isFinishing()){
			return;
		}
		intersRootView = new RelativeLayout(mContext);
		// Alpha 180 of 255 gives a translucent dark grey over the app.
		intersRootView.setBackgroundColor(Color.argb(180,30,30,30));
		// consume all touches so the content behind the interstitial is not reachable
		intersRootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				log("intersRootView onTouch event " +motionEvent);
				return true;
			}
		});
		float screen_width = BaseActivityHelper.getScreenWidth(mContext);
		Drawable container_drawable = mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new3_container"));
		// The scale makes the container as wide as the screen (up to truncation) while keeping the
		// drawable's aspect ratio; a 1080x1600 drawable on a 720 screen scales by 0.667 to
		// 720x1066.
		float imageScale = screen_width / container_drawable.getIntrinsicWidth();
		containerSize = new Size();
		containerSize.width = (int) (container_drawable.getIntrinsicWidth() * imageScale);
		containerSize.height = (int) (container_drawable.getIntrinsicHeight() * imageScale);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(containerSize.width, containerSize.height);
		containerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		// The 30/1080 top margin pushes the centred container slightly below the true centre.
		containerParams.setMargins(0, ((int) (screen_width * 30 / 1080)), 0, 0);
		nativeContainer = new NativeAdView(mContext);
		nativeContainer.setBackground(container_drawable);
		intersRootView.addView(nativeContainer, containerParams);

		titleContainer = new FrameLayout(mContext);
		Drawable titleDrawable = mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new3_top"));
		Size titleSize = new Size();
		// The title banner is scaled to 994/1080 of the screen width, keeping its aspect ratio.
		float titleScale = (screen_width * 994f / 1080f) / titleDrawable.getIntrinsicWidth();
		titleSize.width = (int)(titleDrawable.getIntrinsicWidth() * titleScale);
		titleSize.height = (int)(titleDrawable.getIntrinsicHeight() * titleScale);
		FrameLayout.LayoutParams titleConParams = new FrameLayout.LayoutParams(titleSize.width,titleSize.height);
		titleConParams.gravity = Gravity.CENTER_HORIZONTAL| Gravity.TOP;
		titleConParams.setMargins(0, ((int) (screen_width * 224 / 1080)), 0, 0);
		titleContainer.setBackground(titleDrawable);
		nativeContainer.addView(titleContainer,titleConParams);

		log("getHeadline " +mNativeAd.getHeadline());
		// A null headline falls back to a fixed built-in string, so headStr is never null below.
		String headStr = mNativeAd.getHeadline() != null ? mNativeAd.getHeadline() : "游戏使人快乐";
		int headSize;
		// Shorter headlines get larger text: up to 5 characters gives 28, 6 to 10 gives 24, 11 to
		// 15 gives 20, and 16 to 20 gives 18. Empty or over-20 headlines get 16, and a
		// 12-character headline gets 20.
		if (!TextUtils.isEmpty(headStr) && headStr.length() <= 20){
			if (headStr.length() > 15 ){
				headSize = 18;
			}else if (headStr.length() > 10 ){
				headSize = 20;
			}else if (headStr.length() > 5){
				headSize = 24;
			}else {
				headSize = 28;
			}
		}else {
			headSize = 16;
		}
		log("title length " + headStr.length());
		log("titleSize " +headSize);
		TextView headTx = new TextView(mContext);
		headTx.setEllipsize(TextUtils.TruncateAt.END);
		headTx.setText(headStr);
		headTx.setTextSize(headSize);
		headTx.setTextColor(Color.WHITE);
		FrameLayout.LayoutParams txParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		txParams.gravity = Gravity.CENTER;
		// Side margins of 100/1080 keep the text inside the banner art, and the bottom margin
		// lifts it 40/1080 above the centre.
		txParams.setMargins((int) (screen_width * 100 / 1080), 0, ((int) (screen_width * 100 / 1080)), ((int) (screen_width * 40 / 1080)));
		titleContainer.addView(headTx,txParams);

		Drawable adbackDrawable = mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new3_adback"));
		Size adbackSize = new Size();
		// The ad backdrop is 800/1080 of the screen width and starts 555/1080 down from the
		// container top.
		float adbackScale = (screen_width * 800 / 1080) / adbackDrawable.getIntrinsicWidth();
		adbackSize.width = (int)( adbackDrawable.getIntrinsicWidth() * adbackScale);
		adbackSize.height = (int)( adbackDrawable.getIntrinsicHeight() * adbackScale);
		FrameLayout.LayoutParams adbackParams = new FrameLayout.LayoutParams(adbackSize.width,adbackSize.height);
		adbackParams.gravity = Gravity.CENTER_HORIZONTAL;
		adbackParams.setMargins(0,((int)(555 * screen_width/1080)),0,0);
		adbackLayout = new FrameLayout(mContext);
		adbackLayout.setBackground(adbackDrawable);
		nativeContainer.addView(adbackLayout,adbackParams);

		Size mediaSize = new Size();
		// The media view is sized at 790x592 on the 1080 reference, about 10 reference pixels
		// narrower than the backdrop it is centred in.
		mediaSize.width = (int) (790 * screen_width / 1080);
		mediaSize.height = (int) (592 * screen_width / 1080);
		MediaView mediaView = new MediaView(mContext);
		FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(mediaSize.width,mediaSize.height);
		mediaParams.gravity = Gravity.CENTER;
		adbackLayout.addView(mediaView,mediaParams);

		TextView adView = new TextView(mContext);
		adView.setBackgroundColor(Color.argb(180,30,30,30));
		adView.setTextColor(Color.rgb(180,180,180));
		adView.setTextSize(10);
		adView.setText("AD");
		adView.setGravity(Gravity.CENTER);
		// A fixed 20dp square in the backdrop's bottom-left corner labels the content as an ad.
		FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(CommonUtil.dip2px(mContext,20),CommonUtil.dip2px(mContext,20));
		adParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		adParams.setMargins((int) (screen_width * 10 / 1080), 0, 0, (int) (screen_width * 10 / 1080));
		adbackLayout.addView(adView, adParams);

		descContainer = new FrameLayout(mContext);
		// The description box matches the backdrop width, and its height is the title banner
		// height minus 20/1080 of the screen width, starting 1200/1080 down.
		FrameLayout.LayoutParams desParams = new FrameLayout.LayoutParams(adbackSize.width,titleSize.height - (int) (20 * screen_width / 1080));
		desParams.setMargins(0,((int)(1200 * screen_width/1080)),0,0);
		desParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		nativeContainer.addView(descContainer,desParams);

		// mNativeAd was checked for null at the top, so getBody() is what gets used here.
		String descStr = mNativeAd != null ? mNativeAd.getBody():"";
		int desSize;
		// Buckets for the body text: up to 20 characters gives 22, 21 to 40 gives 18, 41 to 60
		// gives 16, and 61 to 80 gives 14. Empty or longer text also gets 14.
		if (!TextUtils.isEmpty(descStr) && descStr.length() <= 80){
			if (descStr.length() > 60 ){
				desSize = 14;
			}else if (descStr.length() > 40 ){
				desSize = 16;
			}else if (descStr.length() > 20){
				desSize = 18;
			}else {
				desSize = 22;
			}
		}else {
			desSize = 14;
		}
		log("descStr length " + descStr.length());
		log("descSize " +desSize);
		TextView descText = new TextView(mContext);
		descText.setText(descStr);
		descText.setTextSize(desSize);
		descText.setTextColor(Color.rgb(88,36,129));
		descText.setEllipsize(TextUtils.TruncateAt.END);
		FrameLayout.LayoutParams desTParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		desTParams.setMargins(10,0,10,0);
		descContainer.addView(descText,desTParams);

		Drawable actionDrawable = mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new3_bottom"));
		Size actionSize = new Size();
		// The call-to-action art is 512/1080 of the screen width and sits 89/1080 above the
		// container bottom.
		float actionBtnScale = (screen_width * 512 / 1080) / actionDrawable.getIntrinsicWidth();
		actionSize.width = (int)( actionDrawable.getIntrinsicWidth() * actionBtnScale);
		actionSize.height = (int)( actionDrawable.getIntrinsicHeight() * actionBtnScale);
		FrameLayout.LayoutParams actionParams = new FrameLayout.LayoutParams(actionSize.width,actionSize.height);
		actionParams.gravity = Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM;
		actionParams.setMargins(0,0,0,(int)(89 * screen_width/1080));
		action = new FrameLayout(mContext);
		// The frame itself is not clickable; the TextView inside it is the one registered as the
		// call-to-action view.
		action.setClickable(false);
		action.setBackground(actionDrawable);
		nativeContainer.addView(action, actionParams);

		TextView actionBtn = new TextView(mContext);
		actionBtn.setEllipsize(TextUtils.TruncateAt.END);
		String actionStr = mNativeAd != null ? mNativeAd.getCallToAction() : "";
		int actionTextSize;
		// Same length buckets as the headline (22, 18, 16, 14), except that empty or over-20 text
		// gets 14.
		if (!TextUtils.isEmpty(actionStr) && actionStr.length() <= 20){
			if (actionStr.length() > 15 ){
				actionTextSize = 14;
			}else if (actionStr.length() > 10 ){
				actionTextSize = 16;
			}else if (actionStr.length() > 5){
				actionTextSize = 18;
			}else {
				actionTextSize = 22;
			}
		}else {
			actionTextSize = 14;
		}
		log("btnText length " + actionStr.length());
		log("btnSize " +actionTextSize);
		actionBtn.setText(actionStr);
		actionBtn.setTextSize(actionTextSize);
		actionBtn.setTextColor(Color.WHITE);
		FrameLayout.LayoutParams actionBtnParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		actionBtnParams.gravity = Gravity.CENTER;
		action.addView(actionBtn,actionBtnParams);

		// The icon is added only when the ad supplies both an icon and its drawable. It is not
		// registered with setIconView, so it is just an image placed near the bottom-right.
		if (mNativeAd.getIcon() != null){
			Drawable drawable = mNativeAd.getIcon().getDrawable();
			if (drawable != null){
				ImageView iconView = new ImageView(mContext);
				iconView.setId(888);
				iconView.setImageDrawable(drawable);
				FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(CommonUtil.dip2px(mContext,30),CommonUtil.dip2px(mContext,30));
				iconParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
				iconParams.setMargins( 0, 0, CommonUtil.dip2px(mContext,30), (int) (screen_width * 120 / 1080));
				nativeContainer.addView(iconView,iconParams);
			}
		}
		// The asset views are registered before setNativeAd, so the SDK can find them when it
		// binds the ad and tracks clicks on them.
		nativeContainer.setCallToActionView(actionBtn);
		nativeContainer.setMediaView(mediaView);
		nativeContainer.setHeadlineView(headTx);
		nativeContainer.setBodyView(descText);
		nativeContainer.setNativeAd(mNativeAd);
	}

	/**
	 * Only logs, then hands all loading work to the base adapter.
	 */
	@Override
	public void loadInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener listener) {
		log("loadInterstitialAd");
		super.loadInterstitialAd(parameters, activity, listener);
	}

	/**
	 * Only logs, then lets the base adapter show the interstitial.
	 */
	@Override
	public void showInterstitialAd(final MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
		log("showInterstitialAd");
		super.showInterstitialAd(parameters, activity, listener);
	}

	/**
	 * Every message from this class passes through here with TAG in front.
	 */
	@Override
	public void log(final String message) {
		Su.LogDByDebug(TAG + message);
	}

}
