/*
 * Shows native dialogs whose button presses go back to Unity, and schedules, tracks and cancels
 * local notifications delivered by alarm broadcasts to AndroidNotificationBroadcaster. Button
 * presses are sent through UnitySendMessage as "0", "1" or "2", using the GameObject and method
 * names set by Init. Before a new dialog is shown, the one recorded in previousDialogInstance is
 * closed. Each scheduled alarm gets a request code that is also the key of an entry in the
 * "notifications_pref" file, and that entry's value records the caller's id. The cancel methods
 * rebuild a matching broadcast PendingIntent from the key, cancel the alarm, then remove the
 * entry.
 */
package com.lannora.unityPlugins.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.lannora.unityPlugins.R;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AndroidMessagesController
{
	// *************************************************************
	// * *********************** CONSTANTS *************************
	// *************************************************************
	public static final String N_ID = "com.genera.messagescontroller.nId";
	/**
	 * Intent extra key for the notification type; it is added only when the type is non-empty.
	 */
	protected static final String EXTRA_NOTIFICATION_TYPE = "com.lannora.unityPlugins.utils.notificationType";
	/**
	 * SharedPreferences file whose keys are request codes and whose values have the form "<id>id
	 * at time <seconds>".
	 */
	protected static final String NOTIFICATIONS_PREF_FILE = "notifications_pref";
	/**
	 * Prefix of the per-sId key in the activity's own preferences; a non-zero int under that key
	 * stops a single-use notification from being scheduled again.
	 */
	public static final String SINGLE_USE_PREFIX = "com.genera.messagescontroller.";
	/**
	 * Extra key for sId, attached only when a single-use schedule waits for its callback.
	 */
	public static final String NOTIFICATION_ID = "com.genera.messagescontroller.notificationId";
	// *************************************************************
	// * *********************** PROPERTIES ************************
	// *************************************************************
	private static Intent notificationIntent;
	/**
	 * Last PendingIntent built for a cancel; the int-based cancel sets it back to null after each
	 * use.
	 */
	private static PendingIntent pendingIntent;
	/**
	 * Cached AlarmManager. Scheduling and the key-based cancel always reassign it, the int-based
	 * and cancel-all paths fetch it only when it is null, and cancel-all resets it to null at the
	 * end.
	 */
	private static AlarmManager alarmManager;
	protected static String strButtonActionsGameObjName = "";
	/**
	 * Dialog shown most recently. The next ShowMessage closes it first, and NotifyUnityGameObj
	 * clears it once a button message has been sent.
	 */
	protected static Dialog previousDialogInstance;
	protected static String strOnButtonPressedAction = "";
	/**
	 * Dialog currently open. Its dismiss listeners reset it to null only while it still refers to
	 * the dismissed dialog, so a newer dialog stored here is kept.
	 */
	private static Dialog dialog;
	
	/**
	 * Until this is called, both names are empty strings, which NotifyUnityGameObj checks before
	 * sending anything.
	 */
	public static void Init(String strButtonActionsGameObjName, String strOnButtonPressedAction)
	{
		AndroidMessagesController.strButtonActionsGameObjName = strButtonActionsGameObjName;
		AndroidMessagesController.strOnButtonPressedAction = strOnButtonPressedAction;
	}
	
	public static void ShowMessage(final String title, final String message, final String positiveButtonText, final String negativeButtonText, final String neutralButtonText)
	{
		ShowMessage(title, message, positiveButtonText, negativeButtonText, neutralButtonText, UnityPlayer.currentActivity);
	}

	public static void ShowMessage(final String title, final String message, final String positiveButtonText, final String negativeButtonText, final String neutralButtonText, final Activity u3Activity)
	{
		Resources resources = u3Activity.getResources();
		if(resources != null) {
			// Layout and view ids are looked up by name in the activity's package, and
			// getIdentifier returns 0 for a missing name. Only the custom-layout branch of
			// showDialog uses these ids.
			final int dialogLayoutId = resources.getIdentifier("customnativedialog", "layout", u3Activity.getPackageName());
			final int messageId = resources.getIdentifier("message", "id", u3Activity.getPackageName());
			final int positiveButtonId = resources.getIdentifier("positiveButton", "id", u3Activity.getPackageName());
			final int negativeButtonId = resources.getIdentifier("negativeButton", "id", u3Activity.getPackageName());
			final int neutralButtonId = resources.getIdentifier("neutralButton", "id", u3Activity.getPackageName());

			// All dialog work is posted to the UI thread; only the resource lookups run on the
			// calling thread.
			u3Activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (previousDialogInstance != null) {
						try {
							// The check is on the exact class, so only an AlertDialog, not a plain
							// Dialog or a subclass, gets its negative button clicked. That click
							// runs the button's listener, which in the alert path reports "0" to
							// Unity.
							if (previousDialogInstance.getClass() == AlertDialog.class) {
								Button cancelButton = ((AlertDialog) previousDialogInstance).getButton(AlertDialog.BUTTON_NEGATIVE);
								if (cancelButton != null) {
									cancelButton.performClick();
								}
							}

							// A plain Dialog from the custom path is dismissed here without any
							// message to Unity.
							if (previousDialogInstance.isShowing()) {
								previousDialogInstance.dismiss();
							}
							previousDialogInstance = null;
						} 
						catch (Exception e) {
							e.printStackTrace();

							// Even when closing the old dialog throws, the new dialog is shown,
							// and showDialog then overwrites previousDialogInstance.
							showDialog(neutralButtonText, u3Activity, title, dialogLayoutId, messageId,
									message, negativeButtonId, positiveButtonText, positiveButtonId, negativeButtonText,neutralButtonId);
							return;
						}
					}
					showDialog(neutralButtonText, u3Activity, title, dialogLayoutId, messageId, message,
								negativeButtonId, positiveButtonText, positiveButtonId, negativeButtonText, neutralButtonId);
					}
			});
		}
	}

	/**
	 * The reported codes are "0" for the button showing positiveButtonText, "1" for
	 * negativeButtonText, and "2" for the neutral button or the back key. The built dialog is
	 * stored in both dialog and previousDialogInstance.
	 */
	private static void showDialog(final String neutralButtonText, final Activity u3Activity, String title, int dialogLayoutId, int messageId, String message, int negativeButtonId, String positiveButtonText, final int positiveButtonId, String negativeButtonText, final int neutralButtonId) {
		// A null or empty neutral text gives a two-button AlertDialog; any other value gives the
		// custom three-button layout.
		if ((neutralButtonText == null) || neutralButtonText.length() == 0) {
			AlertDialog.Builder alertBuilder;
			alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(u3Activity,
					R.style.Theme_AppCompat_Dialog_Alert));
			alertBuilder.setTitle(title);
			alertBuilder.setMessage(message);
			// Because the dialog is not cancelable, back and outside touches do not close it by
			// default; the key listener below handles back.
			alertBuilder.setCancelable(false);

			if ((positiveButtonText != null) && !positiveButtonText.isEmpty()) {
				// The positive text goes on the AlertDialog's negative slot and reports "0". A
				// button is added only when its text is non-empty, so with both texts empty only
				// the back key can close the dialog.
				alertBuilder.setNegativeButton(positiveButtonText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int i) {
						AndroidMessagesController.NotifyUnityGameObj("0");
					}
				});
			}

			if ((negativeButtonText != null) && !negativeButtonText.isEmpty()) {
				// The negative text goes on the positive slot and reports "1".
				alertBuilder.setPositiveButton(negativeButtonText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int i) {
						AndroidMessagesController.NotifyUnityGameObj("1");
					}
				});
			}

			dialog = alertBuilder.create();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					// Comparing with d means that when an older dialog is dismissed, a newer
					// dialog already stored in the field is not cleared.
					if (dialog == d) dialog = null;
				}
			});
		} else {
			dialog = new Dialog(u3Activity, R.style.DialogTheme);
			dialog.setTitle(title);
			LayoutInflater factory = LayoutInflater.from(u3Activity);
			// The inflated layout must have a LinearLayout root, a TextView and three Buttons with
			// the looked-up ids, because the results are used without null checks.
			LinearLayout dialogView = (LinearLayout) factory.inflate(dialogLayoutId, null);
			TextView messageTextBox = dialogView.findViewById(messageId);
			messageTextBox.setText(message);
			// The negative button control shows the positive text and reports "0", matching the alert dialog path
			Button negativeButtonControl = dialogView.findViewById(negativeButtonId);
			negativeButtonControl.setText(positiveButtonText);
			negativeButtonControl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View nativeDialogView) {
					AndroidMessagesController.NotifyUnityGameObj("0");
					dialog.dismiss();
				}
			});

			Button positiveButtonControl = dialogView.findViewById(positiveButtonId);
			// The control at positiveButtonId shows the negative text and reports "1", mirroring
			// the alert path.
			positiveButtonControl.setText(negativeButtonText);
			positiveButtonControl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View nativeDialogView) {
					AndroidMessagesController.NotifyUnityGameObj("1");
					dialog.dismiss();
				}
			});

			Button neutralButtonControl = dialogView.findViewById(neutralButtonId);
			// The neutral button reports "2", the same code as the back key.
			neutralButtonControl.setText(neutralButtonText);
			neutralButtonControl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View nativeDialogView) {
					AndroidMessagesController.NotifyUnityGameObj("2");
					dialog.dismiss();
				}
			});
			dialog.setContentView(dialogView);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					if (dialog == d) dialog = null;
				}
			});
		}

		// For the back key, the listener reports "2", dismisses the dialog and returns false.
		// Every other key returns true, which marks the key as handled so the dialog ignores it.
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					AndroidMessagesController.NotifyUnityGameObj("2");
					if (dialog != null) {
						dialog.dismiss();
					}
					return false;
				} else {
					return true;
				}
			}
		});
		dialog.show();

		// Recorded so that the next ShowMessage closes this dialog before showing its own.
		previousDialogInstance = dialog;
	}

	public static void ScheduleNotification(String contentText, String contentTitle, long triggerTime, String iconName,
											String iconNameCollapsed, String iconBackgroundNameCollapsed,
											boolean singleUseNotification, String sId, int id, int[] color) throws PackageManager.NameNotFoundException
	{
		// An empty launcher class and a null type are both skipped when the intent extras are
		// built.
		String launcherClass = "";

		ScheduleNotification(contentText, contentTitle, triggerTime, iconName, iconNameCollapsed, iconBackgroundNameCollapsed,
				singleUseNotification, sId, id, color, launcherClass, null);
	}

	public static void ScheduleNotification(String contentText, String contentTitle, long triggerTime, String iconName,
											String iconNameCollapsed, String iconBackgroundNameCollapsed,
											boolean singleUseNotification, String sId, int[] color, String launcherClass, String notificationType) throws PackageManager.NameNotFoundException
	{
		// The id is fixed at 0, so CancelNotification(0) matches every alarm scheduled through
		// this overload.
		int id = 0;

		ScheduleNotification(contentText, contentTitle, triggerTime, iconName, iconNameCollapsed, iconBackgroundNameCollapsed,
				singleUseNotification, sId, id, color, launcherClass, notificationType);
	}

	public static void ScheduleNotification(String contentText, String contentTitle, long triggerTime, String iconName,
											String iconNameCollapsed, String iconBackgroundNameCollapsed,
											boolean singleUseNotification, String sId, int id, int[] color, String launcherClass, String notificationType) throws PackageManager.NameNotFoundException
	{
		Activity activity = UnityPlayer.currentActivity;
		// Stays false unless the schedule is single-use and not yet opened; only then is sId
		// attached to the intent.
		boolean waitForCallback = false;

		// A non-zero int under SINGLE_USE_PREFIX + sId in the activity's preferences marks this
		// notification as already opened. Otherwise sId is attached to the intent under NOTIFICATION_ID.
		if (singleUseNotification)
		{
			SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
			if (preferences.getInt(SINGLE_USE_PREFIX + sId, 0) != 0)
			{
				// notification already opened. Only allow for a single use
				return;
			}
			waitForCallback = true;
		}
		
		// triggerTime is narrowed to an int number of seconds from now, so 3600 gives an alarm one
		// hour later. The empty expanded names leave the expanded extras out.
		scheduleAlarmNotification(contentText, contentTitle, (int) triggerTime, iconName, iconNameCollapsed, iconBackgroundNameCollapsed, "", "", sId, id, waitForCallback, activity, color, launcherClass, notificationType);
	}
	
	public static void ScheduleNotificationExpandedCustom(String contentText, String contentTitle, long triggerTime, String iconNameExpanded, String iconNameCollapsed, String iconBackgroundNameCollapsed, String iconNameExpandedCustom, String iconBackgroundNameExpandedCustom, boolean singleUseNotification, String sId, int id, int[] notifTextColor, String launcherClass) throws PackageManager.NameNotFoundException
	{
		Activity activity = UnityPlayer.currentActivity;
		boolean waitForCallback = false;
		if (singleUseNotification && sId != "")
		{
            SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
			if (preferences.getInt(SINGLE_USE_PREFIX + sId, 0) != 0)
			{
				// notification already opened. Only allow for a single use
				return;
			}
			waitForCallback = true;
		}

		scheduleAlarmNotification(contentText, contentTitle, (int) triggerTime, iconNameExpanded, iconNameCollapsed, iconBackgroundNameCollapsed, iconNameExpandedCustom, iconBackgroundNameExpandedCustom, sId, id, waitForCallback, activity, notifTextColor, launcherClass, null);
	}

	/**
	 * Same flow as the expanded-custom overload, but with a caller-supplied activity.
	 */
	public static void ScheduleNotificationNativeTest( Activity activity, String contentText, String contentTitle, long triggerTime, String iconNameExpanded, String iconNameCollapsed, String iconBackgroundNameCollapsed, String iconNameExpandedCustom, String iconBackgroundNameExpandedCustom, boolean singleUseNotification, String sId, int id, int[] notifTextColor, String launcherClass) throws PackageManager.NameNotFoundException
	{
		boolean waitForCallback = false;
		if (singleUseNotification)
		{
			SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
			if (preferences.getInt(SINGLE_USE_PREFIX + sId, 0) != 0)
			{
				// notification already opened. Only allow for a single use
				return;
			}
			waitForCallback = true;
		}
		
		scheduleAlarmNotification(contentText, contentTitle, (int) triggerTime, iconNameExpanded, iconNameCollapsed, iconBackgroundNameCollapsed, iconNameExpandedCustom, iconBackgroundNameExpandedCustom, sId, id, waitForCallback, activity, notifTextColor, launcherClass, null);
	}

	/**
	 * Fills the shared static notificationIntent, records a request-code entry, then sets an
	 * RTC_WAKEUP alarm that broadcasts the intent.
	 */
	private static void scheduleAlarmNotification(String contentText, String contentTitle, int triggerTime, String iconName,
												  String iconNameCollapsed, String iconBackgroundNameCollapsed,
												  String iconNameExpandedCustom, String iconBackgroundNameExpandedCustom,
												  String sId, int id, boolean waitForResult, Activity activity, int[] color, String launcherClass, String notificationType)
	{
		// Setting Parameters for notifications
		notificationIntent = new Intent(activity, AndroidNotificationBroadcaster.class);
		notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);

		Random r = new Random();
		// The request code starts at a random 0 to 99 and also serves as the preference key. A code
		// that a stored entry already holds is passed over, so no schedule shares the PendingIntent,
		// and so the alarm, of an earlier one.
		int requestCode = r.nextInt(100);
		// For example, if nextInt gives 42 and the keys "42" and "43" exist, the loop settles on
		// 44. Codes can pass 99 when the keys near the top are taken.
		String requestCodeKey = String.valueOf(requestCode);

		SharedPreferences notifsPrefs = activity.getSharedPreferences(NOTIFICATIONS_PREF_FILE, Context.MODE_PRIVATE);
		while (notifsPrefs.contains(requestCodeKey)) {
			requestCodeKey = String.valueOf(++requestCode);
		}
		SharedPreferences.Editor edt = notifsPrefs.edit();
		// With id 7 and triggerTime 60 the stored value is "7id at time 60".
		// CancelNotification(int) reads the text before the first "id" to recover 7.
		edt.putString(requestCodeKey, id + "id at time " + triggerTime);
		// commit writes synchronously, so the entry exists before the alarm is set and before any
		// later schedule picks its code.
		edt.commit();
		
		// The first parameter is sent as the title and the second as the text
		notificationIntent.putExtra("notifContentTitle", contentText);
		notificationIntent.putExtra("notifContentText", contentTitle);
		notificationIntent.putExtra("notifContentIconName", iconName);
		notificationIntent.putExtra(N_ID, id);

		// The expanded extras are added only when both expanded names are non-empty.
		if (iconNameExpandedCustom != null && !iconNameExpandedCustom.equals("") && iconBackgroundNameExpandedCustom != null && !iconBackgroundNameExpandedCustom.equals(""))
		{
			notificationIntent.putExtra("notifContentIconNameExpanded", iconNameExpandedCustom);
			notificationIntent.putExtra("notifContentBackgroundNameExpanded", iconBackgroundNameExpandedCustom);
		}

		if (iconNameCollapsed != null && !iconNameCollapsed.equals(""))
			notificationIntent.putExtra("notifContentIconNameCollapsed", iconNameCollapsed);

		if (iconBackgroundNameCollapsed != null && !iconBackgroundNameCollapsed.equals(""))
			notificationIntent.putExtra("notifContentBackgroundNameCollapsed", iconBackgroundNameCollapsed);

		if(waitForResult)
			notificationIntent.putExtra(NOTIFICATION_ID, sId);

		// Only a color array of 3 or 4 entries is passed on; any other length, or null, adds no
		// color extra.
		if (color != null && color.length >= 3 && color.length <= 4)
		{
			notificationIntent.putExtra("notifTextColor", color);
		}

		if (launcherClass != null && !launcherClass.equals(""))
		{
			notificationIntent.putExtra("launcherClass", launcherClass);
		}

		if (notificationType != null && !notificationType.equals(""))
		{
			notificationIntent.putExtra(EXTRA_NOTIFICATION_TYPE, notificationType);
		}

		// Create Time for Intent to be broadcasted
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.SECOND, triggerTime);
		// The trigger is wall-clock time from the device calendar, and RTC_WAKEUP wakes the
		// device. On API 19 and later, set() lets the system batch delivery, so the alarm may fire
		// later than this time.
		long notificationTriggerTime = calendar.getTimeInMillis();

		// Schedule Notification
		alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// Create a Pending Intent to handle broadcast
		alarmManager.set(AlarmManager.RTC_WAKEUP, notificationTriggerTime,
				PendingIntent.getBroadcast(activity, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
	}
	
	/**
	 * Cancels the entry whose key equals idString. The key is the scheduled request code.
	 */
	public static void CancelNotification(Activity activity, String idString)
	{
		// idString must be the numeric request-code key, such as "44", because the matching key is
		// parsed with Integer.parseInt.
		SharedPreferences preferences = activity.getSharedPreferences(NOTIFICATIONS_PREF_FILE, Context.MODE_PRIVATE);
		for(String id: preferences.getAll().keySet())
		{
			if(id.equals(idString))
			{
				notificationIntent = new Intent(activity, AndroidNotificationBroadcaster.class);
				notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);

				alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
				// Create a Pending Intent to handle broadcast
				pendingIntent = PendingIntent.getBroadcast(activity, Integer.parseInt(id), notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
				alarmManager.cancel(pendingIntent);

				preferences.edit().remove(idString).apply();
			}
		}

	}
	
	public static void CancelNotification(String notificationTag)
	{
		Activity activity = UnityPlayer.currentActivity;
		CancelNotification(activity, notificationTag);
	}

	public static String GetLocaleCountry()
	{
		// Returns the default locale's country code, such as "US"; the result can be empty when
		// the locale has no country.
		return Locale.getDefault().getCountry();
	}
	
	protected static void NotifyUnityGameObj(String msg)
	{
		// Nothing is sent until Init has set both names.
		if((strButtonActionsGameObjName != "") && (strOnButtonPressedAction != ""))
		{
			UnityPlayer.UnitySendMessage(strButtonActionsGameObjName, strOnButtonPressedAction, msg);
			// Clearing the record means the next ShowMessage does not try to close a dialog that
			// has already answered.
			previousDialogInstance = null;
		}
	}

	public static void CancelNotification(int notifId)
	{
		CancelNotification(UnityPlayer.currentActivity, notifId);
	}

	/**
	 * Cancels every entry whose stored value ("<id>id at time <t>") starts with notifId, using the
	 * key as the request code.
	 */
	public static void CancelNotification(Activity activity, int notifId)
	{
		// Any exception, such as a stored value without "id" or a non-numeric key, is printed and
		// stops the loop, so the remaining keys are not checked.
		try
		{
			SharedPreferences preferences = activity.getSharedPreferences(NOTIFICATIONS_PREF_FILE, Context.MODE_PRIVATE);

			if (alarmManager == null)
				alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

			if (preferences.getAll().keySet().size() > 0)
			{
				for (String key : preferences.getAll().keySet())
				{
					String notificationIdToUnregister = preferences.getString(key, null);
					if (notificationIdToUnregister != null)
					{
						// For "7id at time 60", the substring before the first "id" is "7", which
						// parses to 7.
						int intId = Integer.parseInt(notificationIdToUnregister.substring(0, notificationIdToUnregister.indexOf("id")));
						if (intId == notifId)
						{
							notificationIntent = new Intent(activity, AndroidNotificationBroadcaster.class);
							notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);
							pendingIntent = PendingIntent.getBroadcast(activity, Integer.parseInt(key), notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

							alarmManager.cancel(pendingIntent);
							preferences.edit().remove(key).apply();

							pendingIntent = null;
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

	}

	public static void CancelAllNotifications()
	{
		CancelAllNotifications(UnityPlayer.currentActivity);
	}

	/**
	 * Displayed notifications are removed through NotificationManager first. Then each stored
	 * alarm is cancelled and the whole file is cleared.
	 */
	public static void CancelAllNotifications(Activity activity)
	{
		SharedPreferences preferences = activity.getSharedPreferences(NOTIFICATIONS_PREF_FILE, Context.MODE_PRIVATE);
		if (alarmManager == null)
			alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		DeleteAllNotifications(activity);
		try
		{
			String manufacturer = Build.MANUFACTURER.toLowerCase();

			int keyCount = 0;
			List<Intent> listOfNotificationIntents = new ArrayList<Intent>();
			List<PendingIntent> listOfPendingIntents = new ArrayList<PendingIntent>();

			if (preferences.getAll().keySet().size() > 0)
			{
				for (String key : preferences.getAll().keySet())
				{
					// Each key is tried on its own, so a key that fails to parse is skipped
					// without stopping the rest.
					try
					{
						listOfNotificationIntents.add(keyCount, new Intent(activity, AndroidNotificationBroadcaster.class));
						listOfNotificationIntents.get(keyCount).addCategory(Intent.CATEGORY_DEFAULT);

						// Extra for Samsung cancelations
						if(manufacturer.contains("samsung"))
							listOfPendingIntents.add(keyCount, PendingIntent.getBroadcast(activity, Integer.valueOf(key), listOfNotificationIntents.get(keyCount), PendingIntent.FLAG_UPDATE_CURRENT));
						else
							listOfPendingIntents.add(keyCount, PendingIntent.getBroadcast(activity, Integer.valueOf(key), listOfNotificationIntents.get(keyCount), PendingIntent.FLAG_CANCEL_CURRENT));

						alarmManager.cancel(listOfPendingIntents.get(keyCount));

						// keyCount advances only after a successful cancel, so the next add at
						// that index keeps both lists dense.
						keyCount++;
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}
			// Every entry is removed, including any whose alarm could not be cancelled above.
			preferences.edit().clear().commit();
			listOfNotificationIntents.clear();
			listOfPendingIntents.clear();
			// Reset so the next cancel or schedule fetches the service again.
			alarmManager = null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// After an outer failure, displayed notifications are still cleared through the Unity
			// activity.
			DeleteAllNotifications();
		}
	}

	/**
	 * Any exception, for example from a missing current activity, is printed and swallowed.
	 */
	public static void DeleteAllNotifications()
	{
		try
		{
			DeleteAllNotifications(UnityPlayer.currentActivity);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * cancelAll removes this app's displayed notifications only; scheduled alarms and their stored
	 * entries are untouched.
	 */
	public static void DeleteAllNotifications(Activity activity)
	{
		NotificationManager notificationManager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
		if(notificationManager != null)
			notificationManager.cancelAll();
	}
}
