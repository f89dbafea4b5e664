/*
 * Declares methods to show a HotBean list and a ProductBean list, plus show loading.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.HotBean;
import com.lordevel.app.model.ProductBean;

import java.util.List;

public interface HotView {
    void showHotList(List<HotBean> hotList);
    void showProductList(List<ProductBean> productList);
    void showLoading();
}
