/*
 * Plain holder of eleven public String fields with no methods; values are stored unchecked and
 * default to null.
 */
package com.galnebex.ant.model;

public class CommonAppointmentModel {

    public String row_id;
    public String BookID;
    public String PutID;
    public String FromUserID;
    public String UserID;
    public String CustomName;
    public String Phone;
    public String PostDate;
    public String CommunityName;
    public String IsStatus;
    public String Type;
}
