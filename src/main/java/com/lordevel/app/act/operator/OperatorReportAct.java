/*
 * Shows a remote chart page for one item inside a web view, with a loading overlay that is hidden
 * once the page reports full progress. initData configures the web view, then loads a URL built
 * from the intent's "id" extra and the current user's session id. bindListeners installs the
 * progress callback that hides the overlay. The screen has no presenter, so initPresenter stays
 * empty.
 */
package com.lordevel.app.act.operator;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.Bind;

import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.NetworkUtil;
import com.lordevel.app.widget.LoadingView;

public class OperatorReportAct extends BaseAct {

    @Bind(R.id.operator_report_webView)
    WebView mWebView;
    @Bind(R.id.operator_report_loading)
    LoadingView mLoading;

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.operator_report_title);

        final WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setBlockNetworkImage(false);

        // Every load goes to the network instead of the cache, and file access is off. On API 21+,
        // mixed content is never allowed to load.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging follows the app's debuggable flag, so it is on only in debuggable
            // builds.
            WebView.setWebContentsDebuggingEnabled(
                    (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        // This needs non-null extras and a non-null user, since both are dereferenced here.
        String url = ConcatUtils.concat("https://m.loanapp.example/chart.html", "?id=",
                getIntent().getExtras().getString("id"),
                "&sessionId=", UserManager.getInstance().getUser().sessionId);

        // When offline, nothing is loaded and the overlay stays visible, because only the progress
        // callback hides it.
        if (NetworkUtil.isConnected()) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void bindListeners() {
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Progress runs from 0 to 100. The null check covers a callback that arrives after
                // unbind has cleared mLoading.
                if (newProgress >=100 && mLoading != null) {
                    mLoading.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        playFinishSlideAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.operator_report;
    }
}
