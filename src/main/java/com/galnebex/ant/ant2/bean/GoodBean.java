package com.galnebex.ant.ant2.bean;

import java.util.List;

/**
 * @ClassName: GoodBean
 * @Description: 商品
 */
public class GoodBean {
    public String name;//商品名
    /**
     * icon and imageUrl hold int values, not strings or URLs, despite the name.
     */
    public int icon;//图标
    public boolean checked;//是否选中
    public float price;//商品金额
    public String turnover;//成交量
    public String comment;//好评
    public List<Integer> imageUrl;// 评论的部分图片
    public int number;//购买数量
    public List<GoodCommentBean> commentContent ;
    public float total;
    public  String distriTime;
}
