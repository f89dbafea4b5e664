/*
 * Encrypts a string with DES under a fixed built-in key and returns Base64 text.
 */
package com.lordevel.app.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密（浏览记录请求的 data 参数）
 */
public class DesCrypto {

    /**
     * 8 字节密钥，占位值，需与服务端一致
     */
    private static final String KEY = "YOUR_KEY";

    /**
     * DES/ECB/PKCS5Padding of the UTF-8 text, returned as Base64 without line breaks.
     */
    public static String encrypt(String data) throws Exception {
        Charset utf8 = Charset.forName("UTF-8");
        // DESKeySpec uses the first 8 bytes of the key and throws InvalidKeyException if there are
        // fewer.
        DESKeySpec keySpec = new DESKeySpec(KEY.getBytes(utf8));
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);

        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        // ECB gives equal output for equal input. Padding rounds up to a multiple of 8 bytes, so
        // 10 bytes of text become 16, or 24 Base64 characters.
        byte[] encrypted = cipher.doFinal(data.getBytes(utf8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

}
