/*
 * Prepares share pictures off the main thread: a drawable resource becomes a PNG file path, and a
 * web address becomes a decoded Bitmap. Each public method wraps its argument in a one-item
 * Observable, maps it through a private blocking helper, applies the shared scheduler transformer
 * and passes the single value to the Callback. The helpers catch IOException and return null, and
 * that null is handed to onResult unchanged.
 */
package com.lordevel.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lordevel.app.act.CustomApplication;
import com.lordevel.app.bus.callback.SimpleSubscriber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;
import rx.functions.Func1;

/**
 * 分享用的图片：本地资源转成文件路径，网络图片转成Bitmap。
 * The work runs on an io thread; the callback runs on the main thread.
 */
public class ImageLoader2 {

    /**
     * Receives the one result of a load, which may be null.
     */
    public interface Callback<T> {
        void onResult(T result);
    }

    /**
     * Writes the drawable as a PNG into the external cache (QQ reads it from there) and hands on
     * its path; null when it cannot be written.
     */
    public static void loadResourceImage(int resId, final Callback<String> callback) {
        Observable.just(resId)
                .map(new Func1<Integer, String>() {
                    @Override
                    public String call(Integer id) {
                        return saveResourceImage(id);
                    }
                })
                .compose(SchedulersUtils.<String>schedulersTransformer())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onNext(String path) {
                        callback.onResult(path);
                    }

                    @Override
                    public void onFinish(boolean success) {
                    }
                });
    }

    /**
     * Hands on the downloaded picture, or null when it cannot be loaded.
     */
    public static void loadUrlImage(String url, final Callback<Bitmap> callback) {
        Observable.just(url)
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String imageUrl) {
                        return downloadImage(imageUrl);
                    }
                })
                .compose(SchedulersUtils.<Bitmap>schedulersTransformer())
                .subscribe(new SimpleSubscriber<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        callback.onResult(bitmap);
                    }

                    @Override
                    public void onFinish(boolean success) {
                    }
                });
    }

    private static String saveResourceImage(int resId) {
        Context context = CustomApplication.getInstance().getApplicationContext();
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache is the fallback.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The name depends only on resId, as in share_<resId>.png, so each resource is written
        // once and later calls reuse the existing file.
        File file = new File(dir, ConcatUtils.concat("share_", resId, ".png"));
        if (file.exists()) {
            return file.getAbsolutePath();
        }

        // decodeResource returns null when the resource cannot be decoded, and then no file is
        // created.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            return null;
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            Logger.log(e.getMessage());
            return null;
        } finally {
            // Recycling in finally frees the pixels whether compress succeeds or the stream fails.
            bitmap.recycle();
            try {
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static Bitmap downloadImage(String imageUrl) {
        InputStream inputStream = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            // Thirty seconds each for connecting and for reading; an expired timeout throws
            // SocketTimeoutException, which is an IOException, so the method returns null.
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setDoInput(true);
            inputStream = connection.getInputStream();
            // decodeStream itself returns null when the response body is not a picture.
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.log(e.getMessage());
            return null;
        } finally {
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
