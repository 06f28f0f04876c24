package com.ralvodor.timer.model;

/**
 * Callback to redraw the intervals screen with new values: rest, work, prepare and rest between
 * cycles times, plus the round and cycle counts.
 */
public interface Restart_view {

    public void restart_view(long rest,long work,long prepare,long rest_cycles,int rounds,int cycles);

}
