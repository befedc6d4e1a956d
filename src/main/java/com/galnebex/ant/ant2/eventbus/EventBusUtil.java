/*
 * Static wrappers over EventBus.getDefault(). Register and unregister check isRegistered first, so
 * repeated calls do nothing. postInfoEvent wraps an id and a payload in an InfoEvent, whose id
 * subscribers test, for example 1008.
 */
package com.galnebex.ant.ant2.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * The default bus, where every subscriber listens.
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void postInfoEvent(int id, Object obj) {
        EventBus.getDefault().post(new InfoEvent(id, obj));
    }
}
