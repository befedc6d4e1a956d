/*
 * Plain holder of nine public String fields; nothing checks or converts the values, which default
 * to null.
 */
package com.galnebex.ant.model;

public class HouseExpertsModel {

    public String row_id;
    public String UserID;
    public String Phone;
    public String UserName;
    public String Sex;
    public String Remark;
    public String Contents;
    public String NickName;
    public String HeadUrl;
}
