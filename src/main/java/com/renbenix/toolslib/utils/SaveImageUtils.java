/*
 * Writes one bitmap as a quality-100 JPEG into the given directory on a background thread. Then,
 * on the main thread, it turns off the image view's drawing cache, asks the media scanner to index
 * the file, and shows a toast with the path or a failure message. Only the first bitmap passed to
 * execute is saved.
 */
package com.renbenix.toolslib.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 后台把图片保存到指定目录，完成后通知媒体库并提示结果。
 */
public class SaveImageUtils extends AsyncTask<Bitmap, Void, String> {

    private final Context context;
    private final ImageView imageView;
    private final String dir;

    public SaveImageUtils(Context context, ImageView imageView, String dir) {
        this.context = context;
        this.imageView = imageView;
        this.dir = dir;
    }

    @Override
    protected String doInBackground(Bitmap... params) {
        if (params == null || params.length == 0 || params[0] == null) {
            return null;
        }
        File folder = new File(dir);
        // A missing directory is created along with its parents; failing to create it counts as a
        // failed save.
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            params[0].compress(Bitmap.CompressFormat.JPEG, 100, fos);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        // 长按时打开的绘图缓存在这里关闭
        if (imageView != null) {
            imageView.setDrawingCacheEnabled(false);
        }
        if (path == null) {
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        Toast.makeText(context, "图片已保存到" + path, Toast.LENGTH_SHORT).show();
    }
}
