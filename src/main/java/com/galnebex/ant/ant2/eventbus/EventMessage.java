/*
 * An InfoEvent that carries a text message, read back through getMsg.
 */
package com.galnebex.ant.ant2.eventbus;

public class EventMessage extends InfoEvent {
    private String msg;

    public EventMessage(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

}
