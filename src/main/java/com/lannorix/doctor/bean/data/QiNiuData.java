/*
 * Holds one FileModel in a lazily created single instance reached through instance(). The model is
 * null until setFileModel is called.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.FileModel;

public class QiNiuData {


	private static QiNiuData instance = null;
	public static QiNiuData instance(){
		if(instance == null){
			synchronized (QiNiuData.class) {
				if (instance ==null) {
					instance = new QiNiuData();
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

	private FileModel fileModel = null;

}
