/*
 * Holds a token, a list of integer ids and a record id, each with a plain getter and setter. Its
 * toString replaces BaseDomain's JSON form with bracketed text that leaves out recordId.
 */
package com.lannorix.doctor.bean.to;

import com.lannorix.doctor.bean.vo.BaseDomain;

import java.util.ArrayList;

public class DeleteRecordEntity extends BaseDomain{

	private String token;
	private ArrayList<Integer> msgMedicalIds;
	private String recordId;
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public ArrayList<Integer> getMsgMedicalIds() {
		return msgMedicalIds;
	}
	/**
	 * The caller's list itself is stored, not a copy, so later changes to that list show here.
	 */
	public void setMsgMedicalIds(ArrayList<Integer> msgMedicalIds) {
		this.msgMedicalIds = msgMedicalIds;
	}
	public String getRecordId() {
		return recordId;
	}
	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}
	@Override
	public String toString() {
		return "DeleteRecordEntity [token=" + token + ", msgMedicalIds="
				+ msgMedicalIds + "]";
	}
	
}
