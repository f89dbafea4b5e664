package com.megvii.meglive_sdk.manager;

import android.content.Context;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;

/**
 * Stand-in for MegLive's liveness manager (com.megvii.meglive_sdk), which no registry here serves.
 * Plain stand-in: no face is detected. Both calls answer at once: with code 1000, the biz token
 * given to preDetect and the data set by setResult, or, when none is set, with FAILURE_CODE and a
 * message.
 */
public class MegLiveManager {

    private static final int SUCCESS_CODE = 1000;
    private static final int FAILURE_CODE = -1;
    private static final String FAILURE_MESSAGE = "liveness detection is not available";

    private static final MegLiveManager INSTANCE = new MegLiveManager();
    private static String resultData;
    private String bizToken;

    public static MegLiveManager getInstance() {
        return INSTANCE;
    }

    /**
     * For a run or a test only: a passed detection with this face data (null = fail).
     */
    public static void setResult(String data) {
        resultData = data;
    }

    public void preDetect(Context context, String bizToken, PreCallback callback) {
        callback.onPreStart();
        this.bizToken = bizToken;
        if (resultData != null) {
            callback.onPreFinish(bizToken, SUCCESS_CODE, "");
        } else {
            callback.onPreFinish(bizToken, FAILURE_CODE, FAILURE_MESSAGE);
        }
    }

    public void startDetect(DetectCallback callback) {
        if (resultData != null) {
            callback.onDetectFinish(bizToken, SUCCESS_CODE, "", resultData);
        } else {
            callback.onDetectFinish(null, FAILURE_CODE, FAILURE_MESSAGE, null);
        }
    }
}
