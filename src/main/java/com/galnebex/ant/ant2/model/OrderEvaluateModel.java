package com.galnebex.ant.ant2.model;

/**
 * Ratings are floats; IsValid and IsIncognito are string flags, not booleans.
 */
public class OrderEvaluateModel {
    public int ProID;//商品ID
    public int UserID;//买家ID
    public String ImageUrl;//商品缩列图
    public float Attitude;//服务态度
    public float Quality;//产品质量
    public float Speed;//送货速度
    public float Overview;//综合评价
    public int CommentID;//评价ID
    public String IsValid;//评论是否有效
    public String Remark;//评论
    public String IsIncognito;//是否匿名评价
    public String AddTime;//评论时间
}
