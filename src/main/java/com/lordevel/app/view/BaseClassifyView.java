/*
 * Declares methods to show base info, a Classify and loading, plus an error built from an int
 * tipRes and a tip string.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.BaseInfo;
import com.lordevel.app.model.Classify;

public interface BaseClassifyView {
    void showBaseInfo(BaseInfo baseInfo);
    void showClassify(Classify classify);
    void showError(int tipRes, String tip);
    void showLoading();
}
