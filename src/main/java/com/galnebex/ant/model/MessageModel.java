/*
 * Plain record of eleven public String fields with no methods; unset values stay null.
 */
package com.galnebex.ant.model;

public class MessageModel {

    public String row_id;
    public String MsgID;
    public String MTID;
    public String MsgTypeValue;
    public String UserID;
    public String Title;
    public String Contents;
    public String ObjectID;
    public String PostDate;
    public String IsRead;
    public String LastDate;
}
