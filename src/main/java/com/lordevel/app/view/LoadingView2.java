/*
 * Declares only a pair of methods to show and hide loading.
 */
package com.lordevel.app.view;

public interface LoadingView2 {
    void showLoading();
    void hideLoading();
}
