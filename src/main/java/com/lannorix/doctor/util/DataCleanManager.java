/*
 * Empties the app's internal and external cache directories and any extra directories given by
 * path, walking into each subdirectory so it is emptied before it is deleted.
 */
package com.lannorix.doctor.util;

import android.content.Context;

import java.io.File;

/**
 * Description: 清除缓存文件
 * <p>
 * 删除应用内部和外部的缓存目录，以及给出的目录（如录音、视频、图片的下载目录）里的文件；
 * 登录信息和数据库不动。
 */
public class DataCleanManager {

    public static void cleanApplicationData(Context context, String... dirs) {
        deleteFilesIn(context.getCacheDir());
        deleteFilesIn(context.getExternalCacheDir());
        for (String dir : dirs) {
            deleteFilesIn(new File(dir));
        }
    }

    private static void deleteFilesIn(File dir) {
        // getExternalCacheDir can return null when external storage is not available, which this
        // check absorbs; the top directory passed in is kept and only its contents go.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        // A child directory is emptied first because File.delete fails on a directory that still
        // has entries.
        for (File each : dir.listFiles()) {
            if (each.isDirectory()) {
                deleteFilesIn(each);
            }
            each.delete();
        }
    }
}
