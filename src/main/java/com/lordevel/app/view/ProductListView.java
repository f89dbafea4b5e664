/*
 * Declares a single method that shows a list of ProductBean entries.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.ProductBean;

import java.util.List;

public interface ProductListView {
    void showProductList(List<ProductBean> products);
}
