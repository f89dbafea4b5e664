package com.megvii.idcardlib;

import android.app.Activity;
import android.os.Bundle;

import com.megvii.idcardquality.IDCardQualityLicenseManager;

/**
 * Stand-in for Megvii's ID-card scan screen (com.megvii.idcardlib), which no registry here serves.
 * Plain stand-in: like the SDK, it scans nothing without its licence, which no one can obtain here
 * (IDCardQualityLicenseManager.checkCachedLicense() is always 0). It finishes at once with
 * RESULT_CANCELED. Needs an activity entry in the manifest.
 */
public class IDCardScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK scans only with its licence (checkCachedLicense() > 0, never so here); with one
        // there would still be no camera, so the scan is cancelled either way (an activity's default).
        if (new IDCardQualityLicenseManager(this).checkCachedLicense() <= 0) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
