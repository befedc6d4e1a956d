/*
 * Service chat record made only of strings: head URL, nick names, user and target ids, read flag,
 * type, SayID, ServiceID and two post time fields.
 */
package com.galnebex.ant.ant2.model;

public class ServiceModel {
    public String HeadUrl;
    public String NickName;
    public String UserID;
    public String TargetUser;
    public String IsRead;
    public String PostDate;
    public String IsType;
    public String SayID;
    public String PostDT;
    public String SNickName;
    public String ServiceID;
}
