/*
 * Keeps the same listener contract as Counter but is timed by PreciseCountdown with a 40 ms tick.
 * Each tick passes the time left and the identificator to Return_time. The finish callback reports
 * the identificator to OnFinishListener and then calls stop. Listeners must be set before start,
 * and stop needs a prior start.
 */
package com.ralvodor.timer.Counter_class;

import com.ralvodor.timer.advanced_class.OnFinishListener;
import com.ralvodor.timer.advanced_class.Return_time;

public class Counter_new {

    private PreciseCountdown counter;
    Return_time return_time;
    OnFinishListener onFinishListener;
    long millis5;
    String identificator;

    public void setOnTickListener(Return_time return_time, String identificator) {
        this.return_time = return_time;
        this.identificator = identificator;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public void start(final long milliseconds) {
        long countdownInterval = 40; // 40 ms
        counter = new PreciseCountdown(milliseconds, countdownInterval, 1) {
            public void onTick(long timeLeft) {
                return_time.my_time(timeLeft, identificator);
            }

            public void onFinished() {
                onFinishListener.onFinish(identificator);
                // Finishing calls stop itself, so the countdown is cancelled and disposed without
                // the caller doing it.
                stop();
            }
        };
        counter.start();
    }

    public void stop() {
        counter.cancel();
        counter.dispose();
    }
}
