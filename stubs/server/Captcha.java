/*
 * Draws the given digits as a base64 PNG: each digit's 5x7 bitmap is scaled 4x onto speckled grey,
 * nudged down by up to 3 pixels and tinted at random, so four digits give a 120x44 image.
 */
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * The image captcha of the SMS endpoints: the digits drawn from a 5x7 dot font (no system fonts
 * needed) with some noise, as a PNG in base64 (ImageVerifyCode.data, decoded by the app's
 * BitmapUtils.decodeBase64).
 */
final class Captcha {

    private static final String[] FONT = {
            "01110100011001110101110011000101110", "00100011000010000100001000010001110",
            "01110100010000100010001000100011111", "11111000100010000010000011000101110",
            "00010001100101010010111110001000010", "11111100001111000001000011000101110",
            "00110010001000011110100011000101110", "11111000010001000100010000100001000",
            "01110100011000101110100011000101110", "01110100011000101111000010001001100"};

    private Captcha() {
    }

    static String pngBase64(String digits) {
        System.setProperty("java.awt.headless", "true");
        int scale = 4;
        int w = digits.length() * 7 * scale + 2 * scale;
        int h = 11 * scale;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Random random = new Random();
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) img.setRGB(x, y, random.nextInt(10) == 0 ? 0xC8C8C8 : 0xF4F4F4);
        }
        for (int i = 0; i < digits.length(); i++) {
            String glyph = FONT[digits.charAt(i) - '0'];
            int ox = scale + i * 7 * scale;
            int oy = 2 * scale + random.nextInt(scale);
            int color = 0x203080 + random.nextInt(0x60) * 0x10000;
            for (int gy = 0; gy < 7; gy++) {
                for (int gx = 0; gx < 5; gx++) {
                    if (glyph.charAt(gy * 5 + gx) != '1') continue;
                    for (int dx = 0; dx < scale; dx++) {
                        for (int dy = 0; dy < scale; dy++) img.setRGB(ox + gx * scale + dx, oy + gy * scale + dy, color);
                    }
                }
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
