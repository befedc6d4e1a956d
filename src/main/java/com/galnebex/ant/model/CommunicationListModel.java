/*
 * Serializable record of ten public String fields with no logic.
 */
package com.galnebex.ant.model;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, the JVM derives one from the class shape, so changing
 * fields breaks reading older serialized copies.
 */
public class CommunicationListModel implements Serializable {

    public String row_id;
    public String SayID;
    public String UserID;
    public String PostDate;
    public String IsRead;
    public String PostDT;
    public String NickName;
    public String HeadUrl;
    public String TargetUser;
    public String MessageBody;
}
