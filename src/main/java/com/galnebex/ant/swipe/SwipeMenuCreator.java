/*
 * Callback that fills in the SwipeMenu passed to it when a menu is created.
 */
package com.galnebex.ant.swipe;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
