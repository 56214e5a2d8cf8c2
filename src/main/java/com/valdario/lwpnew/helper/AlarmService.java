/*
 * Schedules and handles a daily broadcast. An instance built with a context schedules it through
 * startAlarm. At each firing the system builds an instance with the empty constructor and calls
 * onReceive. That raises the stored "Unlocked" count by one, copies it into UIApplication and
 * posts a notification that opens StartActivity.
 */
package com.valdario.lwpnew.helper;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.valdario.lwpnew.R;
import com.valdario.lwpnew.StartActivity;

/**
 * A daily alarm that unlocks a background each time, until all are.
 */
public class AlarmService extends BroadcastReceiver {

    private Context context;

    public AlarmService() {
        // For the system, at each firing.
    }

    public AlarmService(Context context) {
        this.context = context;
    }

    /**
     * The first firing comes one day from now, then one each day; RTC does not wake a sleeping
     * device. The same component and request code give an equal PendingIntent, so a later call
     * replaces the earlier alarm.
     */
    public void startAlarm() {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC, System.currentTimeMillis()
                + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmService.class), 0));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences(UIApplication.SHARED_PREFS_NAME, 0);
        int unlocked = prefs.getInt("Unlocked", 0) + 1;
        prefs.edit().putInt("Unlocked", unlocked).apply();
        UIApplication.NUM_OF_UNLOCKED_BGDS = unlocked;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(unlocked, new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_settings).setContentTitle(context.getString(R.string.bg_unlocked)).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, StartActivity.class), 0)).build());
        // Example: a stored 19 becomes 20, which reaches TOTAL_NUM_OF_BGDS, so the alarm is
        // cancelled.
        if (unlocked >= UIApplication.TOTAL_NUM_OF_BGDS) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context, 0, intent, 0));
        }
    }
}
