/*
 * Two time windows, each stored as start and end strings, plus a type and an open flag.
 */
package com.galnebex.ant.ant2.model;

public class MarketTimeSetModel {
    public String TimeOneEnd;
    public String Type;
    public String TimeTwoStart;
    public String IsOpen;
    public String TimeTwoEnd;
    public String TimeOneStart;
}
