/*
 * Shows a full-screen splash ad built from an InMobi native ad. startRequestAd resets the
 * per-request state and reads "accountId,placementId" from the config. It then loads the ad on the
 * UI thread and returns at once. nativeAdEventListener gets the result: on success it adds a
 * full-screen layout with the ad to the activity, then a skip badge whose countdown is run by
 * CountdownTask and CountdownTick through the shared timer and downNumber fields. The isTimeOut
 * and mFinish flags, set by requestTimeOut and onFinishClearCache, make late load callbacks do
 * nothing.
 */
package com.jh.adapters;

import DHgm.Su.DHgm.EkFt;
import DHgm.Su.SwG.QOFk;
import DHgm.Su.SwG.WNb;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;

import java.lang.reflect.Field;
import java.util.Timer;

public class Vjim  extends dUMF{
    private Activity mActivity;

    private Long mPid;
    private InMobiNative mNative;
    /**
     * Set by onFinishClearCache and cleared by startRequestAd. While it is true, a load success is
     * dropped.
     */
    private boolean mFinish = false;
    public static final int ADPLAT_ID = 107;
    /**
     * Created anew by each addSkipButton call. It is package-visible because CountdownTask,
     * CountdownTick and the skip button cancel it.
     */
    Timer timer;

    public Vjim(ViewGroup viewGroup, Context context, QOFk dtConfig, WNb dtListener, EkFt adapterListener) {
        super(viewGroup, context, dtConfig, dtListener, adapterListener);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        mFinish = true;
    }

