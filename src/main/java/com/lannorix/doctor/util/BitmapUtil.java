/*
 * Two bitmap helpers. One encodes text as a QR code with ZXing and paints each module black or
 * white into an ARGB bitmap set on an ImageView. The other decodes an image file, downsampled by a
 * power of two, so that both sides end up at most 1000 pixels.
 */
package com.lannorix.doctor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 二维码图片和本地图片的缩小读取
 */
public class BitmapUtil {

    /**
     * 把 content 画成 width x height 的二维码放进 imageView；withMargin 为 false 时不留白边
     */
    public static void createQRCode(String content, ImageView imageView, int width, int height, boolean withMargin) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Uses a quiet zone of 4 modules when margins are on and none when off. ZXing scales the
        // matrix to fill the requested width and height.
        hints.put(EncodeHintType.MARGIN, withMargin ? 4 : 0);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The pixels are filled in row-major order, so pixel (x, y) sits at index y *
                    // width + x.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // When encoding fails, the ImageView is left with whatever it showed before.
            e.printStackTrace();
        }
    }

    /**
     * 按 2 的幂缩小读取图片，使宽高都不超过 1000 像素
     */
    public static Bitmap revitionImageSize(String imgPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the image's dimensions, so no pixel memory is allocated.
        BitmapFactory.decodeFile(imgPath, options);
        int sample = 1;
        // For example, a 3000x2000 image: sample 2 gives 1500x1000, which is still over the limit;
        // sample 4 gives 750x500, so the loop stops at 4.
        while (options.outWidth / sample > 1000 || options.outHeight / sample > 1000) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // The second pass decodes at the chosen sample size. BitmapFactory returns null if the
        // file cannot be decoded.
        return BitmapFactory.decodeFile(imgPath, options);
    }
}
