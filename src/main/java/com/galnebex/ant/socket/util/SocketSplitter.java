/*
 * Defines the CR LF data separator, both as a string and as its two characters in order.
 */
package com.galnebex.ant.socket.util;

public class SocketSplitter {
    final SocketSplitter self = this;

    /**
     * 数据分割符
     */
    public static final String Splitter = "\r\n";


    public static final char SplitterFirst = '\r';
    public static final char SplitterLast = '\n';

}
