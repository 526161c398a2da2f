/*
 * Runs as a foreground service whose notification says a call is running. onCreate fetches the
 * NotificationManager, and showNotification builds the notification, registers its channel on
 * Android O and later, and calls startForeground. Binding returns a LocalBinder through which a
 * caller in the same process reaches this instance. onStartCommand only returns START_NOT_STICKY,
 * so the system does not recreate the service after killing it, and onDestroy cancels the
 * notification by the same id.
 */
package com.selrivex.mobillo.apputils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.selrivex.mobillo.R;

public class WakeNotificationService extends Service {
    /**
     * startForeground and cancel both use this id, so they must keep reading this one field.
     */
    private int NOTIFICATION = 1841688916;
    private IBinder mBinder = new LocalBinder();

    private NotificationManager mNotificationManager;

    public WakeNotificationService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class LocalBinder extends Binder {

        public WakeNotificationService getService() {
            return WakeNotificationService.this;
        }
    }
    @Override
    public void onCreate() {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        showNotification();
    }

    private void showNotification() {
        Notification notification = null;

        // Channel id "72" must equal the id of the channel created below; on Android O and later a
        // notification posted to a channel that does not exist is not shown.
        notification = new NotificationCompat.Builder(this, "72")
                .setSmallIcon(R.drawable.only_nimbu)
                .setContentTitle("Mobillo call is running.")
                .setContentText("Mobillo call is running.")
                .setTicker("Mobillo calling...")
                .build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "72", "Mobillo",
                    NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }

        // Comes after the channel is created, because startForeground posts the notification at
        // once.
        startForeground(NOTIFICATION, notification);
    }

    @Override
    public void onDestroy() {
        mNotificationManager.cancel(NOTIFICATION);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return  Service.START_NOT_STICKY;
    }
}
