/*
 * Throws an IllegalStateException with the given message in one static call, so it never returns
 * normally.
 */
package com.galnebex.ant.socket.util;

public class ExceptionThrower {
    final ExceptionThrower self = this;

    public static void throwIllegalStateException(String pDetailedMessage) {
        throw new IllegalStateException(pDetailedMessage);
    }
}
