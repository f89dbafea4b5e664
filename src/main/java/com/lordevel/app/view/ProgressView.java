/*
 * Declares only methods to show and hide loading, the same pair as LoadingView2.
 */
package com.lordevel.app.view;

public interface ProgressView {
    void showLoading();
    void hideLoading();
}
