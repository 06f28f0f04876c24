package com.ralvodor.timer.Counter_class;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts totalTime down on the main thread, ticking every interval after delay. The time left is
 * read from the clock, so late ticks do not stretch the countdown.
 */
public abstract class PreciseCountdown {

    private final long totalTime;
    private final long interval;
    private final long delay;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startTime;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            long timeLeft = totalTime - (SystemClock.elapsedRealtime() - startTime);
            if (timeLeft > 0) {
                // Posted before onTick, so a cancel from inside onTick removes it.
                handler.postDelayed(this, Math.min(interval, timeLeft));
                onTick(timeLeft);
            } else {
                cancel();
                onFinished();
            }
        }
    };

    public PreciseCountdown(long totalTime, long interval, long delay) {
        this.totalTime = totalTime;
        this.interval = interval;
        this.delay = delay;
    }

    public abstract void onTick(long timeLeft);

    public abstract void onFinished();

    public void start() {
        startTime = SystemClock.elapsedRealtime() + delay;
        handler.postDelayed(ticker, delay);
    }

    public void cancel() {
        handler.removeCallbacks(ticker);
    }

    public void dispose() {
        handler.removeCallbacksAndMessages(null);
    }
}
