/*
 * Declares methods to show a list of LuckyWheel entries, one LuckyResult and a loading indicator.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.LuckyResult;
import com.lordevel.app.model.LuckyWheel;

import java.util.List;

public interface LuckyWheelView {
    void showLuckyWheels(List<LuckyWheel> luckyWheels);

    void showLuckyResult(LuckyResult luckyResult);

    void showLoading();
}
