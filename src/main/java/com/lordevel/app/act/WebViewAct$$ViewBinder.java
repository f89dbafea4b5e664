/*
 * Copies six views of the web page screen into WebViewAct's fields when bound and clears them
 * again when unbound, so the activity can use its toolbar, WebView, close label and loading view
 * directly.
 */
package com.lordevel.app.act;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.LoadingView;

public class WebViewAct$$ViewBinder<T extends WebViewAct>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Each lookup uses the R.id of the matching field. ButterKnife's findRequiredView throws when
    // the layout lacks that ID, and the quoted field name appears in its message.
    target.mWebView = finder.castView((View) finder.findRequiredView(source, R.id.webView, "field 'mWebView'"), R.id.webView, "field 'mWebView'");
    target.mToolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mToolbarTitle = finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'"), R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mBack = finder.castView((View) finder.findRequiredView(source, R.id.toolbar_back, "field 'mBack'"), R.id.toolbar_back, "field 'mBack'");
    target.mClose = finder.castView((View) finder.findRequiredView(source, R.id.webview_close, "field 'mClose'"), R.id.webview_close, "field 'mClose'");
    target.mLoading = finder.castView((View) finder.findRequiredView(source, R.id.webview_loading, "field 'mLoading'"), R.id.webview_loading, "field 'mLoading'");
  }

  @Override
  public void unbind(T target) {
    // Setting the fields to null drops the activity's view references after unbind.
    target.mWebView = null;
    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mBack = null;
    target.mClose = null;
    target.mLoading = null;
  }
}
