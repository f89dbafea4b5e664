/*
 * Declares methods to show a Condition and a product list, plus separate first-page and next-page
 * callbacks for paged results.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.Condition;
import com.lordevel.app.model.ProductBean;

import java.util.List;

public interface ConditionView {
    void showCondition(Condition condition);
    void showProductList(List<ProductBean> productBeans);

    void showFirstPage();
    void showNextPage();
}
