/*
 * Converts between Bitmap and Base64 text. Encoding writes the bitmap as JPEG at quality 100 into
 * memory and Base64-encodes the bytes. Decoding reverses this with BitmapFactory. Both methods
 * print any caught exception and return null instead of throwing.
 */
package com.example.maintainsteward.uitl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片转换
 *
 */
public class BitmapUtils {

    public static String bitmapToBase64(Bitmap bitmap) {

        // Stays null when the bitmap is null or compression throws, so callers must handle a null
        // result.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Quality 100 is the highest JPEG setting, and JPEG drops any alpha channel.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                // ByteArrayOutputStream.close has no effect, so toByteArray below still returns
                // the written bytes, and closing again in finally is harmless.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT inserts line breaks in long output; decoding with DEFAULT accepts
                // them.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static Bitmap stringtoBitmap(String string){
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            // Malformed Base64 throws IllegalArgumentException, caught below, so the method yields
            // null.
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not a decodable image, so null
            // covers both bad text and bad image data.
            bitmap =BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
       return bitmap;
    }

}
