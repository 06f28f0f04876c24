/*
 * Callback that receives one string naming what finished.
 */
package com.ralvodor.timer.advanced_class;

public interface OnFinishListener {
    void onFinish(String indetity);
}
