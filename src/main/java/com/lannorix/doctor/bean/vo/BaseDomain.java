/*
 * Gives each subclass a toString that writes its fields as JSON through Gson.
 */
package com.lannorix.doctor.bean.vo;

import com.google.gson.Gson;

import java.io.Serializable;

public class BaseDomain implements Serializable{
	@Override
	public String toString() {

		return new Gson().toJson(this);
	}

}
