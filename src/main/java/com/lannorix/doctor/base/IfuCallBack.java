package com.lannorix.doctor.base;

/**
 * 回调接口
 */
public interface IfuCallBack<T> {
	/**
	 * 回调接口
	 */
	public void back(final T t);
}
