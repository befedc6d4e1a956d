/*
 * Holds nineteen public String fields and no methods; values default to null.
 */
package com.galnebex.ant.model;

public class HouseExInfoModel {

    public String UserID;
    public String UserName;
    public String NickName;
    public String Password;
    public String Sex;
    public String Phone;
    public String IsID;
    public String LastLoginDate;
    public String RegisterDate;
    public String IsStatus;
    public String Remark;

    /**
     * The totals from here on are Strings too, so arithmetic on them needs parsing first.
     */
    public String PutTotal;
    public String SumPut;
    public String HeadUrl;
    public String OpenID;
    public String AttTotal;
    public String CollTotal;
    public String NewTotal;
    public String IsAttention;
}
