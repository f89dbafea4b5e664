/*
 * Declares methods to show a captcha image and a User, to toggle loading by boolean, and to offer
 * a retry.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.ImageVerifyCode;
import com.lordevel.app.model.User;

public interface LoginView {
    void showCaptcha(ImageVerifyCode imageVerifyCode);
    void showUser(User user);
    void setLoading(boolean isLoading);
    void showRetry();
}
