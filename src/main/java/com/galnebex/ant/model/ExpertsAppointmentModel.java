/*
 * Holds the same eleven public String fields as CommonAppointmentModel, with no methods; values
 * default to null.
 */
package com.galnebex.ant.model;

public class ExpertsAppointmentModel {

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
