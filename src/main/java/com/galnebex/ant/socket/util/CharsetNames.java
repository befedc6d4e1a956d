/*
 * Holds the UTF-8 charset name as a shared string constant.
 */
package com.galnebex.ant.socket.util;

public class CharsetNames {
    final CharsetNames self = this;

    public static final String UTF_8 = "UTF-8";

}
