package com.baidu.location;

/**
 * Stand-in for Baidu location's options (com.baidu.location), which no registry here serves.
 * Plain stand-in: it only keeps what the app sets.
 */
public class LocationClientOption {

    private String coorType;
    private boolean isNeedAddress;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
