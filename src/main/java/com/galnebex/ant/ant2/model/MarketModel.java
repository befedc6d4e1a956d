/*
 * Market product listing that extends InfoEvent. It combines product fields such as price, stock,
 * bought count and comment count with the category fields CID, ClassName and ParentID and a
 * numeric Type.
 */
package com.galnebex.ant.ant2.model;

import com.galnebex.ant.ant2.eventbus.InfoEvent;

public class MarketModel extends InfoEvent {

    public int ProID;
    public String ImageUrl;
    public String ProductName;
    public float Price;
    public int row_id;
    public String Description;//说明
    public String EditTime;//编辑时间

    public int StockCount;//库存数量
    public int BuyCount;//已购数量

    public String AddTime;//发布时间
    public int CommentCount;//评论数量
    public String UnitName;//单位名称
    public String IsStatus;

    public int CID;

    public String FirstImage;

    public String ClassName;

    public String ParentID;

    public int Type;
}
