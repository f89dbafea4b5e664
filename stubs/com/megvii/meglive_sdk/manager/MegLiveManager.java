package com.megvii.meglive_sdk.manager;

import android.content.Context;

import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;

/**
 * Stand-in for MegLive's liveness manager (com.megvii.meglive_sdk), which no registry here serves.
 * Plain stand-in: like the SDK, it detects nothing without its licence, which no one can obtain
 * here (IDCardQualityLicenseManager.checkCachedLicense() is always 0). preDetect asks for it; both
 * calls answer at once with FAILURE_CODE and a message (startDetect comes only after a passed
 * preDetect).
 */
public class MegLiveManager {

    private static final int FAILURE_CODE = -1;
    private static final String FAILURE_MESSAGE = "liveness detection is not licensed";

    private static final MegLiveManager INSTANCE = new MegLiveManager();

    public static MegLiveManager getInstance() {
        return INSTANCE;
    }

    public void preDetect(Context context, String bizToken, PreCallback callback) {
        callback.onPreStart();
        // The SDK prepares only with its licence (checkCachedLicense() > 0, never so here); with one
        // there would still be no camera, so the answer is the failure code either way.
        boolean licensed = new IDCardQualityLicenseManager(context).checkCachedLicense() > 0;
        callback.onPreFinish(bizToken, FAILURE_CODE, licensed ? "no camera in this stand-in" : FAILURE_MESSAGE);
    }

    public void startDetect(DetectCallback callback) {
        callback.onDetectFinish(null, FAILURE_CODE, FAILURE_MESSAGE, null);
    }
}
