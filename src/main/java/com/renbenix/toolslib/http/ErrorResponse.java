/*
 * Holds an error's code and description as two strings, with plain getters and setters and no
 * checks.
 */
package com.renbenix.toolslib.http;

/**
 * 描述：统一的错误响应
 */
public class ErrorResponse {
	
	private String resCode;
	private String resDesc;
	
	public String getResCode() {
		return resCode;
	}
	public void setResCode(String resCode) {
		this.resCode = resCode;
	}
	public String getResDesc() {
		return resDesc;
	}
	public void setResDesc(String resDesc) {
		this.resDesc = resDesc;
	}

}
