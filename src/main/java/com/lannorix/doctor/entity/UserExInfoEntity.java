/*
 * Request parameters carrying an auth token and four last-update timestamps, one each for system
 * messages, published info, space info and other projects. Each timestamp is a plain string in the
 * documented date-time format. Nothing here parses the strings, checks their format or supplies a
 * default, so unset fields stay null.
 */
package com.lannorix.doctor.entity;

public class UserExInfoEntity {

	private String token;
	private String lastSystemUpdateDate; // 上次更新系统消息时间,
											// 格式：YYYY-MM-DD HH:mm:ss
	private String lastPublishInfoUpdateDate; // 上次发布信息更新时间,
												// 格式：YYYY-MM-DD HH:mm:ss
	private String lastSpaceInfoUpdateDate; // 上次空间信息更新时间,
											// 格式：YYYY-MM-DD HH:mm:ss
	private String lastOtherProjectUpdateDate; // 其他项目上次更新时间,
												// 格式：YYYY-MM-DD HH:mm:ss

	
	
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLastSystemUpdateDate() {
		return lastSystemUpdateDate;
	}

	/**
	 * The value is stored as given, so a string in the wrong format passes through unnoticed until
	 * whatever reads it parses it.
	 */
	public void setLastSystemUpdateDate(String lastSystemUpdateDate) {
		this.lastSystemUpdateDate = lastSystemUpdateDate;
	}

	public String getLastPublishInfoUpdateDate() {
		return lastPublishInfoUpdateDate;
	}

	public void setLastPublishInfoUpdateDate(String lastPublishInfoUpdateDate) {
		this.lastPublishInfoUpdateDate = lastPublishInfoUpdateDate;
	}

	public String getLastSpaceInfoUpdateDate() {
		return lastSpaceInfoUpdateDate;
	}

	public void setLastSpaceInfoUpdateDate(String lastSpaceInfoUpdateDate) {
		this.lastSpaceInfoUpdateDate = lastSpaceInfoUpdateDate;
	}

	public String getLastOtherProjectUpdateDate() {
		return lastOtherProjectUpdateDate;
	}

	public void setLastOtherProjectUpdateDate(String lastOtherProjectUpdateDate) {
		this.lastOtherProjectUpdateDate = lastOtherProjectUpdateDate;
	}

	
	
}
