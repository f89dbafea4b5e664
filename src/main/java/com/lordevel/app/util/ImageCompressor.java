/*
 * Turns raw picture bytes into a JPEG file in the app's internal cache, for face-photo upload. It
 * decodes once, re-encodes into memory at falling quality until the size fits, then writes those
 * bytes to a file named by the current time.
 */
package com.lordevel.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lordevel.app.act.CustomApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩后写入缓存文件（人脸照片上传）
 */
public class ImageCompressor {

    private static final int MAX_SIZE = 200 * 1024;

    /**
     * JPEG quality drops from 90 in steps of 10 until the file is at most 200 KB or quality 10 is
     * reached. Returns null when the data is no picture or the file cannot be written.
     */
    public static File compressImage(byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        // Example: 90 gives 500 KB, 80 gives 300 KB and 70 gives 190 KB, so the loop stops at 70;
        // at quality 10 the result is kept even if it is still larger.
        while (output.size() > MAX_SIZE && quality > 10) {
            output.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        // The bytes are already in output, so the pixels are freed before the file is written.
        bitmap.recycle();

        Context context = CustomApplication.getInstance().getApplicationContext();
        File file = new File(context.getCacheDir(), ConcatUtils.concat(System.currentTimeMillis(), ".jpg"));
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            output.writeTo(fileOutputStream);
            fileOutputStream.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            Logger.log(e.getMessage());
            return null;
        } finally {
            // Closing in finally releases the stream on both the success and the failure path.
            try {
                if (fileOutputStream != null) fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
