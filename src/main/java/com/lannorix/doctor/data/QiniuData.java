/*
 * Holds one FileModel for the file service in a shared instance that is created on the first call
 * to instance() and kept afterwards; the model stays null until setFileModel stores one.
 */
package com.lannorix.doctor.data;

import com.lannorix.doctor.domain.chat.vo.FileModel;

/**
 * 七牛服务文件信息
 */
public class QiniuData {
    private static QiniuData instance = null;

    private FileModel fileModel = null;

    public static QiniuData instance() {

        if (instance == null) {
            synchronized (UpdateApkInfoData.class) {
                if (instance == null)  {
                    instance = new QiniuData();
                }
            }
        }
        return instance;
    }

    public FileModel getFileModel() {
        return fileModel;
    }

    public void setFileModel(FileModel fileModel) {
        this.fileModel = fileModel;
    }


}
