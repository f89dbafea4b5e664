/*
 * Compares the external storage state with MEDIA_MOUNTED, which means present and writable; a
 * read-only or removed card gives false.
 */
package com.lordevel.app.util;

import android.content.Context;
import android.os.Environment;

/**
 * SD卡
 */
public class SdCardFileUtil {

    /**
     * 外部存储是否已挂载可写
     */
    public static boolean checkSdCardMounted(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

}
