package com.igexin.sdk.message;

/**
 * Stand-in for GeTui push's pass-through message (com.igexin.sdk.message), which no registry here
 * serves. Plain stand-in: holds the payload bytes; setPayload is for a run or a test.
 */
public class GTTransmitMessage {

    private byte[] payload;

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
