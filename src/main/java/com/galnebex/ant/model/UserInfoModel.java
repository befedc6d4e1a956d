/*
 * Holds twelve public String fields with no methods. Each is assigned directly and stays null
 * until then. Some fields carry short inline labels.
 */
package com.galnebex.ant.model;

public class UserInfoModel {

    public String UserID;
    public String UserName;    //用户名
    public String NickName;  //昵称
    public String Password;
    public String Sex;
    public String Phone;
    public String IsID;
    public String HeadUrl;  //头像的url地址
    public String LastLoginDate;
    public String RegisterDate;
    public String IsStatus;
    public String OpenID;

}
