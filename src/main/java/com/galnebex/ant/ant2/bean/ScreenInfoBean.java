/*
 * Filter entry pairing an int icon with a title. For example, icon 5 and title "x" give the string
 * ScreenInfoBean{icon=5, title='x'}.
 */
package com.galnebex.ant.ant2.bean;

public class ScreenInfoBean {
    public int icon;
    public String title;

    public ScreenInfoBean() {
    }

    public ScreenInfoBean(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    @Override
    public String toString() {
        return "ScreenInfoBean{" +
                "icon=" + icon +
                ", title='" + title + '\'' +
                '}';
    }
}
