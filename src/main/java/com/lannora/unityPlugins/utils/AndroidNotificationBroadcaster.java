/*
 * Posts one local notification per alarm intent. onReceive first checks the shared static
 * isEnabled flag, then reads title, text, icon names, color and ids from the extras, resolves the
 * icons by drawable name, and attaches a PendingIntent that createLaunchIntent builds. The N_ID
 * extra serves both as the notification id and as the PendingIntent request code, so alarms with
 * the same id replace each other.
 */
package com.lannora.unityPlugins.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import com.lannora.unityPlugins.entryPoint.ExtendedUnityPlayerNativeActivity;

/**
 * Receives the alarms that AndroidMessagesController schedules and, while enabled (the player
 * activity is not in front), posts the notification described by the intent's extras. Tapping it
 * opens launcherClass, else the player activity, carrying the notification id and type.
 */
public class AndroidNotificationBroadcaster extends BroadcastReceiver {
    /**
     * Public, mutable and read on every receive, so a change takes effect with the next alarm.
     */
    public static boolean isEnabled = true;
    protected static final String CHANNEL_ID = "local_notifications";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!isEnabled) {
            return;
        }

        // A missing id gives 0, so alarms without one share notification id 0 and request code 0
        // and overwrite each other.
        int id = intent.getIntExtra(AndroidMessagesController.N_ID, 0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels exist only from API 26; creating a channel whose id already exists does not add
        // a second channel, so calling it on each alarm keeps one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }

        int smallIcon = getDrawableId(context, intent.getStringExtra("notifContentIconName"));
        // A name that matches no drawable gives 0, which falls back to the app's own icon.
        builder.setSmallIcon(smallIcon != 0 ? smallIcon : context.getApplicationInfo().icon)
                .setContentTitle(intent.getStringExtra("notifContentTitle"))
                .setContentText(intent.getStringExtra("notifContentText"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, createLaunchIntent(context, intent),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // The large icon is optional: with no matching drawable, setLargeIcon is skipped.
        int largeIcon = getDrawableId(context, intent.getStringExtra("notifContentIconNameCollapsed"));
        if (largeIcon != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
        }

        // Three components are red, green and blue; a fourth is alpha.
        int[] color = intent.getIntArrayExtra("notifTextColor");
        if (color != null) {
            // For example [255, 0, 0] gives opaque red through rgb, while [255, 0, 0, 128] gives
            // the same red at alpha 128, because index 3 moves to argb's first argument.
            builder.setColor(color.length == 4 ? Color.argb(color[3], color[0], color[1], color[2]) : Color.rgb(color[0], color[1], color[2]));
        }

        // Posting with an id already shown replaces that notification.
        manager.notify(id, builder.build());
    }

    private static Intent createLaunchIntent(Context context, Intent alarmIntent) {
        String launcherClass = alarmIntent.getStringExtra("launcherClass");
        Intent launchIntent;
        if (launcherClass != null) {
            // The class name is resolved inside this app's package, so the extra must hold a fully
            // qualified class name.
            launchIntent = new Intent().setClassName(context, launcherClass);
        } else {
            launchIntent = new Intent(context, ExtendedUnityPlayerNativeActivity.class);
        }
        // SINGLE_TOP hands the intent to a player activity already on top rather than stacking a
        // new one; NEW_TASK is needed because the start comes from a receiver.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        launchIntent.putExtra(AndroidMessagesController.NOTIFICATION_ID, alarmIntent.getStringExtra(AndroidMessagesController.NOTIFICATION_ID));
        // The type arrives under EXTRA_NOTIFICATION_TYPE but leaves under "pushType", the extra
        // key the player activity is started with.
        launchIntent.putExtra("pushType", alarmIntent.getStringExtra(AndroidMessagesController.EXTRA_NOTIFICATION_TYPE));
        return launchIntent;
    }

    private static int getDrawableId(Context context, String name) {
        // getIdentifier returns 0 when no drawable has that name, and 0 is the "absent" value both
        // callers test.
        return name == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
