/*
 * A single static, mutable list shared by every caller holds the images picked in the album.
 */
package com.lannorix.doctor.photo.util;

import com.lannorix.doctor.bean.vo.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册中本次选中的图片
 */
public class BimpUtil {

    public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
