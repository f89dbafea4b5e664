/*
 * Downloads an APK named by the intent's url extra into external storage and opens the system
 * installer for it. onHandleIntent streams the HTTP response into a file made by downloadFile,
 * then calls installApk. Whatever the outcome, it closes both streams and posts a Token on RxBus
 * so listeners know the attempt has ended.
 */
package com.lordevel.app.util;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.holder.Token;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * APP下载
 */
public class AppDownloadUtils extends IntentService {

    public AppDownloadUtils() {
        super("SampleApp");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // IntentService runs this on a worker thread, one intent at a time, so the blocking
        // download stays off the main thread.
        String downloadUrl = intent.getStringExtra("url");

        Logger.log("downloadUrl --> " + downloadUrl);

        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setDoInput(true);
            // The connection is opened before the target file is made, so the request goes out
            // even when storage turns out to be missing.
            inputStream = httpURLConnection.getInputStream();
            // Null when storage is not mounted or the file cannot be created; then nothing is
            // written and no install starts.
            File file = downloadFile(downloadUrl);
            if (file != null) {
                fileOutputStream = new FileOutputStream(file);

                byte[] buffer = new byte[1024 * 1024];
                int length;
                // Only length bytes are written, because the last read usually fills just part of
                // the 1 MiB buffer.
                while ((length = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, length);
                }
                fileOutputStream.flush();

                String filePath = file.getAbsolutePath();
                Logger.log(filePath);

                installApk(file);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Logger.log(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Logger.log(e.getMessage());
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (fileOutputStream != null) fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Posted from finally, so it fires after success and after a caught failure alike.
            RxBus.getInstance().post(new Token());
        }
    }

    /**
     * 创建用于保存下载内容的文件
     */
    private File downloadFile(String downloadUrl) {
        File file = null;
        if (SdCardFileUtil.checkSdCardMounted(getApplicationContext())) {
            String sdCardPath = ConcatUtils.concat(Environment.getExternalStorageDirectory().getAbsolutePath(), "/download/");
            File sdCardFile = new File(sdCardPath);
            if (!sdCardFile.exists()) {
                // mkdir creates only this last level, and its result is not checked, so a failure
                // shows up later at createNewFile.
                sdCardFile.mkdir();
            }

            int queryIndex = downloadUrl.indexOf("?");
            // Example: a URL ending in /a/app.apk?v=3 gives urlPath ending in /a/app.apk and
            // fileName app.apk. The file is then named <millis>_app.apk in the download folder.
            String urlPath = queryIndex >= 0 ? downloadUrl.substring(0, queryIndex) : downloadUrl;
            int index = urlPath.lastIndexOf("/");
            String fileName = urlPath.substring(index + 1);
            String filePath = ConcatUtils.concat(sdCardPath, System.currentTimeMillis(), "_", fileName);
            Logger.log(filePath);
            File downloadFile = new File(filePath);
            if (downloadFile.exists()) {
                downloadFile.delete();
            }
            try {
                downloadFile.createNewFile();
                file = downloadFile;
            } catch (IOException e) {
                e.printStackTrace();
                Logger.log(e.getMessage());
            }
        }
        return file;
    }

    /**
     * 安装APP
     */
    private void installApk(File file) {
        Context context = getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from an application context, not from an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, ConcatUtils.concat(context.getPackageName(), ".provider"), file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

}
