/*
 * Declares methods to show ContactResult entries and to show loading, with no hide method.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.ContactResult;

import java.util.List;

public interface ContactResultListView {
    void showContactResults(List<ContactResult> resultList);
    void showLoading();
}
