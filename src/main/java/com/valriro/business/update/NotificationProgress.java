/*
 * Mirrors a background download in a system notification, as the DownloadListener that
 * UpdateDownloadService attaches to its ApkDownloader. onStart builds the notification once,
 * creating its channel on Android 8 and later, and posts it under NOTIFICATION_ID. The progress
 * and outcome callbacks rebuild from the same builder and repost under that ID, which replaces the
 * notification in place. Every later callback does nothing until onStart has run. On completion,
 * tapping the notification opens the installer, and the installer is also launched at once.
 */
package com.valriro.business.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.valriro.business.R;

import java.io.File;

public class NotificationProgress implements DownloadListener {

    /**
     * The same value serves as channel ID and notification ID; each repost under NOTIFICATION_ID
     * replaces the one shown.
     */
    private static final String CHANNEL_ID = "1000";

    public static final int NOTIFICATION_ID = 1000;
    private static final String CHANNEL_NAME = "examplecorp";

    private Context context;
    private Version version;
    private NotificationManagerCompat notificationManager;
    /**
     * The first notification built, kept for the service's startForeground call; it is set only in
     * onStart and is not updated by later callbacks.
     */
    private Notification notification;
    private NotificationCompat.Builder notificationBuilder;

    NotificationProgress(Context context, Version version) {
        this.context = context;
        this.version = version;
        this.notificationManager = NotificationManagerCompat.from(context);
    }

    @Override
    public void onStart() {
        // Keeps a second onStart from recreating the builder and resetting the progress.
        if (null == notificationBuilder) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
            notificationBuilder.setSmallIcon(context.getApplicationInfo().icon);
            notificationBuilder.setContentTitle(context.getString(R.string.app_name));
            notificationBuilder.setContentText(context.getString(R.string.downloading));
            notificationBuilder.setWhen(System.currentTimeMillis());
            Intent notificationIntent = new Intent();
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder.setContentIntent(pendingIntent);
            // Ongoing keeps the notification from being swiped away during the download;
            // onComplete and onError clear it.
            notificationBuilder.setOngoing(true);
            notificationBuilder.setProgress(100, 0, false);

            notification = notificationBuilder.build();
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    @Override
    public void onProgress(int progress) {
        if (null != notificationBuilder) {
            notificationBuilder.setProgress(100, progress, false);
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    @Override
    public void onComplete() {
        if (null != notificationBuilder) {
            File file = UpdateBuilder.getApkFile(context, version);
            Intent install = UpdateBuilder.buildInstallIntent(context, file);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, install, PendingIntent.FLAG_IMMUTABLE);

            notificationBuilder.setContentText(context.getString(R.string.complete_download));
            notificationBuilder.setProgress(0, 0, true);
            notificationBuilder.setOngoing(false);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

            // Launches the installer right away as well; the intent carries
            // FLAG_ACTIVITY_NEW_TASK, which starting an activity from a service context requires.
            context.startActivity(install);
        }
    }

    @Override
    public void onError() {
        if (null != notificationBuilder) {
            notificationBuilder.setOngoing(false);
            // Only the text changes, so the bar keeps the last percentage reached.
            notificationBuilder.setContentText(context.getString(R.string.download_failed));
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    public Notification getNotification() {
        return this.notification;
    }
}
