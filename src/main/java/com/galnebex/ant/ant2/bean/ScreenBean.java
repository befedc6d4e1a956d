/*
 * Holds filter entries in six ScreenInfoBean lists, one per category. Each list is null until it
 * is assigned.
 */
package com.galnebex.ant.ant2.bean;

import java.util.List;

public class ScreenBean {
    public List<ScreenInfoBean> total;
    public List<ScreenInfoBean> bean;
    public List<ScreenInfoBean> fish;
    public List<ScreenInfoBean> vegetable;
    public List<ScreenInfoBean> poultry;
    public List<ScreenInfoBean> meat;
}
