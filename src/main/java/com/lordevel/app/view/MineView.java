/*
 * Declares methods to show one Mine value and a list of Classify entries.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.Classify;
import com.lordevel.app.model.Mine;

import java.util.List;

public interface MineView {
    void showMine(Mine mine);
    void showClassifies(List<Classify> classifies);
}
