/*
 * Loads images through Picasso's shared instance into ImageViews or into CallBack listeners, with
 * one Glide loader and an https-to-http URL rewrite. The ImageView loaders show a drawable
 * resource at once when the URL is blank, and otherwise let Picasso show the placeholder while
 * loading and the error drawable on failure; the bitmap loaders turn Picasso's target or callback
 * events into CallBack calls.
 */
package com.renbenix.toolslib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * 图片加载工具
 */

public class ImageLoad {

    /**
     * 显示网络图片
     * @param mContext
     * @param v:imageView
     * @param loadUrl:loadUrl
     * @param defaultbg:默认背景
     */
    public static void loadImage(Context mContext, ImageView v, String loadUrl, int defaultbg){
        if (StringUtil.isNotBlank(loadUrl)) {
            // Picasso's centerCrop needs a target size, given by resize; the image is scaled and
            // cropped to 150 by 150 pixels in ARGB_8888.
            Picasso.get().load(loadUrl).centerCrop().placeholder(defaultbg).error(defaultbg)
                    .config(Bitmap.Config.ARGB_8888).resize(150, 150).into(v);
        } else {
            // A blank URL shows the default image without making a Picasso request.
            v.setImageResource(defaultbg);
        }
    }

    /**
     * 显示网络图片
     * @param mContext
     * @param v:imageView
     * @param loadUrl:loadUrl
     * @param defaultbg:加载过程中显示的图片
     * @param errorbg:加载失败时显示的图片
     */
    public static void loadImageWithError(Context mContext, ImageView v, String loadUrl, int defaultbg,int errorbg){
        if (StringUtil.isNotBlank(loadUrl)) {
            // A blank URL shows errorbg at once, not the placeholder.
            Picasso.get().load(loadUrl).centerCrop().placeholder(defaultbg).error(errorbg)
                    .config(Bitmap.Config.ARGB_8888).resize(150, 150).into(v);
        } else {
            v.setImageResource(errorbg);
        }
    }

    /**
     * 显示网络图片
     * @param mContext
     * @param v:imageView
     * @param loadUrl:loadUrl
     * @param defaultbg:默认背景
     */
    public static void loadImageSimple(Context mContext, ImageView v, String loadUrl, int defaultbg){
        if (StringUtil.isNotBlank(loadUrl)) {
            // Same as loadImage, without the centerCrop() and resize(150, 150) calls.
            Picasso.get().load(loadUrl).placeholder(defaultbg).error(defaultbg)
                    .config(Bitmap.Config.ARGB_8888).into(v);
        } else {
            v.setImageResource(defaultbg);
        }
    }


    /**
     * Events of one bitmap load: loadBitmap calls onLoading before the request and then onSuccess
     * or onFailed, while loadBitmapInto calls only onSuccess or onFailed.
     */
    public interface CallBack{
        void onSuccess(Bitmap bitmap);
        void onLoading();
        void onFailed();
    }

    /**
     * 获取bitmap到回调中
     * @param mContext
     * @param size:图片的size
     * @param callback:加载完成的回调
     */
    public static void loadBitmap(Context mContext, int size, String loadUrl, int defaultbg, final CallBack callback){
        // Each Picasso event maps to one CallBack method; the drawables Picasso passes are not
        // forwarded.
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                callback.onSuccess(bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable drawable) {
                callback.onFailed();
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {
                callback.onLoading();
            }
        };

        // resize without a crop mode scales to exactly size by size, so non-square images are
        // stretched.
        Picasso.get().load(loadUrl).placeholder(defaultbg).error(defaultbg)
                .resize(size, size).into(target);
    }

    /**
     * 获取bitmap到回调中,并显示在imageview中
     * @param mContext
     * @param size:图片的size
     * @param callback:加载完成的回调
     * @param v:显示在imageview中
     */
    public static void loadBitmapInto(Context mContext, final ImageView v, int size, String loadUrl, int defaultbg, final CallBack callback){
        Callback back = new Callback() {
            @Override
            public void onSuccess() {
                // Reads the loaded image back from the view; the cast only works while the view
                // holds a BitmapDrawable.
                Bitmap imgBit = ((BitmapDrawable) v.getDrawable()).getBitmap();
                callback.onSuccess(imgBit);
            }

            @Override
            public void onError(Exception e) {
                callback.onFailed();
            }
        };

        // Same size by size scaling as loadBitmap, with the image also shown in v.
        Picasso.get().load(loadUrl).placeholder(defaultbg).error(defaultbg)
                .resize(size, size).into(v, back);
    }

    /**
     * 使用glide方式加载图片
     * @param context
     * @param loadUrl
     * @param ivImg
     */
    public static void loadGlideImage(Context context, String loadUrl, ImageView ivImg,int defaultbg){
        // No blank-URL check and no error drawable here; dontAnimate turns off Glide's load
        // animation so the image appears at once.
        Glide.with(context).load(loadUrl)         //加载图片
                .placeholder(defaultbg)
                .dontAnimate()
                .into(ivImg);
    }

    /**
     * 将https转换为http，只改开头的协议
     * @param url
     */
    public static String convertToHttp(String url) {
        if (ValueUtil.isNotBlank(url) && url.startsWith("https://")) {
            // Keeps everything after the five letters of "https", so "://" and the rest of the URL
            // are preserved.
            return "http" + url.substring("https".length());
        } else {
            return url;
        }
    }


}
