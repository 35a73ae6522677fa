/*
 * Query parameters for a city lookup: an auth token, the parent level id and a city name, all
 * stored unchecked.
 */
package com.lannorix.doctor.entity;

public class CityEntity {

	private String token;
	private long upId;// 一级为0，二级为1,三级为2（北京市）,三级为4（新源县），三级5(定西市)，四级为6（通渭县）

	private String cityName; 
	
	
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getUpId() {
		return upId;
	}

	public void setUpId(long upId) {
		this.upId = upId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

}
