/*
 * Declares methods to show CreditBasic entries and a ProductBean list, plus show loading with no
 * hide counterpart.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.CreditBasic;
import com.lordevel.app.model.ProductBean;

import java.util.List;

public interface CreditBasicView {
    void showCreditBasics(List<CreditBasic> creditBasics);
    void showProductList(List<ProductBean> products);
    void showLoading();
}
