/*
 * Holds one page of chat messages as plain fields: two page counters, a result code and
 * description, and the list of MsgItem entries; every accessor only reads or writes its field,
 * with no checks.
 */
package com.lannorix.doctor.bean.vo;

import java.util.List;

public class ChatMsg extends BaseDomain {
	private int currentPage;
	private int pageCount;
	private String resCode;
	private String resDesc;
	private List<MsgItem> resultList;
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	public void setResCode(String resCode) {
		this.resCode = resCode;
	}
	/**
	 * The setter keeps the caller's list object itself, so later changes to that list show through
	 * getResultList.
	 */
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
