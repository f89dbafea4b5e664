/*
 * Declares methods to show a HomeHeadBean and a product list, with loading toggled through one
 * boolean setter.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.HomeHeadBean;
import com.lordevel.app.model.ProductBean;

import java.util.List;

public interface HomeView {
    void showHomeHead(HomeHeadBean body);
    void showProductList(List<ProductBean> products);
    void setLoading(boolean isLoading);
}
