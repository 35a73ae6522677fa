/*
 * Holds one set of integer counters for a doctor id and hospital id: expected versus actual visits
 * overall and for today, gender and age tallies, and new-versus-total pairs for customers, credit
 * and maintenance letters. Each field has a plain getter and setter that store and return the
 * value unchanged, with no computation or checks. Every counter starts at 0 until set. Nothing
 * here ties fields together, so allCounts is never checked against the gender or age tallies.
 */
package com.lannorix.doctor.bean.vo;

public class MyReflection extends BaseDomain {
	/**
	 * Only Java serialization reads this value: a stream written under a different value fails to
	 * deserialize, so changing it breaks reading objects already serialized.
	 */
	private static final long serialVersionUID = 1L;

	private int doctorId;				//doctorid
	private int hospitalId;				//医院ID
	/**
	 * Pairs with realSurvey. Any rate built from the two must guard against the default 0; for
	 * example, realSurvey 3 over shouldSurvey 0 cannot be divided.
	 */
	private int shouldSurvey;			//应该来院
	private int realSurvey;				//实际来院人数
	private int todayShouldSurvey;		//今天应该来院
	private int todayRealSurvey;		//今天实际来院人数
	private int femaleCounts;			//女性人数
	private int maleCounts;				//男性人数
	private int unknownCounts;      	//未知
	/**
	 * The four age counters are stored as given and this class sets no band limits, so whether
	 * they overlap or add up to allCounts depends on whoever fills them.
	 */
	private int ageCounts14;			//14岁以下
	private int ageCounts50;			//50岁以下 
	private int ageCounts70;			//70岁以下
	private int ageCounts71;			//70岁以上
	private int keepCounts;				//定点人数
	/**
	 * Each new-versus-total pair (customers, credit, letters) is two independent fields, and
	 * nothing keeps the new value at or below its total.
	 */
	private int newCustomer;			//新增客户
	private int allCustomer;			//所有客户
	private int newCredit;				//新增分值
	private int allCredit;				//所有分值
	private int newTemplate;			//新增维护信件
	private int allTemplate;			//所有维护信件
	private int allCounts;				//所有人数
	
	public int getMaleCounts() {
		return maleCounts;
	}
	public void setMaleCounts(int maleCounts) {
		this.maleCounts = maleCounts;
	}
	public int getUnknownCounts() {
		return unknownCounts;
	}
	public void setUnknownCounts(int unknownCounts) {
		this.unknownCounts = unknownCounts;
	}
	public int getHospitalId() {
		return hospitalId;
	}
	public void setHospitalId(int hospitalId) {
		this.hospitalId = hospitalId;
	}
	public int getAgeCounts50() {
		return ageCounts50;
	}
	public void setAgeCounts50(int ageCounts50) {
		this.ageCounts50 = ageCounts50;
	}
	public int getFemaleCounts() {
		return femaleCounts;
	}
	public void setFemaleCounts(int femaleCounts) {
		this.femaleCounts = femaleCounts;
	}
	public int getNewCredit() {
		return newCredit;
	}
	public void setNewCredit(int newCredit) {
		this.newCredit = newCredit;
	}
	public int getAgeCounts71() {
		return ageCounts71;
	}
	public void setAgeCounts71(int ageCounts71) {
		this.ageCounts71 = ageCounts71;
	}
	public int getAllCustomer() {
		return allCustomer;
	}
	public void setAllCustomer(int allCustomer) {
		this.allCustomer = allCustomer;
	}
	public int getAgeCounts70() {
		return ageCounts70;
	}
	public void setAgeCounts70(int ageCounts70) {
		this.ageCounts70 = ageCounts70;
	}
	public int getTodayShouldSurvey() {
		return todayShouldSurvey;
	}
	public void setTodayShouldSurvey(int todayShouldSurvey) {
		this.todayShouldSurvey = todayShouldSurvey;
	}
	public int getAgeCounts14() {
		return ageCounts14;
	}
	public void setAgeCounts14(int ageCounts14) {
		this.ageCounts14 = ageCounts14;
	}
	public int getKeepCounts() {
		return keepCounts;
	}
	public void setKeepCounts(int keepCounts) {
		this.keepCounts = keepCounts;
	}
	public int getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}
	public int getShouldSurvey() {
		return shouldSurvey;
	}
	public void setShouldSurvey(int shouldSurvey) {
		this.shouldSurvey = shouldSurvey;
	}
	public int getAllCounts() {
		return allCounts;
	}
	public void setAllCounts(int allCounts) {
		this.allCounts = allCounts;
	}
	public int getAllCredit() {
		return allCredit;
	}
	public void setAllCredit(int allCredit) {
		this.allCredit = allCredit;
	}
	public int getNewCustomer() {
		return newCustomer;
	}
	public void setNewCustomer(int newCustomer) {
		this.newCustomer = newCustomer;
	}
	public int getNewTemplate() {
		return newTemplate;
	}
	public void setNewTemplate(int newTemplate) {
		this.newTemplate = newTemplate;
	}
	public int getRealSurvey() {
		return realSurvey;
	}
	public void setRealSurvey(int realSurvey) {
		this.realSurvey = realSurvey;
	}
	public int getTodayRealSurvey() {
		return todayRealSurvey;
	}
	public void setTodayRealSurvey(int todayRealSurvey) {
		this.todayRealSurvey = todayRealSurvey;
	}
	public int getAllTemplate() {
		return allTemplate;
	}
	/**
	 * Like every setter here, it accepts any int, including negatives, with no range check.
	 */
	public void setAllTemplate(int allTemplate) {
		this.allTemplate = allTemplate;
	}
}
