/*
 * Chat message record holding body, type, receiver and sender strings, which the four-argument
 * constructor sets, plus status, row id, post time, protocol id, a Recorder and a Bitmap.
 */
package com.galnebex.ant.ant2.model;

import android.graphics.Bitmap;

import com.galnebex.ant.ant2.view.voice.Recorder;

import java.io.Serializable;

public class ChatModel implements Serializable {
    public String MessageBody;
    public String MessageType;
    public String ReceiveObject;
    public String SendObject;

    /**
     * Leaves every field null, to be filled in one field at a time.
     */
    public ChatModel(){};
    public ChatModel(String messageBody, String messageType, String receiveObject, String sendObject) {
        MessageBody = messageBody;
        MessageType = messageType;
        ReceiveObject = receiveObject;
        SendObject = sendObject;
    }

    public String Statuts;
    public String row_id;
    public String PostDT;
    public String ProtocolID;
    public Recorder mRecorder;
    public Bitmap mBitmap;
}
