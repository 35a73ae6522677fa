/*
 * Holds one page of chat results: a result code and description, the current page, the total page
 * count and the MsgItem entries for that page. Fields are set and read through plain accessors
 * with no checks, and resultList stays null until set.
 */
package com.lannorix.doctor.domain.chat.vo;

import com.lannorix.doctor.domain.BaseDomain;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the warning is suppressed and the JVM derives one from the
 * class shape.
 */
@SuppressWarnings("serial")
public class ChatMsg extends BaseDomain implements Serializable {

	private int pageCount;
	private String resCode;
	private List<MsgItem> resultList;
	private int currentPage;
	private String resDesc;

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public void setResultList(List<MsgItem> resultList) {
		this.resultList = resultList;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setResDesc(String resDesc) {
		this.resDesc = resDesc;
	}

	public int getPageCount() {
		return pageCount;
	}

	public String getResCode() {
		return resCode;
	}

	public List<MsgItem> getResultList() {
		return resultList;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public String getResDesc() {
		return resDesc;
	}

}
