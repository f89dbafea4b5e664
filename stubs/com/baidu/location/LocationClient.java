package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu location's client (com.baidu.location), which no registry here serves.
 * Plain stand-in: no position is looked up. start() hands every registered listener, on the main
 * thread, the location given to setLocation (only for a run or a test to call), or else a result
 * with no fix (no city).
 */
public class LocationClient {

    private static BDLocation location;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LocationClient(Context context) {
    }

    /**
     * For a run or a test only: the location the next start() delivers (null = no fix).
     */
    public static void setLocation(BDLocation location) {
        LocationClient.location = location;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        final BDLocation result = location != null ? location : new BDLocation();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(result);
                }
            }
        });
    }
}
