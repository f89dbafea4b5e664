/*
 * Declares display methods for a bank order, a bank list, the loading state and an empty state.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.Bank;
import com.lordevel.app.model.BankOrder;

import java.util.List;

public interface BankView {
    void showBankOrder(BankOrder bankOrder);
    void showBankList(List<Bank> banks);

    void showLoading();
    void hideLoading();
    void showEmpty();
}
