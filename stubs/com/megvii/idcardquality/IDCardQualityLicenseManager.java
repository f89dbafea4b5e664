package com.megvii.idcardquality;

import android.content.Context;

/**
 * Stand-in for Megvii's ID-card quality licence (com.megvii.idcardquality), which no registry here
 * serves. Plain stand-in: no licence can be obtained, so checkCachedLicense() always reports none
 * (0) and the app's licence check stays in force.
 */
public class IDCardQualityLicenseManager {

    public IDCardQualityLicenseManager(Context context) {
    }

    /**
     * @return the licence's expiry, 0 = no licence (always, in this stand-in)
     */
    public long checkCachedLicense() {
        return 0;
    }
}
