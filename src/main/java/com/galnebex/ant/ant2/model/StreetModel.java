/*
 * Serializable street entry with SID, name, shipment value and an IsShow display flag.
 */
package com.galnebex.ant.ant2.model;

import java.io.Serializable;

public class StreetModel implements Serializable {
    public String IsShow;//是否显示
    public String SID;
    public String Shipment;
    public String StreetName;
}
