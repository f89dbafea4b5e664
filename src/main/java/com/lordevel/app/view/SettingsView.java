/*
 * Declares methods to show a tip or a url and to show or hide loading.
 */
package com.lordevel.app.view;

public interface SettingsView {
    void showTip(String tip);
    void showUrl(String url);
    void showLoading();
    void hideLoading();
}
