/*
 * Declares methods to show a blacklist result, a text tip and loading.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.BlackListResult;

public interface BlacklistView {
    void showBlackList(BlackListResult blackList);
    void showTip(String tip);
    void showLoading();
}
