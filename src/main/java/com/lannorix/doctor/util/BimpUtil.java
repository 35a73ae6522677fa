/*
 * Loads image files from a path into Bitmaps that are reduced when large, to limit memory use.
 * revitionImageSize subsamples during decoding by a power of two. readSDCardImage decodes at full
 * size and scales down to a third when both sides exceed 1000 pixels. Both fall back to
 * ImageUtil.readBitmapFromSdCard when an OutOfMemoryError occurs.
 */
package com.lannorix.doctor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import com.renbenix.toolslib.utils.ImageUtil;

public class BimpUtil {

    /**
     * (缩放图片比例不变)
     * @param imgPath
     * @return
     * @throws IOException
     */
    public static Bitmap revitionImageSize(String imgPath) throws IOException {
        Bitmap bitmap = null;
        try {
            int size = 0;
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(imgPath)));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions into options without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            // The bounds pass consumes this stream, so a second stream is opened for the real
            // decode.
            in.close();

            // Finds the smallest shift i where both width>>i and height>>i are at most 1000.
            // Example: 3000x2000 fails at i=1 (1500x1000) and stops at i=2 (750x500), so
            // inSampleSize becomes 4.
            for (int i = 0; ; i++) {
                if ((options.outWidth >> i <= 1000) && (options.outHeight >> i <= 1000)) {
                    size = i;
                    break;
                }
            }

            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(new File(imgPath)));
            options.inSampleSize = (int) Math.pow(2.0D, size);
            options.inJustDecodeBounds = false;
            try {
                bitmap = BitmapFactory.decodeStream(buf, null, options);
            } finally {
                buf.close();
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = ImageUtil.readBitmapFromSdCard(imgPath);
        }

        return bitmap;


    }

    /**
     * 读取SD 卡的的图片
     *
     * @param imgPath
     * @return
     */
    public static Bitmap readSDCardImage(String imgPath) {
        File file = null;
        Bitmap mBitmap = null;
        Bitmap mSuitBitmap = null;

        try {
            file = new File(imgPath);

            if (file.exists()) {
                // Full-size decode; when the file cannot be decoded the null result is returned
                // directly.
                mBitmap = BitmapFactory.decodeFile(imgPath);
                if (ValueUtil.isEmpty(mBitmap)) {
                    return mBitmap;
                }

                int width = mBitmap.getWidth();
                int height = mBitmap.getHeight();

                // 宽、高都大于1000
                if (width > 1000 && height > 1000) {
                    mSuitBitmap = ImageUtil.zoomBitmap(mBitmap, width / 3, height / 3);
                    if (null != mSuitBitmap) {
                        return mSuitBitmap;
                    }
                } else {
                    return mBitmap;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            mBitmap = ImageUtil.readBitmapFromSdCard(imgPath);
        }
        // Reached for a missing file (both null, so null is returned), for a null zoom result, or
        // after an error; the full-size or fallback bitmap is returned instead.
        if (ValueUtil.isEmpty(mSuitBitmap)) {
            mSuitBitmap = mBitmap;
        }
        return mSuitBitmap;
    }

}
