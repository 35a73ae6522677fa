/*
 * Holds summary figures for one project: an int status, hospital, doctor and customer counts, a
 * start time string, and three lists of nested entries. TPerMonthCustomerListEntity groups month
 * and customer-count pairs under an item description. CenterCustomerIncListEntity carries a rank,
 * hospital name and count, and FinishCustomerPercentListEntity pairs a date string with a percent
 * string. Unlike the other value classes here it does not extend BaseDomain, and all its members
 * are plain accessors.
 */
package com.lannorix.doctor.bean.vo;

import java.util.List;

public class TestProject {
	private long projectId;
	private int status;
	private int hospitalNum;
	private int doctorNum;
	private int customerNum;
	/**
	 * Kept as raw text; no parsing or format check happens here.
	 */
	private String startTime;
	/**
	 * The field starts with a lowercase t, but its accessors are named with TPerMonthCustomerList,
	 * so bean introspection reports the property as TPerMonthCustomerList while field-based
	 * mapping sees tPerMonthCustomerList.
	 */
	private List<TPerMonthCustomerListEntity> tPerMonthCustomerList;
	private List<CenterCustomerIncListEntity> centerCustomerIncList;
	private List<FinishCustomerPercentListEntity> finishCustomerPercentList;

	public void setProjectId(long projectId) {
		this.projectId = projectId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setHospitalNum(int hospitalNum) {
		this.hospitalNum = hospitalNum;
	}

	public void setDoctorNum(int doctorNum) {
		this.doctorNum = doctorNum;
	}

	public void setCustomerNum(int customerNum) {
		this.customerNum = customerNum;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTPerMonthCustomerList(List<TPerMonthCustomerListEntity> tPerMonthCustomerList) {
		this.tPerMonthCustomerList = tPerMonthCustomerList;
	}

	public void setCenterCustomerIncList(List<CenterCustomerIncListEntity> centerCustomerIncList) {
		this.centerCustomerIncList = centerCustomerIncList;
	}

	public void setFinishCustomerPercentList(List<FinishCustomerPercentListEntity> finishCustomerPercentList) {
		this.finishCustomerPercentList = finishCustomerPercentList;
	}

	public long getProjectId() {
		return projectId;
	}

	public int getStatus() {
		return status;
	}

	public int getHospitalNum() {
		return hospitalNum;
	}

	public int getDoctorNum() {
		return doctorNum;
	}

	public int getCustomerNum() {
		return customerNum;
	}

	public String getStartTime() {
		return startTime;
	}

	public List<TPerMonthCustomerListEntity> getTPerMonthCustomerList() {
		return tPerMonthCustomerList;
	}

	public List<CenterCustomerIncListEntity> getCenterCustomerIncList() {
		return centerCustomerIncList;
	}

	public List<FinishCustomerPercentListEntity> getFinishCustomerPercentList() {
		return finishCustomerPercentList;
	}

	public static class TPerMonthCustomerListEntity {
		/**
		 * Same case split: getMId and setMId give bean property MId, while the field is mId.
		 */
		private int mId;
		private String itemDesc;
		private List<TPerMonthCounterListEntity> tPerMonthCounterList;

		public void setMId(int mId) {
			this.mId = mId;
		}

		public void setItemDesc(String itemDesc) {
			this.itemDesc = itemDesc;
		}

		public void setTPerMonthCounterList(List<TPerMonthCounterListEntity> tPerMonthCounterList) {
			this.tPerMonthCounterList = tPerMonthCounterList;
		}

		public int getMId() {
			return mId;
		}

		public String getItemDesc() {
			return itemDesc;
		}

		public List<TPerMonthCounterListEntity> getTPerMonthCounterList() {
			return tPerMonthCounterList;
		}

		public static class TPerMonthCounterListEntity {
			/**
			 * A bare int with no range check here; it is paired with customerNum as one entry.
			 */
			private int month;
			private int customerNum;

			public void setMonth(int month) {
				this.month = month;
			}

			public void setCustomerNum(int customerNum) {
				this.customerNum = customerNum;
			}

			public int getMonth() {
				return month;
			}

			public int getCustomerNum() {
				return customerNum;
			}
		}
	}

	public static class CenterCustomerIncListEntity {
		/**
		 * Stored as given; nothing here sorts the list by it or checks for gaps or duplicates.
		 */
		private int rank;
		private String hosptialName;
		private int centerCustomerNum;

		public void setRank(int rank) {
			this.rank = rank;
		}

		public void setHosptialName(String hosptialName) {
			this.hosptialName = hosptialName;
		}

		public void setCenterCustomerNum(int centerCustomerNum) {
			this.centerCustomerNum = centerCustomerNum;
		}

		public int getRank() {
			return rank;
		}

		public String getHosptialName() {
			return hosptialName;
		}

		public int getCenterCustomerNum() {
			return centerCustomerNum;
		}
	}

	public static class FinishCustomerPercentListEntity {
		private String finishDate;
		/**
		 * Stored as a string, so sorting or summing these values needs parsing first.
		 */
		private String finishPercent;

		public void setFinishDate(String finishDate) {
			this.finishDate = finishDate;
		}

		public void setFinishPercent(String finishPercent) {
			this.finishPercent = finishPercent;
		}

		public String getFinishDate() {
			return finishDate;
		}

		public String getFinishPercent() {
			return finishPercent;
		}
	}
}
