/*
 * Product detail record with id, status, unit, name, image, description, price, stock and bought
 * count as public fields.
 */
package com.galnebex.ant.ant2.model;

public class GoodsInfoModel {
    public int ProID;
    public String IsStatus;
    public String UnitName;
    public String ProductName;
    public String ImageUrl;
    public int BuyCount;
    public String Description;
    public float Price;
    public int StockCount;
}
