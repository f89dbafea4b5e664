/*
 * Puts the report screen's web view and loading overlay into OperatorReportAct's fields by
 * resource id, and clears both on unbind. Because of that clearing, the activity's progress
 * callback checks mLoading for null.
 */
package com.lordevel.app.act.operator;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.LoadingView;

public class OperatorReportAct$$ViewBinder<T extends com.lordevel.app.act.operator.OperatorReportAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and castView fails when the
    // view is not of the field's type.
    view = finder.findRequiredView(source, R.id.operator_report_webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.operator_report_webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.operator_report_loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.operator_report_loading, "field 'mLoading'");
  }

  @Override
  public void unbind(T target) {
    target.mWebView = null;
    target.mLoading = null;
  }
}
