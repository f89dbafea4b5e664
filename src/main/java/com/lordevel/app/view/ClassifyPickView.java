/*
 * Declares methods to show a Classify result and a text tip.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.Classify;

public interface ClassifyPickView {
    void showClassify(Classify classify);
    void showTip(String tip);
}
