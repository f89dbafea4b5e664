/*
 * Declares a single method that shows a recommended list of ProductBean entries.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.ProductBean;

import java.util.List;

public interface RecommendListView {
    void showRecommendList(List<ProductBean> products);
}
