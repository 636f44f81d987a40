/*
 * Schedules one exact wake-up alarm that broadcasts to ReminderBroadCastManager, and cancels it
 * again. setReminder enables that receiver component, works out a target time from the given
 * month, day offset, hour and minute, and hands AlarmManager a broadcast PendingIntent carrying
 * the placed and target times. cancelReminder disables the given component and cancels an alarm
 * built from an intent for it. Both methods use the same request code. Android matches
 * PendingIntents by request code and intent component, ignoring extras, so cancelReminder finds
 * the scheduled alarm only when cls is ReminderBroadCastManager.
 */
package com.garrotra.epos_2021.online.services_receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.garrotra.epos_2021.comman.CommonFunctions;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class NotificationScheduler {

    /**
     * Shared by both methods so the PendingIntent built in cancelReminder matches the one
     * scheduled in setReminder.
     */
    public static final int DAILY_REMINDER_REQUEST_CODE = 100;
    public static final String TAG = "NotificationScheduler";

    /**
     * Schedule an exact reminder alarm broadcast for the given month, day offset, hour and minute.
     */
    public static void setReminder(Context context, int month, int day, int hour, int minute) {
        Calendar calendarTarget;
        Calendar calendarNow;
        Calendar calendar;

        calendarNow = new GregorianCalendar();
        calendarTarget = new GregorianCalendar();
        // calendar is the same object as calendarNow, so setting its time below also sets "now".
        calendar = calendarNow;

        calendar.setTimeInMillis(System.currentTimeMillis());

        ComponentName receiver = new ComponentName(context, ReminderBroadCastManager.class);
        PackageManager pm = context.getPackageManager();

        // The reminder receiver is enabled here, before its alarm is scheduled.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        // Only the year is copied from now; the day of month stays today's (limited to the given
        // month's last day), so the target is that day in the given month, moved forward by day days.
        calendarTarget.set(Calendar.YEAR, calendarNow.get(Calendar.YEAR));
        // The day is reset to 1 before the month changes, so the new month cannot overflow from a
        // day it lacks. For example, if today is 31 January and month is February, the date does
        // not roll into March.
        calendarTarget.set(Calendar.DAY_OF_MONTH, 1);
        calendarTarget.set(Calendar.MONTH, month);
        // In a non-leap year with today on 31 January and month 1 (February), the day is capped at
        // 28; a day offset of 2 then gives 2 March.
        calendarTarget.set(Calendar.DAY_OF_MONTH, Math.min(calendarNow.get(Calendar.DAY_OF_MONTH),
                calendarTarget.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Adding days can carry into a later month or year, and a negative offset moves back. No
        // step moves a target that lies in the past forward, and AlarmManager fires a past trigger
        // time at once.
        calendarTarget.add(Calendar.DATE, day);
        calendarTarget.set(Calendar.HOUR_OF_DAY, hour);
        calendarTarget.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are copied from now, so the target is not on a whole minute.
        calendarTarget.set(Calendar.SECOND, calendarNow.get(Calendar.SECOND));
        calendarTarget.set(Calendar.MILLISECOND, calendarNow.get(Calendar.MILLISECOND));

        Intent alarmIntent = new Intent(context, ReminderBroadCastManager.class);
        // Both extras use a 12-hour clock with an AM/PM marker.
        alarmIntent.putExtra("placedTime", CommonFunctions.getCurrentTimeFormatted("dd-MM-yyyy hh:mm:ss a"));
        alarmIntent.putExtra("targetTime", CommonFunctions.formatMiliToDesireFormat(calendarTarget.getTimeInMillis(), "dd-MM-yyyy hh:mm:ss a"));

        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so a
        // second call reschedules the same alarm rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, DAILY_REMINDER_REQUEST_CODE, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From API 23 the alarm may also fire while the device is idle in Doze. RTC_WAKEUP uses
        // wall-clock time and wakes the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendarTarget.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendarTarget.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * Cancel daily reminder alarm broadcast.
     */
    public static void cancelReminder(Context context, Class<?> cls) {
        // Disable the given receiver component before cancelling its alarm
        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();

        // While disabled, the component receives no broadcasts until setReminder enables it again.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent alarmIntent = new Intent(context, cls);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, DAILY_REMINDER_REQUEST_CODE,
                alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The alarm is removed first, then the PendingIntent itself is cancelled so it can no
        // longer be sent.
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();

    }
}
