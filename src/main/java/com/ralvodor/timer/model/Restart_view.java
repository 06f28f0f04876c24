package com.ralvodor.timer.model;

/**
 * Callback to redraw the timer from a given state: remaining, total, round and cycle times, plus
 * the current round and cycle numbers.
 */
public interface Restart_view {

    public void restart_view(long time_left,long time_total,long round_time,long cycle_time,int round,int cycle);

}
