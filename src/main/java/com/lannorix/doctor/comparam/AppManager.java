/*
 * Holds static state shared across screens: the selected message, two customers, a head icon and a
 * certificate photo, two temporary lists and one user-info change listener. Each value is a plain
 * static field whose setter stores the given reference without copying or locking. One screen can
 * set a value and a later screen reads the same object, which lasts until it is overwritten or the
 * process ends.
 */
package com.lannorix.doctor.comparam;

import com.lannorix.doctor.domain.Customer;
import com.lannorix.doctor.domain.MedicalRecord;
import com.lannorix.doctor.domain.MsgMedicals;
import com.lannorix.doctor.listener.UserInfoChangeListener;
import com.lannorix.doctor.photo.util.ImageItem;

import java.util.List;

/**
 * 管理应用全局的参数和对象
 */
public class AppManager {
	public static final int Max_Num = 1;
	public static int NUM = 1;
	/**
	 * These two lists are public, so they can be replaced directly as well as through their
	 * setters; both start as null.
	 */
	public static List<MsgMedicals> tempFileList;
	public static List<MedicalRecord> addTempList;
	
	/**
	 * Every selection starts as null, so readers must check for null before a screen has set one.
	 */
	private static MsgMedicals selectMsg = null;//被选中的消息对象
	private static Customer groupCustomer = null;
	private static ImageItem selectHeadIcon = null;
	private static Customer selectCustomer = null;
	private static ImageItem selectCertifyPhoto = null;
	
	/**
	 * Holds a single listener, and each setter call replaces the previous one.
	 */
	private static UserInfoChangeListener changeListener = null;
	
	
	public static UserInfoChangeListener getChangeListener() {
		return changeListener;
	}

	public static void setChangeListener(UserInfoChangeListener changeListener) {
		AppManager.changeListener = changeListener;
	}

	public static Customer getSelectCustomer() {
		return selectCustomer;
	}

	public static void setSelectCustomer(Customer selectCustomer) {
		AppManager.selectCustomer = selectCustomer;
	}

	public static ImageItem getSelectHeadIcon() {
		return selectHeadIcon;
	}

	public static void setSelectHeadIcon(ImageItem selectHeadIcon) {
		AppManager.selectHeadIcon = selectHeadIcon;
	}

	public static MsgMedicals getSelectMsg() {
		return selectMsg;
	}
	public static void setSelectMsg(MsgMedicals msgMedicals) {
		AppManager.selectMsg = msgMedicals;
	}
	public static Customer getGroupCustomer() {
		return groupCustomer;
	}
	public static void setGroupCustomer(Customer grCustomer) {
		AppManager.groupCustomer = grCustomer;
	}
	public static List<MsgMedicals> getTempFileList() {
		return tempFileList;
	}
	public static void setTempFileList(List<MsgMedicals> tempFiles) {
		AppManager.tempFileList = tempFiles;
	}
	public static List<MedicalRecord> getAddTempList() {
		return addTempList;
	}
	public static void setAddTempList(List<MedicalRecord> addTemps) {
		AppManager.addTempList = addTemps;
	}

	public static ImageItem getSelectCertifyPhoto() {
		return selectCertifyPhoto;
	}

	public static void setSelectCertifyPhoto(ImageItem selectCertifyPhoto) {
		AppManager.selectCertifyPhoto = selectCertifyPhoto;
	}
	
}
