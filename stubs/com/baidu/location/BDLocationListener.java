package com.baidu.location;

/**
 * Stand-in for Baidu location's listener (com.baidu.location), which no registry here serves.
 * Plain stand-in: LocationClient calls it with the result of a start().
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
