package com.galnebex.ant.socket;

import java.io.UnsupportedEncodingException;

/**
 * One packet received by a SocketClient: its bytes, and its text in the client's charset.
 */
public class SocketResponsePacket {

    private final byte[] data;
    private final String charsetName;

    public SocketResponsePacket(byte[] data, String charsetName) {
        this.data = data;
        this.charsetName = charsetName;
    }

    public byte[] getData() {
        return data;
    }

    public String getMessage() {
        return getMessage(charsetName);
    }

    public String getMessage(String charsetName) {
        try {
            return new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }
}
