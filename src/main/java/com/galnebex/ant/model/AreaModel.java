/*
 * Holds four public String fields with no logic; unset fields stay null.
 */
package com.galnebex.ant.model;

public class AreaModel {

    public String ParentID;
    public String AreaID;
    public String AreaName;
    public String IsStatus;
}
