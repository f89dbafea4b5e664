/*
 * Declares methods to show an OrderDetail and an OrderWithdraw, to show or hide loading, and to
 * show an empty state.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.OrderDetail;
import com.lordevel.app.model.OrderWithdraw;

public interface OrderDetailView {
    void showOrderDetail(OrderDetail orderDetail);
    void showOrderWithdraw(OrderWithdraw orderWithdraw);

    void showLoading();
    void hideLoading();
    void showEmpty();
}
