/*
 * Holds the token, upId and cityName values sent for a city lookup as plain properties with no
 * checks. upId is a long and reads 0 until it is set.
 */
package com.lannorix.doctor.bean.to;

public class CityEntity {
    private String token;

    private long upId;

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
