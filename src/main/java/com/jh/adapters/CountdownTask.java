/*
 * A timer task that hands each countdown tick to the UI thread while Vjim's activity is alive, and
 * otherwise stops the timer and reports the ad closed.
 */
package com.jh.adapters;

import android.app.Activity;
import android.widget.TextView;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final TextView countdownView;

    final Vjim vjim;

    CountdownTask(Vjim vjim, TextView textView) {
        this.vjim = vjim;
        this.countdownView = textView;
    }

    @Override
    public void run() {
        // Views may only be changed on the UI thread, so the decrement itself runs in
        // CountdownTick.
        if(vjim.ctx != null && !((Activity)vjim.ctx).isFinishing()){
            ((Activity)vjim.ctx).runOnUiThread(new CountdownTick(this));
        }else{
            if(vjim.timer != null){
                vjim.timer.cancel();
            }
            vjim.notifyCloseAd();
        }
    }
}
