/*
 * On each broadcast, checks whether the current time of day falls within a fixed window from time
 * to time_new. Inside the window it cancels an alarm; outside it, it posts a notification. Both
 * bounds and the current time are encoded as hour * 100 + minute, so times in one day compare as
 * plain ints. A window that wraps past midnight is handled, and equal bounds count as an empty
 * window.
 */
package com.evtaren.thirtydaycardiochallengefree.utility;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.evtaren.thirtydaycardiochallengefree.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AlarmReceiver extends BroadcastReceiver
{
    AlarmManager mAlarmManager;
    String time = "13:40";
    String time_new ="13:45";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent();
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Tapping the notification fires this PendingIntent; FLAG_UPDATE_CURRENT reuses any
        // existing one with request code 0 and an equal intent, replacing its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,0,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);


        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df1 = new SimpleDateFormat("HH:mm", Locale.US);
        Log.e("time", time);

        Log.e("df1.format(cal.getTime())", df1.format(cal.getTime()));

        // With the defaults, "13:40" gives 1340 and "13:45" gives 1345.
        int from = toHhmm(time);


        Log.e("FROm", String.valueOf(from));
        int to = toHhmm(time_new);

        Log.e("TOOOOO", String.valueOf(to));


        Date currentTime = new Date();

        Calendar mcurrentTime = Calendar.getInstance();
        mcurrentTime.setTime(currentTime);

        // current time encoded the same way as toHhmm: hour * 100 + minute
        int now = mcurrentTime.get(Calendar.HOUR_OF_DAY) * 100 + mcurrentTime.get(Calendar.MINUTE);

        Log.e("tttttttttt", String.valueOf(now));

        boolean isBetween;

        // Both ends are inclusive: from 1340, to 1345 and now 1342 give true; with from 2200 and
        // to 600, both 2330 and 500 give true and 1200 gives false.
        if (to > from) {
            isBetween = now >= from && now <= to;
        } else if (to < from) {
            // range wraps past midnight
            isBetween = now >= from || now <= to;
        } else {
            isBetween = false;
        }


        Log.e("isBetween", String.valueOf(isBetween));

        try
        {
            // The parse results are discarded; if any string fails to parse as HH:mm, the
            // ParseException skips both the cancel and the notification.
            df1.parse(time);
            df1.parse(time_new);
            df1.parse(df1.format(cal.getTime()));

            if (isBetween)
            {
                Log.e("Morgan time", "Yes time between");
                // Request code 0 with an empty Intent; cancel removes any alarm whose
                // PendingIntent matches this one.
                PendingIntent pe = PendingIntent.getBroadcast(context, 0, new Intent(), 0);
                mAlarmManager.cancel(pe);


            } else {

                // Channels exist only from Android O on, so there the channel is registered before
                // notify; older versions use the builder without a channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String CHANNEL_ID = "channel_01";
                    CharSequence name = "Daily Reminder";
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                    mChannel.enableLights(true);
                    mChannel.enableVibration(true);


                    Notification mNotification = new NotificationCompat.Builder(context, CHANNEL_ID)
                            .setSmallIcon(R.drawable.avtar_male)
                            .setContentTitle("Morgan")
                            .setContentText("morgan morgans")
                            .setWhen(when)
                            .setContentIntent(pendingIntent)
                            .build();

                    notificationManager.createNotificationChannel(mChannel);
                    // The fixed id 111 makes each new notification replace the previous one.
                    notificationManager.notify(111, mNotification);
                } else {

                    Notification mNotification = new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.avtar_male)
                            .setContentTitle("Morgan")
                            .setContentText("morgan morgans")
                            .setWhen(when)
                            .setContentIntent(pendingIntent)
                            .build();

                    notificationManager.notify(111, mNotification);
                }
            }
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Compares against whole-hour bounds set on today's date. If end comes before start, the
     * window crosses midnight and one end moves by a day: with start 22 and end 6, 23:00 moves end
     * to tomorrow and 05:00 moves start to yesterday, and both return true. The strict
     * after/before tests exclude the bounds.
     */
    boolean isTimeBetweenTwoHours(int startHour, int endHour, Calendar calendar)
    {

        Calendar startCal = Calendar.getInstance();
        startCal.set(Calendar.HOUR_OF_DAY, startHour);
        startCal.set(Calendar.MINUTE, 0);

        Calendar endCal = Calendar.getInstance();
        endCal.set(Calendar.HOUR_OF_DAY, endHour);
        endCal.set(Calendar.MINUTE, 0);

        if (endCal.before(startCal))
        {

            if (calendar.after(endCal))
            {
                endCal.add(Calendar.DATE, 1);
            }
            else
            {
                startCal.add(Calendar.DATE, -1);
            }
        }

        if(calendar.after(startCal) && calendar.before(endCal))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * "9:05" gives 905, and since minutes stay below 100 the codes sort like the times; input
     * without a colon or with non-numeric parts throws an exception that the ParseException
     * handler in onReceive doesn't catch.
     */
    private static int toHhmm(String s)
    {
        String[] hourMin = s.split(":");
        int hour = Integer.parseInt(hourMin[0]);
        int mins = Integer.parseInt(hourMin[1]);
        return hour * 100 + mins;
    }
}
