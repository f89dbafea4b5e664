package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's error (com.tencent.tauth), which no registry here serves.
 * Plain stand-in: a code, a message and a detail.
 */
public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
