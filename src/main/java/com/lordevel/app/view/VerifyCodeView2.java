/*
 * Declares methods to show an ImageVerifyCode and to show or hide loading.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.ImageVerifyCode;

public interface VerifyCodeView2 {
    void showVerifyCode(ImageVerifyCode imageVerifyCode);
    void showLoading();
    void hideLoading();
}
