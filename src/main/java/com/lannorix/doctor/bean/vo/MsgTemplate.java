/*
 * Holds only a private msgType field with no accessors, so no other class can read or set it.
 */
package com.lannorix.doctor.bean.vo;

public class MsgTemplate extends BaseDomain{

	private String msgType;

}
