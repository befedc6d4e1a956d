/*
 * Serializable order line with goods name, price, delivery amount and quantity.
 */
package com.galnebex.ant.ant2.bean;

import java.io.Serializable;

public class OrderContentBean implements Serializable{
    public float goodsPrice;
    public String goodsName;
    public float delivery;
    public int goodsNumber;
}
