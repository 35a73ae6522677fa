/*
 * Makes an upload copy of an image by sampled decoding and JPEG re-encoding, and returns the new
 * file's path; on any failure it returns the input path unchanged.
 */
package com.renbenix.toolslib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片压缩：长边不超过 1280，JPEG 质量 80，写入应用缓存目录。
 */
public class MbitmapUtils {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * 返回压缩后文件的路径；原图无法读取或写入失败时返回原路径。
     */
    public static String compressImage(String path, Context context) {
        if (StringUtil.isBlank(path) || !new File(path).isFile()) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // For example, 3000 x 4000: 4000 > 1280 gives 2, 2000 > 1280 gives 4, and 1000 stops the
        // loop, so the copy is about 750 x 1000.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache is the fallback.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File out = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            // finally frees the decoded pixels on both the success and the error path; the path to
            // return has already been computed by then.
            bitmap.recycle();
        }
    }

    public static String getCompressedPath(String path, Context context) {
        return compressImage(path, context);
    }
}
