/*
 * Serializable record of eight String fields that can be filled in one constructor call or
 * assigned field by field.
 */
package com.galnebex.ant.model;

import java.io.Serializable;

public class CommunicationModel implements Serializable {

    public String ProtocolID;
    public String SendObject;
    public String MessageType;
    public String ReceiveObject;
    public String MessageBody;
    public String PostDT;
    public String SendTime;
    public String Statuts;

    /**
     * Copies its seven arguments straight into the fields without checks; SendTime is not a
     * parameter, so it stays null until assigned directly.
     */
    public CommunicationModel(String protocolID, String sendObject, String messageType, String receiveObject, String messageBody, String postDT, String statuts) {
        ProtocolID = protocolID;
        SendObject = sendObject;
        MessageType = messageType;
        ReceiveObject = receiveObject;
        MessageBody = messageBody;
        PostDT = postDT;
        Statuts = statuts;
    }

    /**
     * The no-argument form leaves all eight fields null for later assignment.
     */
    public CommunicationModel() {
    }
}
