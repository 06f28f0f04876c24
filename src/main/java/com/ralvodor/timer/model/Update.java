/*
 * Declares one callback, update_view, with no arguments and no result.
 */
package com.ralvodor.timer.model;

public interface Update {

    public void update_view();
}
