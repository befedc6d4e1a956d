/*
 * An event object with a numeric id and an object payload for subscribers.
 */
package com.galnebex.ant.ant2.eventbus;

public class InfoEvent {
    public int id = 0;
    public Object obj = null;

    public InfoEvent() {
    }

    public InfoEvent(int id, Object obj) {
        super();
        this.id = id;
        this.obj = obj;
    }

}
