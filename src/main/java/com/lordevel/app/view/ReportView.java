/*
 * Declares a single method that shows one Report value.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.Report;

public interface ReportView {
    void showReport(Report report);
}
