/*
 * Category entry with id, name, parent, image and add time, plus an isSelected flag that starts
 * false.
 */
package com.galnebex.ant.ant2.model;

public class ScreenModel {
    public int CID;
    public String ClassName;
    public String ParentID;
    public String ImageUrl;
    public String AddTime;
    public Boolean isSelected=false;
}
