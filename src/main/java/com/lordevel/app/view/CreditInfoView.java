/*
 * Declares methods to show one CreditInfo value and to show loading.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.CreditInfo;

public interface CreditInfoView {
    void showCreditInfo(CreditInfo creditInfo);
    void showLoading();
}
