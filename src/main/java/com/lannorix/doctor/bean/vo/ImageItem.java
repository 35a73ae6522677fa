/*
 * Holds the file path of a picked image together with an optional decoded Bitmap.
 */
package com.lannorix.doctor.bean.vo;

import android.graphics.Bitmap;

/**
 * 相册中选中的图片
 */
public class ImageItem extends BaseDomain {

    private String imagePath;
    /**
     * Marked transient, so Java serialization skips the Bitmap and it is null after a round trip,
     * leaving only imagePath.
     */
    private transient Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
