package com.megvii.meglive_sdk.listener;

/**
 * Stand-in for MegLive's detection callback (com.megvii.meglive_sdk), which no registry here
 * serves. Plain stand-in: MegLiveManager.startDetect calls it with a code (1000 = passed;
 * without the licence, always so here, a failure).
 */
public interface DetectCallback {

    void onDetectFinish(String token, int errorCode, String errorMessage, String data);
}
