/*
 * Singleton, created on first use, that forwards activity resume and pause events to Umeng's
 * MobclickAgent for usage statistics; it keeps no state of its own.
 */
package com.lannorix.doctor.service;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** 友盟统计接口 */
public class UmengService {
  public static UmengService INSTANCE = null;
  
  /** 将当前类设置为单例模式 */
  public synchronized static UmengService getInstance() {
    if(INSTANCE == null) {
      INSTANCE = new UmengService();
    }
    return INSTANCE;
  }
  
  public void onResume(Context mContext) {
    MobclickAgent.onResume(mContext);
  }
  
  public void onPause(Context mContext) {
    MobclickAgent.onPause(mContext);
  }
}
