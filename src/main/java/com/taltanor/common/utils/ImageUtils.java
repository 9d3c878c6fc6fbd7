/*
 * Writes bitmaps as JPEG files at a given path and reports each saved file to the media scanner,
 * and supplies the compress directory under AppConstant, creating it on demand.
 */
package com.taltanor.common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.taltanor.common.base.AppConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的保存和压缩目录
 */
public class ImageUtils {

    /**
     * Saves bitmap as a JPEG at the full path name and lets the gallery know about it.
     */
    public static boolean saveImageToSDWithName(Context context, String name, Bitmap bitmap, int quality) throws IOException {
        File file = new File(name);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // If the directory cannot be created, the FileOutputStream below throws
            // FileNotFoundException, an IOException, to the caller.
            dir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        boolean saved;
        try {
            // quality runs from 0 to 100; compress returns false when encoding fails, which skips
            // the scanner broadcast and becomes the return value.
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } finally {
            out.close();
        }
        if (saved) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return saved;
    }

    /**
     * 压缩图片保存的目录, created if missing
     */
    public static String getCompressPath() {
        File dir = new File(AppConstant.APP_DIR_IMAGE_COMPRESS);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return AppConstant.APP_DIR_IMAGE_COMPRESS;
    }
}
