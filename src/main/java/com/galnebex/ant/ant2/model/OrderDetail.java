/*
 * Order line item whose status, product id, quantity, total, price, unit, name and type are all
 * stored as strings.
 */
package com.galnebex.ant.ant2.model;

public class OrderDetail {
    public String status;
    public String proID;
    public String number;
    public String total;
    public String price;
    public String unit;
    public String name;
    public String type;


    /**
     * All eight parameters are strings, so arguments passed in the wrong order still compile.
     */
    public OrderDetail(String status, String proID, String number, String total, String price, String unit, String name, String type) {
        this.status = status;
        this.proID = proID;
        this.number = number;
        this.total = total;
        this.price = price;
        this.unit = unit;
        this.name = name;
        this.type = type;
    }

    public OrderDetail() {
    }
}
