/*
 * Draws the given text as a black-on-white QR code into a bitmap of the requested size.
 */
package com.priterix.qiyu.common;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public class QrCodeUtils {

    public static Bitmap createQRImage(String url, final Integer width, final Integer height) {
        Bitmap bitmap = null;
        try {
            Hashtable hashtable = new Hashtable();
            // This hint makes ZXing encode the text as UTF-8.
            hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, width, height, hashtable);
            // One ARGB int per pixel in row-major order; for example, with width 200 the pixel at
            // x=3, y=2 sits at index 2*200+3 = 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set modules become opaque black, all others opaque white.
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Null when encoding throws WriterException.
        return bitmap;
    }
}
