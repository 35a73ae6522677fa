/*
 * Carries the token, team id, customer ids and import type for a team customer import.
 */
package com.lannorix.doctor.bean.to;

/**
 * 团队患者导入所需参数
 */
public class TeamCustomerImportEntity {

	private String token;
	
	private String teamId;          // 团队id
	
	/**
	 * Several ids must be packed into this one String by the caller; nothing here splits it or
	 * checks its format.
	 */
	private String customerIds;     // 血糖仪客户id
	
	/**
	 * Reads 0 until it is set, which matches the default named in the field comment.
	 */
	private int importType;         // 导入类型，0默认：血糖仪，1：患者
	
	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getCustomerIds() {
		return customerIds;
	}

	public void setCustomerIds(String customerIds) {
		this.customerIds = customerIds;
	}

	public int getImportType() {
		return importType;
	}

	public void setImportType(int importType) {
		this.importType = importType;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
    
}
