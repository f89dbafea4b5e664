/*
 * Shows a web page whose address comes from the "url" extra and links that page with the rest of
 * the app. Every page navigation passes through webViewClient: handleUrlScheme turns "zlqb" links
 * into other screens or RxBus events, other non-http links go to outside apps, and http(s) links
 * load in the same WebView. A file input on the page opens either video capture or a photo/gallery
 * dialog, and onActivityResult passes the chosen URIs back through the stored ValueCallback. On
 * each back press, handleBack uses state kept by trackRedirect and titleHistory to choose between
 * going back in the page history and closing the screen.
 */
package com.lordevel.app.act;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.contact.ContactCheckAct;
import com.lordevel.app.act.list.AddBlackListAct;
import com.lordevel.app.act.me.CreditVerifyAct;
import com.lordevel.app.act.me.refuse.RefuseAct;
import com.lordevel.app.act.me.vip.VipCenterAct;
import com.lordevel.app.act.operator.OperatorCheckAct;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.callback.SimpleSubscriber;
import com.lordevel.app.bus.holder.Beacon;
import com.lordevel.app.bus.holder.CodeHolder;
import com.lordevel.app.bus.holder.Ledger;
import com.lordevel.app.bus.holder.Token;
import com.lordevel.app.bus.holder.Tray;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.dialog.ConfirmDialog;
import com.lordevel.app.dialog.MediaDialog;
import com.lordevel.app.dialog.ShareDialog;
import com.lordevel.app.model.ShareInfo;
import com.lordevel.app.model.User;
import com.lordevel.app.presenter.EmptyPresenter;
import com.lordevel.app.util.AliDataBridge;
import com.lordevel.app.util.AppDownloadUtils;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.ImagePicker;
import com.lordevel.app.util.Logger;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.util.UrlParser;
import com.lordevel.app.view.MarkerView;
import com.lordevel.app.widget.LoadingView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class WebViewAct extends BaseAct<EmptyPresenter>
        implements MarkerView, DownloadListener {

    @Bind(R.id.webView)
    WebView mWebView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.toolbar_title)
    TextView mToolbarTitle;
    @Bind(R.id.toolbar_back)
    ImageView mBack;
    @Bind(R.id.webview_close)
    TextView mClose;
    @Bind(R.id.webview_loading)
    LoadingView mLoading;

    /**
     * Counts back-triggered loads in a row that reach the same path as lastPath. Once it reaches
     * 1, handleBack closes the screen instead of going back again.
     */
    private int sameUrlCount;
    /**
     * Holds the path of the last URL recorded by trackRedirect, meaning the part before any '?'.
     */
    private String lastPath;
    /**
     * Set by every back press. trackRedirect clears it when a load reaches a new path, and
     * repeated paths are counted only while it is set.
     */
    private boolean backPending;
    /**
     * Gets one entry for each non-empty title the page reports. goBackInWebView removes one entry
     * per step back and closes the screen when only one is left.
     */
    private List<String> titleHistory = new ArrayList<>();

    /**
     * Callback for a single chosen file. onActivityResult uses it only when uriArrayCallback is
     * null.
     */
    private ValueCallback<Uri> uriCallback;
    /**
     * Set by onShowFileChooser and set to null after a result is delivered, so the page's pending
     * file input gets its answer once.
     */
    private ValueCallback<Uri[]> uriArrayCallback;
    /**
     * Target of the last photo taken. It becomes the result when the camera returns no data.
     */
    private Uri cameraUri;
    /**
     * Comes from the "refresh" extra. When true, each later return to this screen calls the page's
     * refresh() function.
     */
    private boolean refreshOnResume;
    /**
     * True from the start of an APK download service until a Token event arrives on RxBus. While
     * it is true, further APK links are ignored.
     */
    private boolean downloading;

    private User user;
    private String pageUrl, pageName;

    private ShareDialog shareDialog;
    private MediaDialog chooseDialog;
    private AliDataBridge jsBridge;

    /** 是否启用录像模式 */
    private boolean videoMode = false;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Only a bundle with "url" fills pageUrl, pageName and the bridge. The "payData" value is
        // handed to the bridge before the page loads.
        if (bundle != null && bundle.containsKey("url")) {
            pageUrl = bundle.getString("url");
            pageName = bundle.getString("name");
            mToolbarTitle.setText(pageName);
            Logger.log("url----->" + pageUrl);
            jsBridge = new AliDataBridge();
            jsBridge.setAliData(bundle.getString("payData"));
            refreshOnResume = bundle.getBoolean("refresh", false);
        }
        // With no URL there is nothing to show, so the screen closes before any settings or
        // listeners are applied.
        if (pageUrl == null) {
            finish();
            return;
        }
        user = UserManager.getInstance().getUser();
        mWebView.addJavascriptInterface(jsBridge, "zlqbJs");
        final WebSettings webSettings = mWebView.getSettings();
        //js支持缓存
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.setDownloadListener(this);  //支持下载
        // Routes every navigation through webViewClient below, which decides between in-app
        // handling, outside apps and loading here.
        mWebView.setWebViewClient(webViewClient);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mWebView.loadUrl(pageUrl);
    }

    /**
     * Lets onResume skip its first call, which follows creation, so refresh() runs only on later
     * returns to the screen.
     */
    private boolean firstResume = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (!firstResume && refreshOnResume) {
            // Calls the page's own refresh() function rather than reloading the URL.
            mWebView.loadUrl("javascript:refresh()");
        }
        firstResume = false;
    }

    @Override
    protected void initPresenter() {
        presenter = new EmptyPresenter(this, this);
    }

    @Override
    protected void bindListeners() {

        // The toolbar back arrow runs the same logic as the hardware back key.
        RxView.clicks(mBack).subscribe(new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                handle((Void) o);
            }

            public void handle(Void aVoid) {
                handleBack();
            }

            @Override
            public void onFinish(boolean success) {
            }
        });

        // RxBus subscriptions end at DESTROY, so events posted after the screen is gone don't
        // reach its fields.
        RxBus.getInstance()
                .toObservable(Token.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handle((Token) o);
                    }

                    // A Token post marks the running APK download as over, which lets the next
                    // ".apk" link start one.
                    public void handle(Token token) {
                        downloading = false;
                    }

                    @Override
                    public void onFinish(boolean success) {
                    }
                });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uriCallback,
                                        FileChooserParams fileChooserParams) {
                // Returning true below means this activity, not WebView, must answer the chooser,
                // so the callback is kept until onActivityResult or cancelFileChoose delivers a
                // value.
                uriArrayCallback = uriCallback;
                // videoMode reflects the last URL seen in shouldOverrideUrlLoading.
                if (videoMode) {
                    openVideoCapture();
                } else {
                    requestCameraPermission();
                }
                return true;
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (!TextUtils.isEmpty(title)) {
                    // The title is recorded before the null check, so the history stays in step
                    // with pages even while the screen is closing.
                    titleHistory.add(title);
                    //mToolbarTitle是否为空，如果这个时候进行finish操作，可能出现空指针
                    if (mToolbarTitle == null) {
                        return;
                    }
                    // A name passed in the "name" extra takes priority; page titles are shown only
                    // when no name was given.
                    if (TextUtils.isEmpty(pageName)) {
                        mToolbarTitle.setText(title);
                    }
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // The user answers for this page's origin each time; the answer is not kept.
                ConfirmDialog locationDialog = new ConfirmDialog(WebViewAct.this);
                locationDialog.setContent(getString(R.string.web_location_content, origin));
                locationDialog.setListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onYes() {
                        callback.invoke(origin, true, false);
                    }

                    @Override
                    public void onNo() {
                        callback.invoke(origin, false, false);
                    }
                });
                locationDialog.show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }
        });

        // A Beacon post makes the page re-read VIP state through its setVip() function.
        RxBus.getInstance().toObservable(Beacon.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CatchingSubscriber<Beacon>() {
                    @Override
                    protected void handle(Beacon item) {
                        if (mWebView != null) {
                            //刷新用户vip状态
                            mWebView.loadUrl("javascript:setVip()");
                        }
                    }
                });

        // throttleFirst drops any further taps within one second of the first, so quick repeated
        // taps lead to a single finish call.
        RxView.clicks(mClose).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                finish();
            }
        });
    }

    private void openVideoCapture() {
        // Records at high quality (EXTRA_VIDEO_QUALITY 1) for at most 10 seconds. The result comes
        // back under request code 120.
        Intent videoCapture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        videoCapture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        videoCapture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        startActivityForResult(videoCapture, 120);
    }

    private void requestCameraPermission() {
        // Camera and storage are requested together, and a single false result means at least one
        // was refused. In that case the pending chooser is answered with null so the page is not
        // left waiting.
        RxPermissions.getInstance(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CatchingSubscriber<Boolean>() {
                    @Override
                    protected void handle(Boolean aBoolean) {
                        if (!aBoolean) {
                            ToastUtil.show(WebViewAct.this, R.string.main_per_camera_storage, true);
                            cancelFileChoose();
                            return;
                        }
                        // The dialog is built once and reused for later file inputs.
                        if (chooseDialog == null) {
                            chooseDialog = new MediaDialog(WebViewAct.this);
                            chooseDialog.setListener(new MediaDialog.MediaSourceListener() {
                                @Override
                                public void onSourceSelected(int type) {
                                    onChooseOption(type);
                                }
                            });
                        }
                        chooseDialog.show();
                    }
                });
    }

    /**
     * Dialog choices: 0 takes a photo and 1 opens the gallery, both under request code 1. Choice 2
     * cancels the chooser, and any other value leaves it pending.
     */
    private void onChooseOption(int type) {
        switch (type) {
            case 0:
                takePhoto();
                break;
            case 1:
                ImagePicker.pickFromGallery(this, 1);
                break;
            case 2:
                cancelFileChoose();
                break;
            default:
                break;
        }
    }

    /**
     * A null value tells WebView the choice was canceled. The callback fields themselves are not
     * cleared here.
     */
    private void cancelFileChoose() {
        if (uriArrayCallback != null) {
            uriArrayCallback.onReceiveValue(null);
        }
        if (uriCallback != null) {
            uriCallback.onReceiveValue(null);
        }
    }

    private void takePhoto() {
        File file = new File(Environment.getExternalStorageDirectory().getPath()
                + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
        cameraUri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 版本判断
            cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        }
        ImagePicker.takePhoto(this, cameraUri, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.log(TAG + "requestCode: " + requestCode);
        try {
            // Request code 1 covers both the camera and the gallery, as started from
            // onChooseOption.
            if (requestCode == 1) {
                if (uriCallback == null && uriArrayCallback == null) {
                    return;
                }
                Uri singleImage = intent != null && resultCode == RESULT_OK ?
                        intent.getData() : null;
                if (uriArrayCallback != null) {
                    handleFileChooseResult(requestCode, resultCode, intent);
                } else if (uriCallback != null) {
                    // With no returned data, the camera case is assumed, so the single callback
                    // gets the URI the photo was written to.
                    if (singleImage == null) {
                        uriCallback.onReceiveValue(cameraUri);
                        uriCallback = null;
                    } else {
                        uriCallback.onReceiveValue(singleImage);
                        uriCallback = null;
                    }
                }
            } else if (requestCode == 120) {
                if (uriCallback == null && uriArrayCallback == null) {
                    return;
                }
                Uri singleVideo = intent != null && resultCode == RESULT_OK ?
                        intent.getData() : null;
                if (uriArrayCallback != null) {
                    // A canceled recording gives the array callback an empty array and the single
                    // callback Uri.EMPTY, rather than null.
                    if (resultCode == RESULT_OK) {
                        uriArrayCallback.onReceiveValue(new Uri[] { singleVideo });
                        uriArrayCallback = null;
                    } else {
                        uriArrayCallback.onReceiveValue(new Uri[0]);
                        uriArrayCallback = null;
                    }
                } else if (uriCallback != null) {
                    if (resultCode == RESULT_OK) {
                        uriCallback.onReceiveValue(singleVideo);
                        uriCallback = null;
                    } else {
                        uriCallback.onReceiveValue(Uri.EMPTY);
                        uriCallback = null;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while answering is logged and swallowed, so a bad result does not bring
            // the activity down.
            Logger.log(TAG + "Exception:" + e.toString());
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooseResult(int requestCode, int resultCode, Intent intent) {
        // Only photo or gallery results meant for the array callback are handled here.
        if (requestCode != 1 || uriArrayCallback == null) {
            return;
        }

        Uri[] results = null;
        // + check that the response is a good one
        if (resultCode == RESULT_OK) {
            // A result of OK with neither a data string nor clip data means the camera wrote to
            // cameraUri without returning it.
            if (intent == null || (intent.getDataString() == null && intent.getClipData() == null)) {
                // + if there is not data, then we may have taken a photo
                results = new Uri[] { cameraUri };
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-select returns one URI per clip item; for example, three picked images
                // give a three-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i ++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A data string replaces the clip list, so when both are present the result holds
                // only that single URI.
                if (dataString != null) {
                    results = new Uri[] { Uri.parse(dataString) };
                }
            }
        }
        if (results != null) {
            uriArrayCallback.onReceiveValue(results);
            uriArrayCallback = null;
        } else {
            uriArrayCallback.onReceiveValue(results);
            uriArrayCallback = null;
        }
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        // Only URLs containing ".apk" are acted on, for example ".../app.apk?v=2". Other
        // downloads, and any APK link that arrives while one is running, are ignored.
        if (url.contains(".apk") && !downloading) {
            RxPermissions.getInstance(this)
                    .request(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE })
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new LoggingSubscriber<Boolean>() {
                        @Override
                        public void handle(Boolean aBoolean) {
                            if (!aBoolean) {
                                ToastUtil.show(WebViewAct.this, R.string.main_per_storage);
                                return;
                            }

                            // Set only after storage permission is granted, so a refusal leaves
                            // the next APK link free to ask again.
                            downloading = true;

                            // The toast shows the screen name, then ": ", then the ing_download
                            // string.
                            String downloadGuide = ConcatUtils.concat(pageName, ": ",
                                    getResources().getString(R.string.ing_download));
                            ToastUtil.show(getApplicationContext(), downloadGuide);

                            // The URL is handed to the AppDownloadUtils service, which carries out
                            // the download outside this activity.
                            Intent downIntent = new Intent(WebViewAct.this, AppDownloadUtils.class);
                            downIntent.putExtra("url", url);
                            startService(downIntent);
                        }
                    });
        }
    }

    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Called first so that redirect counting sees every navigation, including app links
            // and outside links.
            trackRedirect(url);
            Logger.log("shouldOverrideUrlLoading  url----->" + url);

            if (!TextUtils.isEmpty(url)) {
                // 页面地址含 "vedio" 时，文件选择改为录像
                videoMode = url.contains("vedio");
            }

            // The "zlqb" prefix check is case-sensitive and comes before the http check, so these
            // links never reach the outside-app branch.
            if (url.startsWith("zlqb")) {
                handleUrlScheme(url);
                return true;
            }

            if (!url.toLowerCase().startsWith("http")) {
                try {
                    Intent intent =
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // CATEGORY_BROWSABLE, together with the cleared component and selector, limits
                    // the intent to activities that accept links from a browser.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                    // An error from startActivity, such as no app for the scheme, is only logged.
                    // True is still returned, so WebView does not try to load the link.
                    Logger.log("WebViewAct shouldOverrideUrlLoading  Exception : " + e.toString());
                }
                return true;
            } else {
                // Loading the link here and returning true keeps http(s) navigation inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error ends the load without letting the page continue.
            handler.cancel();
        }
    };

    private void trackRedirect(String url) {
        // A load with no back press before it resets the count, so only repeats that come right
        // after going back add up.
        if (!backPending) {
            sameUrlCount = 0;
            return;
        }
        String path = url.substring(0, url.contains("?") ? url.indexOf("?") : url.length());
        if (TextUtils.equals(path, lastPath)) {
            sameUrlCount ++;
        } else {
            lastPath = path;

            sameUrlCount = 0;
            backPending = false;
        }
    }

    private void handleUrlScheme(String url){
        String host = UrlParser.extractHost(url);
        Map<String, Object> params = UrlParser.parseQueryParams(url);

        // Each host maps to one action. A host with required parameters does nothing when they are
        // missing; for example, productDetail needs "id".
        if (TextUtils.equals(host, "productDetail")) {
            if (params.containsKey("id")) {
                Intent intent = new Intent();
                intent.setClass(this,ProductDetailAct.class);
                intent.putExtra("pid", params.get("id").toString());
                startActivity(intent);
                playStartSlideAnim();
            }
        } else if (TextUtils.equals(host, "closeWebView")) {
            // With a taskId the code is posted as a CodeHolder, otherwise a Tray is posted; in
            // both cases the screen closes.
            if (params.containsKey("taskId")) {
                CodeHolder holder = new CodeHolder();
                holder.code = params.get("taskId").toString();
                RxBus.getInstance().post(holder);
                finish();
            }
            else {
                RxBus.getInstance().post(new Tray());
                finish();
            }
        } else if (TextUtils.equals(host, "refuseToPay")) {
            openActivity(RefuseAct.class);
            playStartSlideAnim();
        } else if (TextUtils.equals(host, "toOpenVip")) {
            // VIP users stay on this screen.
            if(!user.isVip){
                openActivity(VipCenterAct.class);
                playStartSlideAnim();
            }
        } else if (TextUtils.equals(host, "toH5Pay")) {
            RxBus.getInstance().post(new Ledger());
            finish();
        } else if (TextUtils.equals(host, "verifyApply")) {
            openActivity(CreditVerifyAct.class);
            playStartSlideAnim();
        } else if (TextUtils.equals(host, "queryBlackList")) {
            openActivity(AddBlackListAct.class);
            playStartSlideAnim();
        } else if (TextUtils.equals(host, "apiProductRefresh")) {
            openMainActivity();
        } else if (TextUtils.equals(host, "mainLoan")) {
            // Passes position 1 to MainAct and uses CLEAR_TOP to remove the activities above an
            // existing MainAct.
            Intent intent = new Intent(this, MainAct.class);
            intent.putExtra("position", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            playStartAlphaAnim();
        } else if (TextUtils.equals(host, "queryContact")) {
            openActivity(ContactCheckAct.class);
            playStartSlideAnim();
        } else if (TextUtils.equals(host, "queryOperator")) {
            openActivity(OperatorCheckAct.class);
            playStartSlideAnim();
        }
        // This check sits outside the else-if chain, but since the hosts differ it still runs only
        // for "wxShare".
        if (TextUtils.equals(host, "wxShare")) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.drawable = R.mipmap.icon_logo;
            shareInfo.activity = this;
            // Missing share fields become empty strings through paramString.
            shareInfo.title = paramString(params, "title");
            shareInfo.content = paramString(params, "content");
            shareInfo.url = paramString(params, "url");
            // The share dialog is created once and reused with new share info each time.
            if (shareDialog == null) {
                shareDialog = new ShareDialog(this);
            }

            shareDialog.setShareInfo(shareInfo);
            shareDialog.show();
        }
    }

    /**
     * Returns "" when the key is absent or maps to null, and value.toString() otherwise.
     */
    private static String paramString(Map<String, Object> params, String key) {
        Object value = params.get(key);
        return value == null ? "" : value.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always taken over here: handleBack runs and the event is not passed to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBack() {
        // Marks that the next load follows a back press, so trackRedirect counts it.
        backPending = true;
        // Once trackRedirect has counted a repeat of the same path after a back press, the screen
        // closes instead of going back.
        if(sameUrlCount >= 1){
            finish();
            return;
        }

        if(mWebView.canGoBack()){ //后退记录存在的时候，回退
            goBackInWebView();
        }else{  //webview没有后退的时候，关闭自己
            finish();
        }
    }

    private void goBackInWebView() {
        // With one title recorded or none, the screen closes even if WebView still has history.
        if (titleHistory.size() > 1) {
            titleHistory.remove(titleHistory.size() - 1);
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.webview;
    }

    @Override
    public void finish() {
        super.finish();
        playFinishSlideAnim();
    }

}
