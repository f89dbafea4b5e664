package com.megvii.meglive_sdk.listener;

/**
 * Stand-in for MegLive's preparation callback (com.megvii.meglive_sdk), which no registry here
 * serves. Plain stand-in: MegLiveManager.preDetect calls onPreStart, then onPreFinish with a code
 * (1000 = ready; without the licence, always so here, a failure).
 */
public interface PreCallback {

    void onPreStart();

    void onPreFinish(String token, int errorCode, String errorMessage);
}
