/*
 * Declares methods to show an ImageVerifyCode captcha and to show or hide loading.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.ImageVerifyCode;

public interface CaptchaView {
    void showCaptcha(ImageVerifyCode imageVerifyCode);
    void showLoading();
    void hideLoading();
}
