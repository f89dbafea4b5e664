/*
 * Declares the largest set of view methods in this package. It shows a tip, a url, a ProRemark, a
 * Product, ApplyInfo, ApplyState and a ProductBean list, and it also shows loading, hides loading
 * and shows an empty state.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.ApplyInfo;
import com.lordevel.app.model.ApplyState;
import com.lordevel.app.model.ProRemark;
import com.lordevel.app.model.Product;
import com.lordevel.app.model.ProductBean;

import java.util.List;

public interface ProductView {

    void showTip(String tip);

    void showUrl(String url);

    void showProRemark(ProRemark proRemark);

    void showProduct(Product product);

    void showApplyInfo(ApplyInfo applyInfo);

    void showApplyState(ApplyState applyState);

    void showProductList(List<ProductBean> products);

    void showLoading();

    void hideLoading();

    void showEmpty();
}
