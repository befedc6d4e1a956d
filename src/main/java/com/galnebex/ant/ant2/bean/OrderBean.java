package com.galnebex.ant.ant2.bean;

import java.io.Serializable;
import java.util.List;

/** 订单
 */
public class OrderBean implements Serializable{
    /**
     * Serializable so it can be passed whole between screens. orderState and payment are int
     * codes. orderPrice is an int, while item prices are float.
     */
    public int orderState;//订单状态
    public String name;// 名字
    public String address;// 地址
    public String phone;// 电话
    public String orderTime;//下单时间
    public String payTime;//支付时间
    public String dealTime;//成交时间
    public String confirmTime;//确认时间
    public String evaluate;//评论
    public String orderId;//订单id
    public int quality;//商品评论
    public int speed;//发货评价
    public int attitude;//服务评价
    public String batch;//批次
    public int payment;//付款方式
    public int orderPrice;//订单价格
    public List<OrderContentBean> orderContent;//商品

}
