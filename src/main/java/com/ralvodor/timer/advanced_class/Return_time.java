/*
 * Callback that passes back a long time value and a string.
 */
package com.ralvodor.timer.advanced_class;

public interface Return_time {
    void my_time(long second, String identy);
}
