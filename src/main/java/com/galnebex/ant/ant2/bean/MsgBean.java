/*
 * Plain message record made of title, time and content strings.
 */
package com.galnebex.ant.ant2.bean;

public class MsgBean {
    public String title;
    public String time;
    public String content;
}
