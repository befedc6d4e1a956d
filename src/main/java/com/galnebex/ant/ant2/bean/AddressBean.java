/*
 * Serializable address record. The boxed Boolean flags stay null until they are set.
 */
package com.galnebex.ant.ant2.bean;

import java.io.Serializable;

public class AddressBean implements Serializable{
    public String area;
    public String name;
    public String phone;
    public Boolean defaultAddress;
    public Boolean isChecked;
}
