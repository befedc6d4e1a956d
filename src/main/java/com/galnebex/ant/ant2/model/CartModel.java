/*
 * Cart line item with product id, quantity, stock, unit price, name, image and status fields. It
 * extends InfoEvent and is Serializable, so the same object can be passed wherever either type is
 * expected.
 */
package com.galnebex.ant.ant2.model;

import com.galnebex.ant.ant2.eventbus.InfoEvent;

import java.io.Serializable;

public class CartModel extends InfoEvent implements Serializable {

    public int BuyNum;
    public int ProID;
    public int SCID;
    public int UserID;
    public float price;
    public String ProductName;
    public int StockCount;
    public String ImageUrl;
    /**
     * Boxed Boolean that starts false, so rows begin unchecked.
     */
    public Boolean isChecked=false;
    public String PCType;
    public String IsStatus;
    public String UnitName;
    @Override
    public String toString() {
        // Covers the fields from BuyNum through isChecked only.
        return "CartModel{" +
                "BuyNum=" + BuyNum +
                ", ProID=" + ProID +
                ", SCID=" + SCID +
                ", UserID=" + UserID +
                ", price=" + price +
                ", ProductName='" + ProductName + '\'' +
                ", StockCount=" + StockCount +
                ", ImageUr='" + ImageUrl + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}
