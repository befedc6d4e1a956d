/*
 * After-sales record. Note that the four-argument constructor takes icon first, which differs from
 * the field order.
 */
package com.galnebex.ant.ant2.bean;

/** 售后服务
 */
public class ServiceBean {
    public String time;
    public String name;
    public int icon;
    public String content;



    public ServiceBean() {
    }

    public ServiceBean(int icon, String time, String name, String content) {
        this.icon = icon;
        this.time = time;
        this.name = name;
        this.content = content;
    }
}
