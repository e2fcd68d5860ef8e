/*
 * Runs an optional update's download outside any screen, using an ApkDownloader that reports to a
 * NotificationProgress. start delivers the Version as a serializable extra. onStartCommand begins
 * a download only when none is running, so repeated starts during a download are ignored. The
 * static instance lets isRunning report whether the service is alive, which UpdateManager counts
 * as an update in progress.
 */
package com.valriro.business.update;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class UpdateDownloadService extends Service {

    private static final String EXTRA_VERSION = "version";

    private static volatile UpdateDownloadService instance = null;

    private Version version;
    private ApkDownloader downloader;

    public static boolean isRunning() {
        return null != instance;
    }

    public static void start(Context context, Version version) {
        Intent intent = new Intent();
        intent.setClass(context, UpdateDownloadService.class);
        intent.putExtra(EXTRA_VERSION, version);
        context.startService(intent);
    }

    private void startDownload() {
        NotificationProgress notificationProgress = new NotificationProgress(this, version);
        downloader = new ApkDownloader(this, version);
        downloader.setListener(notificationProgress);
        downloader.start();

        Notification notification = notificationProgress.getNotification();
        if (null != notification)
            startForeground(NotificationProgress.NOTIFICATION_ID, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        instance = null;
        if (downloader != null) {
            downloader.interrupt();
            downloader = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes when the system restarts the service after killing it; no new
        // download starts then.
        if ((null == downloader || !downloader.isDownloading()) && null != intent) {
            version = (Version) intent.getSerializableExtra(EXTRA_VERSION);
            startDownload();
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
