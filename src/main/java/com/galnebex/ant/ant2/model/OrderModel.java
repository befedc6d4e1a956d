/*
 * Serializable order summary: ids, amounts and shipping as strings, pay type and product id as
 * ints, plus order time, detail text and row id.
 */
package com.galnebex.ant.ant2.model;

import java.io.Serializable;

public class OrderModel implements Serializable{
    public String OrderID;
    public String OrderNo;
    public String TotalAmount;
    public String ActualAmount;
    public int PayType;
    public int ProID;
    public String OrderTime;
    public String Detals;
    public String row_id;
    public String Shipment;
}
