/*
 * Logging contract with Android Log-style levels (verbose, debug, info, warning, error), each
 * taking a tag and message, optionally a Throwable, and returning an int.
 */
package com.galnebex.ant.photo.log;

public interface Logger {

    public int v(String tag, String msg);

    public int v(String tag, String msg, Throwable thr);

    public int d(String tag, String msg);

    public int d(String tag, String msg, Throwable thr);

    public int i(String tag, String msg);

    public int i(String tag, String msg, Throwable thr);

    public int w(String tag, String msg);

    public int w(String tag, String msg, Throwable thr);

    public int e(String tag, String msg);

    public int e(String tag, String msg, Throwable thr);
}
