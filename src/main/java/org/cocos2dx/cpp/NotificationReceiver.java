/*
 * Turns a fired broadcast into a status-bar notification, titled with the app's label, using the
 * app icon and the intent's "message" extra as text.
 */
package org.cocos2dx.cpp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

/**
 * Shows the message of the alarm that AppLovinX.addNotification sets.
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ApplicationInfo app = context.getApplicationInfo();
        Notification notification = new Notification.Builder(context)
            .setSmallIcon(app.icon)
            .setContentTitle(app.loadLabel(context.getPackageManager()))
            .setContentText(intent.getStringExtra("message"))
            .build();
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Always id 0, so a newly fired reminder replaces the one still showing instead of
        // stacking beside it.
        nm.notify(0, notification);
    }
}
