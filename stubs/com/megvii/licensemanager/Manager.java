package com.megvii.licensemanager;

import android.content.Context;

import com.megvii.idcardquality.IDCardQualityLicenseManager;

/**
 * Stand-in for Megvii's licence manager (com.megvii.licensemanager), which no registry here serves.
 * Plain stand-in: it fetches nothing, so a registered licence manager never gets a licence.
 */
public class Manager {

    public Manager(Context context) {
    }

    public void registerLicenseManager(IDCardQualityLicenseManager licenseManager) {
    }

    public void takeLicenseFromNetwork(String uuid) {
    }
}
