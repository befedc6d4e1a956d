/*
 * Plain data holder for one collected product entry, with price, unit, collect date, comment count
 * and row number.
 */
package com.galnebex.ant.ant2.model;

public class CollectModel {
    public int CollectID;
    public String ProductName;
    public int UserID;
    public String ImageUrl;
    public float Price;
    public String UnitName;
    public String CollectDate;
    public int ProID;
    public int CommentCount;
    public int row_id;
}
