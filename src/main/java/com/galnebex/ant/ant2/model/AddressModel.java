/*
 * Serializable shipping address record with public fields for ids, recipient phone and name,
 * province, city, county, street, default flag, post code, add time and shipment value.
 */
package com.galnebex.ant.ant2.model;

import java.io.Serializable;

public class AddressModel implements Serializable {
    public int AddressID ;
    public int UserID ;
    public String Phone ;
    public String UserName ;
    public String Province ;
    public String City ;
    public String County ;
    public String Address ;
    public String IsDefault ;
    public String PostCode ;
    public String AddTime ;
    /**
     * Starts at -1, which is not a valid list index, until a selection is stored.
     */
    public int selectPosition = -1;
    public String Shipment;
    public String StreetName;

    @Override
    public String toString() {
        // Formats the fields on a single line and quotes each string value.
        return "AddressModel{" +
                "AddressID=" + AddressID +
                ", UserID=" + UserID +
                ", Phone='" + Phone + '\'' +
                ", UserName='" + UserName + '\'' +
                ", Province='" + Province + '\'' +
                ", City='" + City + '\'' +
                ", County='" + County + '\'' +
                ", Address='" + Address + '\'' +
                ", IsDefault='" + IsDefault + '\'' +
                ", PostCode='" + PostCode + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", selectPosition=" + selectPosition +
                ", Shipment='" + Shipment + '\'' +
                '}';
    }
}
