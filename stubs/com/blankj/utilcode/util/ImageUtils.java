// Stand-in for AndroidUtilCode's ImageUtils: reads a bitmap from a file, scales a bitmap, and
// saves a bitmap to a file in a given format.
package com.blankj.utilcode.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageUtils {
    public static Bitmap getBitmap(String filePath) {
        return filePath == null ? null : BitmapFactory.decodeFile(filePath);
    }

    public static Bitmap scale(Bitmap src, int newWidth, int newHeight) {
        return src == null ? null : Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
    }

    public static boolean save(Bitmap src, String filePath, Bitmap.CompressFormat format) {
        if (src == null || filePath == null) return false;
        File file = new File(filePath);
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) return false;
        try (OutputStream os = new FileOutputStream(file)) {
            return src.compress(format, 100, os);
        } catch (IOException e) {
            return false;
        }
    }
}
