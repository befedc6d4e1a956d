/*
 * Cart line with quantity, price and title. The empty constructor leaves these fields at zero or
 * null.
 */
package com.galnebex.ant.ant2.bean;

public class CartBean {
    public int number;
    public float price;
    public String title;

    public CartBean() {
    }

    public CartBean(int number, float price, String title) {
        this.number = number;
        this.price = price;
        this.title = title;
    }

}
