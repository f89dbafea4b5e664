/*
 * Declares methods to show a list of Contact entries and to toggle loading.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.Contact;

import java.util.List;

public interface ContactListView {
    void showContacts(List<Contact> contactList);

    void showLoading();
    void hideLoading();
}
