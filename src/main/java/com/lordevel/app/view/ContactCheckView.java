/*
 * Declares methods to show a CheckContact result and to show or hide loading.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.CheckContact;

public interface ContactCheckView {
    void showCheckResult(CheckContact checkContact);

    void showLoading();
    void hideLoading();
}
