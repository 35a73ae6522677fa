/*
 * Holds the latest UpdateApkInfo as a lazily created, process-wide instance. Callers store the
 * fetched value with setUpdateApkInfo and read it back later, and clearData drops it, so
 * getUpdateApkInfo returns null until the value is set again.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.UpdateApkInfo;

public class UpdateApkInfoData {
	
	private static UpdateApkInfoData instance = null;
	private UpdateApkInfo updateApkInfo = null;
	
	public static UpdateApkInfoData instance() {
		if (instance == null) {  
            synchronized (UpdateApkInfoData.class) {  
                // The second null check, made while holding the class lock, stops two threads that
                // both saw null from each creating an instance.
                if (instance == null) {  
                	instance = new UpdateApkInfoData();  
                }  
            }  
		}
		return instance;
	}

	public UpdateApkInfo getUpdateApkInfo() {
		return updateApkInfo;
	}

	public void setUpdateApkInfo(UpdateApkInfo updateApkInfo) {
		this.updateApkInfo = updateApkInfo;
	}
	
	public void clearData() {		
		updateApkInfo = null;
	}
}
