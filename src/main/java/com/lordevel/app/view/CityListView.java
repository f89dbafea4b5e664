/*
 * Declares methods to show a SwitchCityEvent, a list of Letter entries and a single city name.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.Letter;
import com.lordevel.app.model.SwitchCityEvent;

import java.util.List;

public interface CityListView {
    void showSwitchCity(SwitchCityEvent event);
    void showLetters(List<Letter> letters);
    void showCity(String city);
}
