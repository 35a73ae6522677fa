/*
 * Query parameters for listing departments: an auth token, a hospital id and the parent-department
 * id that picks the level. Ids default to 0 and the token to null when unset.
 */
package com.lannorix.doctor.entity;

public class DepartmentEntity {
	
	private String token;
	private long hospitalId;
	
	private long upDepId;// 一级为0，二级为1

		public String getToken() {
			return token;
		}

		
		public void setToken(String token) {
			this.token = token;
		}


		public long getHospitalId() {
			return hospitalId;
		}


		public void setHospitalId(long hospitalId) {
			this.hospitalId = hospitalId;
		}


		public long getUpDepId() {
			return upDepId;
		}


		public void setUpDepId(long upDepId) {
			this.upDepId = upDepId;
		}

	
	
}
