/*
 * Holds a static medical record list and one selected record. It also reads records and messages
 * from DBUtils and filters them by file type or by record time.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.MedicalRecord;
import com.lannorix.doctor.bean.vo.MsgMedicals;
import com.lannorix.doctor.util.DBUtils;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;

/**
 * 电子病历数据传递
 *
 */
public class MedicalData {
	
	private static ArrayList<MedicalRecord> medicalList = new ArrayList<MedicalRecord>();
	private static MedicalRecord medicalRecord;
	
	public static ArrayList<MedicalRecord> getMedicalList() {
		return medicalList;
	}

	public static void setMedicalList(ArrayList<MedicalRecord> medicalList) {
		MedicalData.medicalList = medicalList;
	}

	public static MedicalRecord getMedicalRecord() {
		return medicalRecord;
	}

	public static void setMedicalRecord(MedicalRecord medicalRecord) {
		MedicalData.medicalRecord = medicalRecord;
	}

	public static void clearData() {
		// Empties only medicalList, in place, and keeps the selected medicalRecord.
		if (ValueUtil.isListNotEmpty(medicalList)) {
			medicalList.clear();
		}
	}


	//根据医生id、分类找出电子病历
	public static ArrayList<MedicalRecord> getRecordList(String type) {
		// Returns null when the database gives no records, but an empty list when records exist
		// and none match the type, so callers must handle both. Matching uses String.equals on
		// each record's file type against the argument.
		ArrayList<MedicalRecord> list = DBUtils.getInstance().findRecordByDoctorId();
		if (ValueUtil.isListEmpty(list)) {
			return null;
		} else {
			ArrayList<MedicalRecord> records = new ArrayList<>();
			for (MedicalRecord each : list) {
				String fileType = each.getFileType();
				if (fileType.equals(type)) {//根据类型分类
					records.add(each);
				}
			}
			return records;
		}
	}

	public static ArrayList<MsgMedicals> getPicMsgList(long time) {
		// Same shape as getRecordList: null when the database returns nothing, otherwise only the
		// messages whose record time exactly equals time, which may be none.
		ArrayList<MsgMedicals> picList = DBUtils.getInstance().findMsgByDoctorId();
		if (ValueUtil.isListNotEmpty(picList)) {
			ArrayList<MsgMedicals> list = new ArrayList<>();
			for (MsgMedicals each : picList) {
				long pTime = each.getRecordTime();
				if (pTime == time) {
					list.add(each);
				}
			}
			return list;//返回根据时间分类过后的
		} else {
			return null;
		}
	}
}
