/*
 * One countdown step on the UI thread: it lowers Vjim's downNumber and shows it, or at zero
 * cancels the timer and closes the ad.
 */
package com.jh.adapters;

class CountdownTick implements Runnable {
    final CountdownTask task;

    CountdownTick(CountdownTask countdownTask) {
        this.task = countdownTask;
    }

    @Override
    public void run() {
        // From 5, ticks at 1 to 5 seconds show 4 down to 0, and the sixth tick closes the ad.
        if(task.vjim.downNumber <= 0){
            if(task.vjim.timer != null){
                task.vjim.timer.cancel();
            }

            task.vjim.notifyCloseAd();
        }else{
            task.vjim.downNumber --;
            task.countdownView.setText(String.valueOf(task.vjim.downNumber));
        }
    }
}
