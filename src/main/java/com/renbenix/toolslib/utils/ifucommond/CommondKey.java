/*
 * Holds shared key constants; ScheduleStyle names three display styles.
 */
package com.renbenix.toolslib.utils.ifucommond;

/**
 * 常用的 key
 * 
 *
 */
public class CommondKey {
	
	/**
	 * 样式：UserInfo、MyDoctor、QRCode
	 */
	public static enum ScheduleStyle {
		UserInfo, MyDoctor,QRCode
	}
	
}
