package com.lordevel.app.data;

import com.lordevel.app.model.SwitchCityEvent;

/**
 * 保存定位结果。HomeFragment stores the first location fix here; the login presenters read its
 * lat, lng and locationCity.
 */
public class LocationManager {

    private static LocationManager instance;
    private SwitchCityEvent event;

    private LocationManager() {
    }

    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    /**
     * Before any fix this is a default event (built by SwitchCityEvent's constructor), never null.
     */
    public SwitchCityEvent getCityEvent() {
        if (event == null) {
            event = new SwitchCityEvent();
        }
        return event;
    }

    public void setEvent(SwitchCityEvent event) {
        this.event = event;
    }
}
