/*
 * Holds one status string, IsStatus, for an order.
 */
package com.galnebex.ant.ant2.model;

public class OrderStatusModel {

    public String IsStatus;

}
