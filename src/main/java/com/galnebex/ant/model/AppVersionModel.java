/*
 * Plain holder of seven public String fields, each null until assigned.
 */
package com.galnebex.ant.model;

public class AppVersionModel {
    public String AppType;
    public String VerID;
    public String Version;
    public String PostDate;
    public String LastDate;
    public String IsOpen;
    public String Remark;
}
