/*
 * Declares methods to show a PayResult or a WxPay value and to show loading.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.PayResult;
import com.lordevel.app.model.WxPay;

public interface PayView {
    void showPayResult(PayResult payResult);

    void showWxPay(WxPay wxPay);

    void showLoading();
}
