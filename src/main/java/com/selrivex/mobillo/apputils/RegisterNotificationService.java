/*
 * Bound service that moves itself to the foreground with a fixed notification as soon as it is
 * created. onCreate fetches the NotificationManager and calls showNotification, which posts the
 * notification through startForeground. onDestroy cancels that same notification id.
 */
package com.selrivex.mobillo.apputils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.selrivex.mobillo.R;

public class RegisterNotificationService extends Service {

    private int NOTIFICATION = 1234568991;
    private NotificationManager mNotificationManager;

    /**
     * Clients in the same process call getService on this binder to get the service object
     * directly.
     */
    private IBinder mBinder = new LocalBinder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        showNotification();
    }

    private void showNotification() {

        Notification notification = new NotificationCompat.Builder(this,"72")
                .setSmallIcon(R.drawable.app_name)
                .setContentTitle("Mobillo Application")
                .setContentText("Mobillo is Running.")
                .setTicker("Mobillo is Running..").build();

        // On O and later a notification needs an existing channel with its id, so the channel is
        // created before startForeground posts it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel  channel = new NotificationChannel("72","limet",
                    NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }
        startForeground(NOTIFICATION,notification);
    }

    @Override
    public void onDestroy() {
        mNotificationManager.cancel(NOTIFICATION);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY: if the system kills the service, it is not recreated until it is
        // started again.
        return START_NOT_STICKY;
    }

    public class LocalBinder extends Binder {
        public RegisterNotificationService getService(){
            return RegisterNotificationService.this;
        }
    }
}
