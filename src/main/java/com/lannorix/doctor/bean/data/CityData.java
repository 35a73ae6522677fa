/*
 * Static city list cache shared across the process.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.City;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;

/**
 * 城市的数据保存在静态中
 */
public class CityData {
    private static ArrayList<City> cityList = new ArrayList<City>();

    public static ArrayList<City> getCityList() {
        return cityList;
    }

    /**
     * A list rejected by ValueUtil.isListEmpty leaves the existing cache in place.
     */
    public static void setCityList(ArrayList<City> cityList) {
        if (ValueUtil.isListEmpty(cityList)) {
            return;
        }
        CityData.cityList = cityList;
    }
}
