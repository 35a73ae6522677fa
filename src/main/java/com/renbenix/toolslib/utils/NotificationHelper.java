/*
 * Shows one download-progress notification and, when the download finishes, opens the package
 * installer for the file. The constructor makes a single builder; updateProgress and
 * onDownloadComplete change that builder and re-post it under the fixed id 102. Each call
 * therefore replaces the previous notification rather than adding a new one.
 */
package com.renbenix.toolslib.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import java.io.File;

/**
 * 通知栏
 */
public class NotificationHelper {

    private Context context;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private int notificationId = 102;
    private String title;
    private String contentText;
    private int icon;


    public NotificationHelper(Context context, String title, int icon) {

        this.context = context;
        this.title = title;
        this.icon = icon;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        initBuilder();
    }


    /**
     * 更新 下载进度
     *
     * @param progress
     */
    public void updateProgress(int progress) {

        contentText = "正在下载...";

        // The maximum is 100, so progress is read as a percentage; 45 draws the bar 45% full.
        builder.setProgress(100, progress, false);


        // 发送通知
        notificationManager.notify(notificationId, builder.build());

    }


    /**
     * 下载完成
     *
     * @param path
     */
    public void onDownloadComplete(String path) {

        contentText = "下载完成，点击安装";

        builder.setContentText(contentText)
                // 移除进度条
                .setProgress(0, 0, false);
        // 发送通知
        notificationManager.notify(notificationId, builder.build());

        // The installer is launched right away, not only when the notification is tapped.
        installApk(path);
    }

    private void initBuilder() {

        builder = new NotificationCompat.Builder(context);

        // Every later update reuses these settings; auto-cancel removes the notification once the
        // user taps it.
        builder.setWhen(System.currentTimeMillis())
                .setContentIntent(createPendingIntent(0))
                .setContentTitle(title)
                .setTicker("版本更新")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setSmallIcon(icon);

    }


    public PendingIntent createPendingIntent(int flag) {

        PendingIntent result = PendingIntent.getActivity(context, 1, new Intent(), flag);
        return result;
    }



    public void installApk(String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The context may not be an Activity, and starting an activity from such a context
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
