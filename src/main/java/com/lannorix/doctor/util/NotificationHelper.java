/*
 * Shows one download-progress notification for an app update and changes its text in place.
 * createNotification must run first, because it sets the manager, notification, title and content
 * intent that the other methods reuse. Every update posts under the same id, replacing the
 * previous text. completed points the notification at the downloaded file as an APK install intent
 * and also starts that install screen at once.
 */
package com.lannorix.doctor.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class NotificationHelper {

	private Context mContext ;
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private PendingIntent mContentIntent;
    /**
     * Fixed id shared by all notify calls, so each call replaces the same notification.
     */
    private int NOTIFICATION_ID= 1 ;
    private CharSequence mContentTitle;

    public NotificationHelper(Context context){
        mContext = context ;
    }

    public void createNotification(){
        //得到系统通知器实例
        mNotificationManager = (NotificationManager)mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
        //设置图标  通知标题    下载时间
        long when = System.currentTimeMillis();
        mNotification = new Notification(android.R.drawable.stat_sys_download,"开始下载", when);
        //设置显示的标题
        mContentTitle = "安康医生端-版本升级";
        //包含了要启动的Activity  信息的Intent
        Intent notificationIntent = new Intent();
        //包装一个Intent对象
        mContentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);
        //指定显示在下拉列表中的具体信息
        mNotification.setLatestEventInfo(mContext, mContentTitle, "0% 下载中", mContentIntent);
        //点击后自动清除
        mNotification.flags = mNotification.FLAG_AUTO_CANCEL;
         //使通知立刻生效
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }

    /**
     * The value is shown exactly as given, without a range check; e.g. 42 becomes "42% 下载中".
     */
    public void setprogressUpdate(int progress){
    	String intent = progress+"% 下载中";
    	mNotification.setLatestEventInfo(mContext, mContentTitle, intent, mContentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }
    
    public void setloadfail(){
    	// Keeps the empty content intent from createNotification, so tapping opens nothing in
    	// particular.
    	mNotification.setLatestEventInfo(mContext, mContentTitle, "下载失败", mContentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }
    public void completed(String filePath){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK MIME type makes ACTION_VIEW resolve to the package installer for this file.
        intent.setDataAndType(Uri.fromFile(new File(filePath)),
                "application/vnd.android.package-archive");
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
                0, intent, 0);
    	mNotification.setLatestEventInfo(mContext, mContentTitle, "下载完成,点击安装",
		         pendingIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
        // Besides updating the notification, the installer is launched straight away.
        mContext.startActivity(intent);
    }
}
