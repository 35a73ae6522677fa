/*
 * Creates, deletes and locates local copies of downloaded audio, video and picture files.
 * getLocalFilePath maps a download address to a path in the directory for its type. fileIsExists
 * then tells whether that copy is already on disk.
 */
package com.lannorix.doctor.util;

import com.renbenix.toolslib.constants.BaseConstant;
import com.lannorix.doctor.constants.BundleKey;

import java.io.File;
import java.io.IOException;

/**
 * Description: 本地文件（录音、视频、图片）的建立、删除和路径
 * <p>
 * 下载的文件按类型放在 BaseConstant.DoctorFileDir 的目录下，文件名取网址最后一段。
 */
public class FileUtils {

    public static void createFileDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static void createFile(String path) {
        File file = new File(path);
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // createNewFile leaves an existing file as it is; an IOException is only printed, so
            // the caller gets no sign of failure.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void delFile(String path) {
        File file = new File(path);
        // isFile keeps this from removing a directory, and a missing path is simply skipped.
        if (file.isFile()) {
            file.delete();
        }
    }

    public static boolean fileIsExists(String path) {
        return ValueUtil.isStrNotEmpty(path) && new File(path).exists();
    }

    /**
     * 网址对应的本地文件路径
     */
    public static String getLocalFilePath(String url, BundleKey.FileType type) {
        String dir;
        if (BundleKey.FileType.audio == type) {
            dir = BaseConstant.DoctorFileDir.audioDir;
        } else if (BundleKey.FileType.video == type) {
            dir = BaseConstant.DoctorFileDir.videoDir;
        } else {
            // Any type other than audio or video, null included, goes to the picture directory.
            dir = BaseConstant.DoctorFileDir.photoDir;
        }
        // Keeps the text after the last slash, so "…/media/a1.mp3" as audio gives audioDir +
        // "a1.mp3". With no slash, lastIndexOf returns -1 and the whole string is used as the
        // name.
        return dir + url.substring(url.lastIndexOf('/') + 1);
    }
}
