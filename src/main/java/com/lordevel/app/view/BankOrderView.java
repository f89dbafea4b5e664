/*
 * Declares methods to show a BankOrder and to show or hide loading.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.BankOrder;

public interface BankOrderView {
    void showBankOrder(BankOrder bankOrder);

    void showLoading();
    void hideLoading();
}