    @Override
    public boolean startRequestAd() {
        if (VkD.getInstance().isUnderAndroid6()) {
            return false;
        }

        // Reset for each request, so that a timeout or finish from an earlier request cannot
        // suppress this one's callbacks, and its countdown starts again from 5.
        mFinish = false;
        isTimeOut = false;
        downNumber = 5;
        log("广告开始");
        // Kept as an Activity so that onAdLoadSucceeded can add the ad to its content view.
        mActivity = (Activity) ctx;
        // For example "abc,1234" gives accountId "abc" and mPid 1234. A value with no comma fails
        // the request, and a non-numeric second part makes Long.parseLong throw
        // NumberFormatException.
        String[] partId = adPlatConfig.adIdVals.split(",");
        if (partId.length < 2) {
            return false;
        }
        String accountId = partId[0];//应用ID
        mPid = Long.parseLong(partId[1]); //广告位id
        log("pid : " + mPid);
        if (TextUtils.isEmpty(accountId) || mPid == null) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        if(auj.getInstance(ctx,accountId).isInit()){
            log("start request");

            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNative = new InMobiNative(ctx, mPid, nativeAdEventListener);
                    mNative.load();
                }
            });


            log("return true");

            return true;
        }

        return false;
    }

    /**
     * Only a click, a load failure and a load success act; every other callback just logs.
     */
    private NativeAdEventListener nativeAdEventListener = new NativeAdEventListener() {


        @Override
        public void onAdClicked(@NonNull InMobiNative inMobiNative) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdFullScreenDismissed(InMobiNative inMobiNative) {
            log("onAdFullScreenDismissed");
        }

        @Override
        public void onAdFullScreenDisplayed(InMobiNative inMobiNative) {
            log("onAdFullScreenDisplayed");
        }

        @Override
        public void onAdFullScreenWillDisplay(InMobiNative inMobiNative) {
            log("onAdFullScreenWillDisplay");
        }

        @Override
        public void onAdImpressed(@NonNull InMobiNative inMobiNative) {
            log("onAdImpressed");
        }

        @Override
        public void onAdStatusChanged(@NonNull InMobiNative inMobiNative) {
            log("onAdStatusChanged");
        }

        @Override
        public void onUserWillLeaveApplication(InMobiNative inMobiNative) {
            log("onUserWillLeaveApplication");
        }

        @Override
        public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
            log("onAdLoadFailed");
            // A failure after requestTimeOut, or once the activity is finishing, is not reported,
            // so a timed-out request reports nothing more.
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                notifyRequestAdFail("onAdLoadFailed");
            }
        }

        @Override
        public void onAdLoadSucceeded(@NonNull final InMobiNative inMobiNative) {
            // Three guards drop a late success: the activity is gone, the request has timed out,
            // or onFinishClearCache has run.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                log("onAdLoadSucceeded mFinish true");
                return;
            }
            if (isTimeOut) {
                log("onAdLoadSucceeded but isTimeout");
                return;
            }
            if(mFinish){
                log("onAdLoadSucceeded but mFinish");
                return;
            }
            log("onAdLoadSucceeded  request success");

            // backgroundView fills the content area. It holds the ad view, which is centred
            // vertically and as wide as the screen width that auj reports.
            final RelativeLayout backgroundView =  new RelativeLayout(ctx);
            final View adView = inMobiNative.getPrimaryViewOfWidth(ctx, backgroundView, backgroundView, auj.getDeviceSceenWidth(ctx));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            backgroundView.addView(adView, lp);
            mActivity.addContentView(backgroundView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The badge is placed in a posted runnable because adView's height is known only after
            // layout. With screen height 1920 and ad height 1000, margin is 460, so the ad's top
            // is at 460 and the badge's top at 490, 40 px from the right.
            adView.post(new Runnable() {
                @Override
                public void run() {
                    int itemHeight = adView.getHeight();
                    int height = auj.getDeviceSceenHeight(ctx);
                    int margin = (height-itemHeight)/2;
                    int resource_id = getIdByName(ctx);
                    Drawable splashBackground = ctx.getResources().getDrawable(resource_id);
                    RelativeLayout skipBadge = addSkipButton(splashBackground);
                    // The badge takes the ic_ad_skip drawable's intrinsic size, and addSkipButton
                    // uses the same width for its text margins.
                    RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(splashBackground.getIntrinsicWidth(), splashBackground.getIntrinsicHeight());
                    bottomParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
                    bottomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
                    bottomParams.setMargins(0, margin + 30, 40, 0);
                    backgroundView.addView(skipBadge, bottomParams);
                }
            });
            // Success and show are reported right after the views are added, before the posted
            // badge runnable has run.
            notifyRequestAdSuccess();
            notifyShowAd();
        }
    };

    /**
     * Starts at 5, and again at each request. CountdownTick lowers it once per second and closes
     * the ad when it reaches 0.
     */
    int downNumber = 5;

    /**
     * Builds the badge: the drawable as background, the countdown at the left with a margin of 15%
     * of the drawable width, and the skip text at the right with a margin of 22%. A width of 200
     * gives 30 and 44 px. Each call also starts a new countdown timer.
     */
    private RelativeLayout addSkipButton(Drawable splashBackground) {
        timer = new Timer();
        RelativeLayout relativeLayout = new RelativeLayout(ctx);
        relativeLayout.setBackgroundDrawable(splashBackground);
        RelativeLayout.LayoutParams layoutParams;
        relativeLayout.setPadding(0,0,0,0);
        int width = splashBackground.getIntrinsicWidth();
        //add countdowm timer
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        layoutParams.setMargins((int)(width * 0.15f),0,0,0);
        TextView tv = new TextView(ctx);
        tv.getPaint().setFakeBoldText(true);
        tv.setTextColor(Color.WHITE);
        tv.setText(String.valueOf(downNumber));
        relativeLayout.addView(tv,layoutParams);
        // The first tick comes one second after the badge is built, then one every second, on the
        // timer's own thread.
        timer.schedule(new CountdownTask(this,tv), 1000, 1000);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        layoutParams.setMargins(0,0,(int)(width * 0.22f),0);
        TextView skipBtn = new TextView(ctx);
        skipBtn.setText("跳过");
        skipBtn.setTextColor(Color.WHITE);
        skipBtn.getPaint().setFakeBoldText(true);
        relativeLayout.addView(skipBtn, layoutParams);
        // Skipping cancels the countdown timer first, then reports the close and finishes on the
        // UI thread.
        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(timer != null){
                    timer.cancel();
                }
                ((Activity)ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyCloseAd();
                        finish();
                    }
                });
            }
        });
        return relativeLayout;
    }

    /**
     * Finds the ic_ad_skip drawable id by reflection on the host app's R class. It picks the
     * nested class whose simple name is "drawable" and reads its static int field. Any failure,
     * such as no R class or no field, is printed and leaves -1.
     */
    private int getIdByName(Context context){
        int resource_id = -1;

        try {
            Class cls = Class.forName(context.getPackageName() + ".R");
            Class[] clses = cls.getClasses();
            Class drawable = null;
            for (Class cs : clses) {
                // Nested class names look like "pkg.R$drawable", so part 1 is the simple name.
                String[] nameParts = cs.getName().split("\\$");
                if(nameParts[1].equals("drawable")){
                    drawable = cs;
                    break;
                }
            }

            if(drawable != null){
                Field skipField = drawable.getField("ic_ad_skip");
                resource_id = skipField.getInt(drawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resource_id;
    }

    /**
     * Marks the request timed out so that later load callbacks are ignored, then finishes.
     */
    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        isTimeOut = true;
        finish();
    }


    private void log(String msg) {
        // Each message is prefixed with the platform id from the config.
        String showMsg = adPlatConfig.platId + "------Inmobi Splash " + msg;
        DHgm.Su.EkFt.Su.LogDByDebug(showMsg);
    }
}
