/*
 * Covers AndroidMessagesController local notifications end to end. Schedule calls set an
 * AlarmManager alarm whose intent targets AndroidNotificationBroadcaster and carries the int id
 * (N_ID) and string id (NOTIFICATION_ID), and each schedule leaves an entry in the
 * notifications_pref preferences. A fired alarm posts a notification only while the player is
 * paused. Its tap intent starts the launcher class named in the call, or the player when none is
 * given, and on arrival the notification type is sent to Unity. Once a string id has been opened,
 * scheduling it again with that id adds no alarm. Cancel calls remove alarms by int id or by
 * preference key, and clear shown notifications and preference entries.
 */
package com.lannora.unityPlugins.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.lannora.unityPlugins.entryPoint.ExtendedUnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Local notifications: scheduling, posting, opening and cancelling. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationsTest {
    private static final String PLAYER = ExtendedUnityPlayerNativeActivity.class.getName();
    private static final String OPENING = "AndroidNotificationsListener.RegisterOpeningFromNotification";

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ExtendedUnityPlayerNativeActivity> player;

    @Before
    public void setUp() {
        // The player stays resumed after setup; tests pause it when a notification must actually
        // be posted.
        player = Robolectric.buildActivity(ExtendedUnityPlayerNativeActivity.class).setup();
        UnityPlayer.messages.clear();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Reads the N_ID extra of each scheduled alarm's intent (-1 if absent) and sorts ascending, so
     * checks do not depend on alarm order.
     */
    private List<Integer> scheduledIds() {
        List<Integer> ids = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            ids.add(shadowOf(alarm.operation).getSavedIntent().getIntExtra(AndroidMessagesController.N_ID, -1));
        }
        ids.sort(null);
        return ids;
    }

    /**
     * Requires exactly one alarm, fires it and drains the main looper so the broadcaster's work is
     * done before the caller looks.
     */
    private ShadowAlarmManager.ScheduledAlarm fireOnlyAlarm() {
        assertEquals(1, alarms().getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        alarms().fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        return alarm;
    }

    private List<String> methods() {
        List<String> methods = new ArrayList<>();
        for (String[] message : UnityPlayer.messages) {
            methods.add(message[0] + "." + message[1] + "=" + message[2]);
        }
        return methods;
    }

    private static void schedule(int id) throws Exception {
        // Schedules "Text" in 600 seconds under int id id, with no string id, not marked as true,
        // and a null last argument.
        AndroidMessagesController.ScheduleNotification("Text", "Title", 600, "", "", "", false, "", id, null);
    }

    @Test
    public void notificationIsPostedBehindTheGameAndItsTapOpensTheLauncherClassWithItsIdAndType() throws Exception {
        long now = System.currentTimeMillis();
        // 3600 seconds ahead, int id 7, string id "welcome", color 255, 0, 0, launcher PLAYER and
        // type "gift".
        AndroidMessagesController.ScheduleNotification("Your gift", "Come back", 3600, "", "", "", true, "welcome", 7, new int[] { 255, 0, 0 }, PLAYER, "gift");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AndroidNotificationBroadcaster.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // 3600 seconds become a trigger time of now plus 3600000 ms, with 5 s of tolerance for
        // time spent scheduling.
        assertEquals(now + 3600_000, alarm.triggerAtTime, 5_000);

        // Paused first, since a notification is only posted while the game is not in front.
        player.pause();
        fireOnlyAlarm();

        assertEquals(1, shown().size());
        Notification notification = shown().get(0);
        assertEquals("Your gift", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PLAYER, tap.getComponent().getClassName());
        // The tap intent carries the string id "welcome", which is what later marks it as opened.
        assertEquals("welcome", tap.getStringExtra(AndroidMessagesController.NOTIFICATION_ID));

        // Delivering the tap to the player and resuming makes the type "gift" the only message
        // sent.
        player.newIntent(tap).resume();
        assertEquals(Arrays.asList(OPENING + "=gift"), methods());

        // Opened once, the single-use notification is not scheduled again.
        alarms().getNextScheduledAlarm();
        // The fired alarm was removed from the shadow's list just above, so an empty list
        // afterwards means this repeated call scheduled nothing.
        AndroidMessagesController.ScheduleNotification("Your gift", "Come back", 3600, "", "", "", true, "welcome", 7, null, PLAYER, "gift");
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void notificationIsNotPostedInFrontOfTheGameAndDefaultsToThePlayerActivity() throws Exception {
        // This overload takes an empty color array, an empty launcher class and the type
        // "spa_event"; the player is still resumed, so firing posts nothing.
        AndroidMessagesController.ScheduleNotification("Text", "Title", 60, "", "", "", false, "", new int[0], "", "spa_event");
        ShadowAlarmManager.ScheduledAlarm alarm = fireOnlyAlarm();
        assertTrue(shown().isEmpty());

        player.pause();
        alarm.operation.send(); // the same alarm going off again, now behind the game
        shadowOf(Looper.getMainLooper()).idle();
        // With an empty launcher class, the tap still opens the player.
        Intent tap = shadowOf(shown().get(0).contentIntent).getSavedIntent();
        assertEquals(PLAYER, tap.getComponent().getClassName());
        player.newIntent(tap).resume();
        assertEquals(Arrays.asList(OPENING + "=spa_event"), methods());
    }

    /**
     * Lets each scheduling call be passed as a lambda even though the calls throw checked
     * exceptions.
     */
    private interface Schedule {
        void call(String sId) throws Exception;
    }

    @Test
    public void everyScheduleMethodSkipsASingleUseNotificationAlreadyOpened() throws Exception {
        ExtendedUnityPlayerNativeActivity activity = player.get();
        // Delivering an intent with NOTIFICATION_ID "opened" marks that string id as opened before
        // any schedule call.
        player.newIntent(new Intent().putExtra(AndroidMessagesController.NOTIFICATION_ID, "opened"));
        // The four scheduling entry points, each given true and a string id.
        Schedule[] methods = {
            sId -> AndroidMessagesController.ScheduleNotification("T", "t", 60, "", "", "", true, sId, 1, null),
            sId -> AndroidMessagesController.ScheduleNotification("T", "t", 60, "", "", "", true, sId, null, PLAYER, "type"),
            sId -> AndroidMessagesController.ScheduleNotificationExpandedCustom("T", "t", 60, "", "", "", "", "", true, sId, 2, null, PLAYER),
            sId -> AndroidMessagesController.ScheduleNotificationNativeTest(activity, "T", "t", 60, "", "", "", "", "", true, sId, 3, null, PLAYER),
        };

        for (Schedule method : methods) {
            // With the opened id nothing is scheduled; with "new" one alarm carrying "new"
            // appears.
            method.call("opened");
            assertTrue(alarms().getScheduledAlarms().isEmpty());
            method.call("new");
            // getNextScheduledAlarm also removes the alarm, so the list is empty again before the
            // next entry point is tried.
            Intent alarmIntent = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();
            assertEquals("new", alarmIntent.getStringExtra(AndroidMessagesController.NOTIFICATION_ID));
        }
    }

    @Test
    public void moreSchedulesThanRandomRequestCodesKeepEveryAlarm() throws Exception {
        // 101 schedules with int ids 0 to 100 must leave 101 alarms and 101 preference entries, so
        // no schedule replaces another.
        for (int id = 0; id <= 100; id++) {
            schedule(id);
        }
        assertEquals(101, scheduledIds().size());
        assertEquals(101, app.getSharedPreferences("notifications_pref", Context.MODE_PRIVATE).getAll().size());
    }

    @Test
    public void cancelRemovesTheChosenAlarmsAndTheShownNotifications() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("notifications_pref", Context.MODE_PRIVATE);
        schedule(5);
        schedule(6);
        schedule(7);

        // Cancelling by int id 5 leaves only the alarms for 6 and 7.
        AndroidMessagesController.CancelNotification(5);
        assertEquals(Arrays.asList(6, 7), scheduledIds());

        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // The preference entry for id 7 has a value starting "7id"; cancelling by that entry's
            // key removes alarm 7 and the entry, leaving one entry.
            if (entry.getValue().toString().startsWith("7id")) {
                AndroidMessagesController.CancelNotification(entry.getKey());
            }
        }
        assertEquals(Arrays.asList(6), scheduledIds());
        assertEquals(1, prefs.getAll().size());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.ic_dialog_info).build();
        manager.notify(1, posted);
        // DeleteAllNotifications clears the shown notification but keeps alarm 6.
        AndroidMessagesController.DeleteAllNotifications();
        assertTrue(shown().isEmpty());
        assertEquals(Arrays.asList(6), scheduledIds());

        manager.notify(1, posted);
        // CancelAllNotifications clears the shown notifications, every alarm and every preference
        // entry.
        AndroidMessagesController.CancelAllNotifications();
        assertTrue(shown().isEmpty());
        assertTrue(scheduledIds().isEmpty());
        assertTrue(prefs.getAll().isEmpty());
    }
}
