/*
 * Declares methods to show a ProRemark and to enable or disable submitting.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.ProRemark;

public interface RemarkView {
    void showProRemark(ProRemark proRemark);

    void setSubmitEnabled(boolean enabled);
}
