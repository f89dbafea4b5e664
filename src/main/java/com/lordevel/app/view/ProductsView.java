/*
 * Declares methods to show a list of Product values and to show loading.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.Product;

import java.util.List;

public interface ProductsView {
    void showProducts(List<Product> products);
    void showLoading();
}
