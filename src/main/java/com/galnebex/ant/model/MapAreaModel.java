/*
 * Holds seven public String fields; position values are text and must be parsed before numeric
 * use.
 */
package com.galnebex.ant.model;

public class MapAreaModel {

    public String Latitude;
    public String longitude;
    public String AreaID;
    public String AreaName;
    public String AreaSum;
    public String zxLatitude;
    public String zxlongitude;
}
