/*
 * Checks the app download path in Robolectric, where started services do not run on their own. A
 * file is uploaded to the test server, a screen is driven until it starts AppDownloadUtils, and
 * that service is then built and run by hand. After the run, the test reads the installer intent
 * and the saved file back from external storage. The WebViewAct tests also check that a download
 * in progress blocks a second one until it ends, whether it succeeds or fails. The MainAct test
 * checks that the update dialog only starts the service once storage permission has been granted.
 */
package com.lordevel.app.core;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.lordevel.app.AppTest;
import com.lordevel.app.R;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.api.MiscApi;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.dialog.UpdateDialog;
import com.lordevel.app.model.Version;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.AppDownloadUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App downloads: a web page's .apk link and the update dialog, both through AppDownloadUtils. */
public class DownloadTest extends AppTest {

    /**
     * Shadow of the application, which records the services and activities started during a test.
     * The tests read these one at a time with getNext… and peekNext….
     */
    private ShadowApplication app;

    @Before
    public void mountStorage() {
        // Marks external storage as mounted before each test, and the saved apk is later looked up
        // under getExternalStorageDirectory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    /** A file the backend replacement serves back, as an uploaded part named imageFile. */
    private String serve(byte[] bytes, String name) {
        // The upload's data field is taken as the address from which the server returns these
        // bytes, and the tests download from that address.
        RequestBody body = RequestBody.create(MediaType.parse("application/vnd.android.package-archive"), bytes);
        return ApiServiceFactory.create(MiscApi.class)
                .uploadFile(MultipartBody.Part.createFormData("imageFile", name, body)).toBlocking().first().data;
    }

    /** Runs the download service for the intent a screen started, until it is done. */
    private void runDownload(Intent started) throws Exception {
        assertEquals(AppDownloadUtils.class.getName(), started.getComponent().getClassName());
        // Calls onCreate and then onStartCommand with flags 0 and startId 1, since the shadow only
        // records the intent and does not run the service.
        Robolectric.buildService(AppDownloadUtils.class, started).create().startCommand(0, 1);
    }

    @Test
    public void apkLinkOfAWebPageIsDownloadedInstalledAndThenTakesTheNextLink() throws Exception {
        login();
        // The bytes are not a real package, but they only need to come back unchanged in the saved
        // file.
        byte[] apk = "PK-apk-bytes".getBytes("UTF-8");
        String url = serve(apk, "app.apk");
        Bundle extras = new Bundle();
        extras.putString("url", server.baseUrl() + "page.html");
        extras.putString("name", "闪电借");
        WebViewAct web = open(WebViewAct.class, extras);
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Calls the page's download callback directly, as the WebView would for a link with this
        // mime type and length.
        web.onDownloadStart(url, "", "", "application/vnd.android.package-archive", apk.length);
        settle();
        // The toast puts the page's name, from the "name" extra, in front of the downloading
        // message.
        assertEquals("闪电借: " + web.getString(R.string.ing_download), ShadowToast.getTextOfLatestToast());
        Intent started = app.getNextStartedService();
        assertEquals(url, started.getStringExtra("url"));
        // A second link while the first downloads is left alone.
        web.onDownloadStart(url, "", "", "", apk.length);
        settle();
        // While the first download has not run, the second link starts no service.
        assertNull(app.getNextStartedService());

        runDownload(started);
        waitFor("the installer", () -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.lordevel.app.provider", install.getData().getAuthority());
        // The content URI's path is turned back into a file by removing its leading "/external/"
        // and resolving the rest against the external storage directory.
        File saved = new File(Environment.getExternalStorageDirectory(),
                install.getData().getPath().replaceFirst("^/external/", ""));
        // The saved file name ends with "_" followed by the URL's last path segment, for example
        // "_app.apk" if the URL ends in "/app.apk".
        assertTrue(saved.getName().endsWith("_" + url.substring(url.lastIndexOf('/') + 1)));
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        // The end of the download (Token) lets the page download again. A query after the file
        // name, even one with a slash in it, is left out of the saved name.
        String tracked = url + "?from=home/banner";
        // The one-element array lets the lambda hand back the intent it found. The call is retried
        // because the page only accepts a new link once the first download has ended.
        Intent[] next = new Intent[1];
        waitFor("the next download", () -> {
            web.onDownloadStart(tracked, "", "", "", apk.length);
            return (next[0] = app.getNextStartedService()) != null;
        });
        runDownload(next[0]);
        waitFor("the second installer", () -> app.peekNextStartedActivity() != null);
        // The name still ends with the URL's own last segment, so "?from=home/banner" did not
        // become part of it.
        assertTrue(app.getNextStartedActivity().getData().getPath().endsWith("_" + url.substring(url.lastIndexOf('/') + 1)));
    }

    @Test
    public void failedDownloadInstallsNothingAndStillEnds() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("url", server.baseUrl() + "page.html");
        extras.putString("name", "");
        WebViewAct web = open(WebViewAct.class, extras);
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String missing = server.baseUrl() + "files/missing.apk";
        // Asks for a file the server does not have, with a length of 0.
        web.onDownloadStart(missing, "", "", "", 0);
        settle();
        runDownload(app.getNextStartedService());
        // A new link is accepted again, so the failed download still released the page.
        waitFor("the next download", () -> {
            web.onDownloadStart(missing, "", "", "", 0);
            return app.getNextStartedService() != null;
        });
        // After the failed download, no installer activity is started.
        assertNull(app.getNextStartedActivity());
    }

    /**
     * Returns the first shown UpdateDialog, or null while none has been shown.
     */
    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UpdateDialog) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void updateDialogDownloadsTheNewVersionOnceStorageIsAllowed() throws Exception {
        Map<String, Object> params = new HashMap<>();
        // Asks the server, as version 1.0, for the latest version, so the dialog's text and
        // download URL can be compared with its answer.
        params.put("appVersion", "1.0");
        Version latest = ApiServiceFactory.create(ProductApi.class).checkAppUpdate(params).toBlocking().first().data;
        MainAct main = open(MainAct.class);
        waitFor("the update dialog", () -> updateDialog() != null);
        Dialog dialog = updateDialog();
        assertTrue(dialog.isShowing());
        assertEquals(latest.update_desc, ((android.widget.TextView) dialog.findViewById(R.id.update_dialog_content)).getText().toString());
        // Without the storage permission the update only explains why.
        tap(dialog.findViewById(R.id.update_dialog_btn));
        assertEquals(main.getString(R.string.main_per_storage), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        Intent service;
        // Drains every service started so far and checks that none of them is the download
        // service.
        while ((service = app.getNextStartedService()) != null) {
            assertFalse(AppDownloadUtils.class.getName().equals(service.getComponent().getClassName()));
        }
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(dialog.findViewById(R.id.update_dialog_btn));
        // With permission granted, the tap closes the dialog and starts AppDownloadUtils for the
        // latest version's download URL.
        assertFalse(dialog.isShowing());
        service = app.getNextStartedService();
        assertNotNull(service);
        assertEquals(AppDownloadUtils.class.getName(), service.getComponent().getClassName());
        assertEquals(latest.download_url, service.getStringExtra("url"));
    }
}
