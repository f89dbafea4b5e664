/*
 * Declares display methods for a BaseInfo, a SelectPCA selection and a State value, with no
 * loading callbacks.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.BaseInfo;
import com.lordevel.app.model.SelectPCA;
import com.lordevel.app.model.State;

public interface BaseInfoView {
    void showBaseInfo(BaseInfo baseInfo);
    void showSelectPca(SelectPCA selectPCA);
    void showState(State state);
}
