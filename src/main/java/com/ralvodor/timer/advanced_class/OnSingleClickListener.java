/*
 * Passes a click on to onSingleClick only when more than 600 ms have passed since the last click
 * that was passed on.
 */
package com.ralvodor.timer.advanced_class;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 600;
    private long mLastClickTime;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        // Dropped clicks leave the timestamp alone: after a pass at 1000 ms, a click at 1500 is
        // dropped and one at 1601 passes.
        if(elapsedTime <= MIN_CLICK_INTERVAL){

            return;
        }

        mLastClickTime = currentClickTime;
        onSingleClick(v);
    }
}
