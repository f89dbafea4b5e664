/*
 * Declares methods to show a RemarkTag value and to show loading.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.RemarkTag;

public interface RemarkTagView {
    void showRemarkTag(RemarkTag tag);

    void showLoading();
}
