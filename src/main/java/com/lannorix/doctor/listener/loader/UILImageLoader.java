/*
 * Bridges GalleryFinal's loader interface to the Universal Image Loader singleton, turning each
 * local path into a file URI request and forwarding cache clearing.
 */
package com.lannorix.doctor.listener.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import cn.finalteam.galleryfinal.widget.GFImageView;

/**
 * Description: 相册 GalleryFinal 通过 Universal Image Loader 显示本地图片
 */
public class UILImageLoader implements cn.finalteam.galleryfinal.ImageLoader {

    /**
     * ImageLoader must have been initialized before this runs. RGB_565 uses two bytes per pixel
     * and drops transparency.
     */
    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        // Local files only; they are not cached, so an edited photo shows its new content.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultDrawable)
                .showImageOnFail(defaultDrawable)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // path must be a plain file path without a scheme; ImageSize asks for decoding near width
        // by height, and no listeners are attached.
        ImageLoader.getInstance().displayImage("file://" + path, new ImageViewAware(imageView), options,
                new ImageSize(width, height), null, null);
    }

    @Override
    public void clearMemoryCache() {
        // Clears the whole shared memory cache, including images that other callers loaded.
        ImageLoader.getInstance().clearMemoryCache();
    }
}
