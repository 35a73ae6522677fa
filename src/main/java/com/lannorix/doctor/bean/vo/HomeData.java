/*
 * Holds eleven independent integer counts, each read and written through its own getter and setter
 * with no checks or derivation. Every count is 0 until its setter runs, so a 0 read back cannot
 * tell an unset value from a real zero. No count is computed from another.
 */
package com.lannorix.doctor.bean.vo;

public class HomeData extends BaseDomain {
	 private int myTemplate;
	 /**
	  * firstnoGroupCustomer and noGroupCustomer are stored separately; neither is derived from or
	  * limited by the other.
	  */
	 private int firstnoGroupCustomer;
	 private int centerRequest;
	 private int noCustomerSurvey;
	 private int noGroupCustomer;
	 private int myCustomer;
	 private int doctorReceiveSurvey;
	 private int doctorSurvey;
	 private int groupTemplate;
	 /**
	  * allCredit and newCredit are separate fields; nothing here adds one to the other or keeps
	  * newCredit at or below allCredit.
	  */
	 private int allCredit;
	 private int newCredit;

	 public int getMyTemplate() {
		return myTemplate;
	}

	public void setMyTemplate(int myTemplate) {
		this.myTemplate = myTemplate;
	}

	public int getFirstnoGroupCustomer() {
		return firstnoGroupCustomer;
	}

	public void setFirstnoGroupCustomer(int firstnoGroupCustomer) {
		this.firstnoGroupCustomer = firstnoGroupCustomer;
	}

	public int getCenterRequest() {
		return centerRequest;
	}

	public void setCenterRequest(int centerRequest) {
		this.centerRequest = centerRequest;
	}

	public int getNoCustomerSurvey() {
		return noCustomerSurvey;
	}

	public void setNoCustomerSurvey(int noCustomerSurvey) {
		this.noCustomerSurvey = noCustomerSurvey;
	}

	public int getNoGroupCustomer() {
		return noGroupCustomer;
	}

	public void setNoGroupCustomer(int noGroupCustomer) {
		this.noGroupCustomer = noGroupCustomer;
	}

	public int getMyCustomer() {
		return myCustomer;
	}

	public void setMyCustomer(int myCustomer) {
		this.myCustomer = myCustomer;
	}

	public int getDoctorReceiveSurvey() {
		return doctorReceiveSurvey;
	}

	public void setDoctorReceiveSurvey(int doctorReceiveSurvey) {
		this.doctorReceiveSurvey = doctorReceiveSurvey;
	}

	public int getDoctorSurvey() {
		return doctorSurvey;
	}

	public void setDoctorSurvey(int doctorSurvey) {
		this.doctorSurvey = doctorSurvey;
	}

	public int getGroupTemplate() {
		return groupTemplate;
	}

	public void setGroupTemplate(int groupTemplate) {
		this.groupTemplate = groupTemplate;
	}

	public int getAllCredit() {
		return allCredit;
	}

	public void setAllCredit(int allCredit) {
		this.allCredit = allCredit;
	}

	public int getNewCredit() {
		return newCredit;
	}

	public void setNewCredit(int newCredit) {
		this.newCredit = newCredit;
	}

	 
	 

	
	

}
