/*
 * Declares the same two methods as ContactResultListView: show ContactResult entries and show
 * loading.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.ContactResult;

import java.util.List;

public interface ContactResultView {
    void showContactResults(List<ContactResult> resultList);
    void showLoading();
}
