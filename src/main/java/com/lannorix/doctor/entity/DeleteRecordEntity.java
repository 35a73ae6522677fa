/*
 * Request body carrying an auth token and a list of record ids to delete. toString prints both
 * fields, with the token in full.
 */
package com.lannorix.doctor.entity;

import com.lannorix.doctor.domain.BaseDomain;

import java.util.ArrayList;

public class DeleteRecordEntity extends BaseDomain{

	private String token;
	/**
	 * Null until set. The setter stores the list reference it is given, so later changes by the
	 * caller show through.
	 */
	private ArrayList<Integer> msgMedicalIds;
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public ArrayList<Integer> getMsgMedicalIds() {
		return msgMedicalIds;
	}
	public void setMsgMedicalIds(ArrayList<Integer> msgMedicalIds) {
		this.msgMedicalIds = msgMedicalIds;
	}
	@Override
	public String toString() {
		return "DeleteRecordEntity [token=" + token + ", msgMedicalIds="
				+ msgMedicalIds + "]";
	}
	
}
