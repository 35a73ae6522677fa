package com.lannorix.doctor.bean.vo;

/**
 * 分享内容
 */
public class ShareDomain extends BaseDomain {
}
