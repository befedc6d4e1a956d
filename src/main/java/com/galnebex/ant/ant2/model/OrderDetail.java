package com.galnebex.ant.ant2.model;

public class OrderDetail {
    public String one;
    public String two;
    public String number;
    public String total;
    public String five;
    public String unit;
    public String name;
    public String type;


    /**
     * Argument order matches field order; the no-arg constructor leaves every field null.
     */
    public OrderDetail(String one, String two, String number, String total, String five, String unit, String name, String type) {
        this.one = one;
        this.two = two;
        this.number = number;
        this.total = total;
        this.five = five;
        this.unit = unit;
        this.name = name;
        this.type = type;
    }

    public OrderDetail() {
    }
}
