package com.lannorix.doctor.bean.vo;

/**
 * 城市（服务器返回的城市列表项）
 */
public class City extends BaseDomain {
}
