/*
 * Declares methods to offer a retry and to hide loading.
 */
package com.lordevel.app.view;

public interface RetryView {
    void showRetry();
    void hideLoading();
}
