package com.baidu.location;

/**
 * Stand-in for Baidu location's options (com.baidu.location), which no registry here serves.
 * Plain stand-in: what the app sets is ignored, as no position is looked up.
 */
public class LocationClientOption {

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }
}
