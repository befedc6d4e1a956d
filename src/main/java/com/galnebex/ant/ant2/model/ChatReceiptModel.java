/*
 * Chat receipt event that extends InfoEvent and holds the message body and type with the receiving
 * and sending token ids; toString lists all four fields for logging.
 */
package com.galnebex.ant.ant2.model;

import com.galnebex.ant.ant2.eventbus.InfoEvent;

public class ChatReceiptModel extends InfoEvent{
    public String MessageBody;
    public String MessageType;
    public String ReceiveTokenID;
    public String SendTokenID;

    @Override
    public String toString() {
        return "ChatReceiptModel{" +
                "MessageBody='" + MessageBody + '\'' +
                ", MessageType='" + MessageType + '\'' +
                ", ReceiveTokenID='" + ReceiveTokenID + '\'' +
                ", SendTokenID='" + SendTokenID + '\'' +
                '}';
    }
}
