/*
 * Runs an Android CountDownTimer and passes each tick's remaining milliseconds, tagged with a
 * caller-chosen identificator, to a Return_time callback. When time runs out it reports the same
 * identificator to an OnFinishListener. Both listeners must be set before start, and stop needs a
 * prior start to have created the timer.
 */
package com.ralvodor.timer.Counter_class;

import android.os.CountDownTimer;

import com.ralvodor.timer.advanced_class.OnFinishListener;
import com.ralvodor.timer.advanced_class.Return_time;

public class Counter {

    private CountDownTimer counter;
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

    public void start(long milliseconds) {
        // One tick every 10 ms, so a 3000 ms run makes up to about 300 calls to my_time.
        long countdownInterval = 10; // 10 ms
        counter = new CountDownTimer(milliseconds, countdownInterval) {
            public void onTick(long millisUntilFinished) {
                return_time.my_time(millisUntilFinished, identificator);
            }

            public void onFinish() {
                onFinishListener.onFinish(identificator);
            }
        };
        // Each start builds a fresh timer and overwrites the field, so stop cancels only the most
        // recent one.
        counter.start();
    }

    public void stop() {
        counter.cancel();
    }
}
