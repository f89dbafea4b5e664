package com.baidu.location;

/**
 * Stand-in for Baidu location's result (com.baidu.location), which no registry here serves.
 * Plain stand-in: a new one is a result with no fix (no city, address or province, coordinates 0);
 * the setters are for a run or a test that hands a location to LocationClient.setLocation.
 */
public class BDLocation {

    private String province;
    private String city;
    private String addrStr;
    private double latitude;
    private double longitude;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
