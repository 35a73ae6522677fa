/*
 * File helpers: testing whether a path exists, reading the external storage root, taking the last
 * path segment as a file name, and building a local photo path from that name and a directory
 * picked by the app's APK type.
 */
package com.renbenix.toolslib.utils;

import android.content.Context;
import android.os.Environment;

import com.renbenix.toolslib.constants.BaseConstant;

import java.io.File;

public class FileUtils {
    /**
     * 判断文件是否存在
     * @param filePath
     * @return
     */
    public static boolean exists(String filePath) {
        boolean IsExists;
        // A missing file gives false, and so does any exception, including the one a null path
        // raises in the File constructor.
        try {
            File file = new File(filePath);
            IsExists = file.exists();
        } catch (Exception e) {
            return false;
        }
        if (!IsExists) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取SD卡目录路径
     * @return
     */
    public static String getSdcardPath() {
        String basePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        return basePath;
    }

    /**
     * 获取文件的名称
     * @param filepath
     * @return
     */
    public static String getFileName(String filepath) {
        String fileName = "";
        try {
            // Takes the last piece after "/": "a/b/c.jpg" gives "c.jpg", "a/b/" gives "b" because
            // split drops trailing empty pieces, "/" gives "", and a null path is caught and gives
            // "".
            String[] arr = filepath.split("/");
            int count = arr.length;
            if (count > 0) {
                fileName = arr[count - 1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileName;
    }

    /**
     * 获取文件在本地的路径
     * @param mContext,filename
     * @return
     */
    public static String  getLocalFilePath(Context mContext,String filename){
        // Doctor photo directory by default, kept for a blank APK type and for "DOCTOR_APK"; any
        // other non-blank type picks the customer directory.
        String SDPATH = BaseConstant.DoctorFileDir.photoDir;
        String apkType = BaseConstant.getApkType(mContext);
        if(StringUtil.isNotBlank(apkType)){
            if(apkType.equals("DOCTOR_APK")){
                SDPATH = BaseConstant.DoctorFileDir.photoDir;
            } else {
                SDPATH = BaseConstant.CustomerFileDir.photoDir;
            }
        }
        // The name is appended directly, so the directory constant has to end with a separator for
        // the result to be a valid path.
        return SDPATH + getFileName(filename);
    }

}
