/*
 * Decodes images for display. Local paths are decoded with a power-of-two sample size chosen so
 * the longest side fits a limit (the screen's longer side or 400 px). http(s) addresses are served
 * only from ImageLoader's memory cache. The many public methods are aliases that pick one of these
 * two paths and a size limit.
 */
package com.renbenix.toolslib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.List;

/**
 * 图片解码：本地文件按目标尺寸采样解码，网络图片取自 ImageLoader 的内存缓存。
 */
public class ImageUtil {

    /** 本地缩略图的最长边 */
    private static final int THUMB_SIDE = 400;

    private static int screenSide(Context context) {
        // The longer screen side is used, so a full-screen image fits in either orientation.
        return Math.max(DisplayUtil.getScreenWidth(context), DisplayUtil.getScreenHeight(context));
    }

    private static boolean isRemote(String path) {
        return path.startsWith("http://") || path.startsWith("https://");
    }

    /** 按最长边 maxSide 以 2 的幂采样解码；文件不存在或解码失败返回 null */
    private static Bitmap decodeFile(String path, int maxSide) {
        if (StringUtil.isBlank(path)) {
            return null;
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        if (!new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles until the longest side divided by it is no more than maxSide. For
        // example, 4000 px with a limit of 400 gives 16, through 4000, 2000, 1000, 500 and 250. A
        // maxSide of 0 or less skips sampling.
        while (maxSide > 0 && Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 本地路径按屏幕尺寸解码；http(s) 地址走 getRemoteBitmap */
    public static Bitmap loadBitmap(Context context, String path) {
        if (path != null && isRemote(path)) {
            return getRemoteBitmap(context, path);
        }
        // A null path reaches decodeFile, whose blank check returns null.
        return decodeFile(path, screenSide(context));
    }

    /** 本地图片缩略图 */
    public static Bitmap loadLocalBitmap(Context context, String path) {
        return decodeFile(path, THUMB_SIDE);
    }

    public static Bitmap getLocalBitmap(Context context, String path) {
        return decodeFile(path, THUMB_SIDE);
    }

    public static Bitmap getBitmap(Context context, String path) {
        return loadBitmap(context, path);
    }

    public static Bitmap getBitmapFromPath(Context context, String path) {
        return loadBitmap(context, path);
    }

    public static Bitmap decodeBitmap(Context context, String path) {
        return loadBitmap(context, path);
    }

    /** 读取 SD 卡上的图片（缩略图尺寸），大图解码内存不足时用 */
    public static Bitmap readBitmapFromSdCard(String path) {
        return decodeFile(path, THUMB_SIDE);
    }

    /** 缩放到 width x height；bitmap 为 null 时返回 null */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 网络图片：在内存缓存中则直接返回；否则返回 null 并在后台加载，下次调用即可取到。
     * ImageLoader 未初始化时返回 null。
     */
    public static Bitmap getRemoteBitmap(Context context, String url) {
        ImageLoader loader = ImageLoader.getInstance();
        if (StringUtil.isBlank(url) || !loader.isInited()) {
            return null;
        }
        List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(url, loader.getMemoryCache());
        if (!cached.isEmpty()) {
            // The first cached entry is returned, whatever size it was cached at.
            return cached.get(0);
        }
        // The null listener means the load only fills the cache for a later call.
        loader.loadImage(url, null);
        return null;
    }
}
