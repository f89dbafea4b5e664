/*
 * Declares a single method that shows one Classify value.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.Classify;

public interface ClassifyView {
    void showClassify(Classify classify);
}
