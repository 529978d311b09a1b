/*
 * Schedules local notifications from lists kept in the app's default shared preferences, and
 * displays them. setTodayPush cancels every alarm in its request-code range and reads
 * newline-separated millisecond times and messages, paired by index. Each entry due later today in
 * GMT+8 gets a one-shot wake-up alarm through setAlarmTime, and then resetPush arms a daily
 * broadcast. doNotification builds a notification from resources looked up by name and posts it.
 */
package air.ane.notification;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class PushNotification {
	
	public static final String SPLUS_DATE ="splus_date";
	public static final String TIME_DATA = "com.ane.notification.timeData";
	public static final String PUSH_DATA_LIST = "com.ane.notification.pushDataList";
	public static final String EXTRA_PUSH_CONTENT = "push_content";
	public static final String EXTRA_PUSH_CODE = "push_code";
	/**
	 * Request codes for the one-shot alarms run from this value up to this value plus 33, one per
	 * list index 0 to 33.
	 */
	public static final int ALARM_ID_START = 99999999;
	public static final int ALARM_REPEAT_CODE = 999999998;
	public static final String PUSH_SERVICE_ACTION_RESET = "com.limboworks.honorofcup.pushservice_reset";
	
	public static final String PUSH_SERVICE_ACTION = "com.limboworks.honorofcup.pushservice";

	public static void setTodayPush(Context context,String ACTION) {
		deleteAlarm(context,ACTION);
		Calendar cal;
		Calendar todayCal;
		todayCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		// Month numbers start at 0 in this key, but both sides of each comparison are built the
		// same way, so matching is unaffected.
		String todaydate = new StringBuilder(
				Integer.toString(cal.get(Calendar.YEAR))).append('-')
				.append(Integer.toString(cal.get(Calendar.MONTH))).append('-')
				.append(Integer.toString(cal.get(Calendar.DAY_OF_MONTH)))
				.toString();
		SharedPreferences pm = PreferenceManager
				.getDefaultSharedPreferences(context);
		String push_data = pm.getString(PUSH_DATA_LIST, "");
		String push_times = pm.getString(TIME_DATA, "");
		// The limit -1 keeps trailing empty strings, so blank slots keep their index and stay
		// paired with the other list; blank times are skipped below.
		String datas[] = push_data.split("\n", -1);
		String times[] = push_times.split("\n", -1);
		for(int i = 0; i< times.length; i++) {
			Calendar tmp = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
			Log.i("ANE","setTodayPush time ++++++++++++++ " + times[i]);
			if(!times[i].equals("")){
				tmp.setTimeInMillis(Long.parseLong(times[i]));
			}
		}
		Calendar t = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		int k = 0;
		// Only indices 0 to 30 that fall on today's date and are still in the future get an alarm;
		// past entries and entries on other days are not scheduled by this call.
		for (k = 0; k <=30 && k < times.length && k < datas.length; k++){
			if (!times[k].equals("")) {
				t.setTimeInMillis(Long.parseLong(times[k]));
				String tmpDate = new StringBuilder(
						Integer.toString(t.get(Calendar.YEAR))).append('-')
						.append(Integer.toString(t.get(Calendar.MONTH))).append('-')
						.append(Integer.toString(t.get(Calendar.DAY_OF_MONTH)))
						.toString();
				if (todaydate.equals(tmpDate)
						&& t.getTimeInMillis() > todayCal.getTimeInMillis()) {
					  
					// E.g. k = 5 gives request code 100000004, so each index owns one
					// PendingIntent slot that a later call replaces or deleteAlarm cancels.
					int id = ALARM_ID_START+k;
					setAlarmTime(context, ACTION, t.getTimeInMillis(), datas[k], id);
				}
			}
		}
		
		// Entries 31 to 33 also keep a time of day from another day. A past entry is moved to
		// today's date and scheduled only if that time has not yet passed.
		for (k = 31; k <=33 && k < times.length && k < datas.length; k++) {
			if (!times[k].equals("")) {
				t.setTimeInMillis(Long.parseLong(times[k]));
				String tmpDate = new StringBuilder(
						Integer.toString(t.get(Calendar.YEAR))).append('-')
						.append(Integer.toString(t.get(Calendar.MONTH))).append('-')
						.append(Integer.toString(t.get(Calendar.DAY_OF_MONTH)))
						.toString();
				int id = ALARM_ID_START+k;
				// An entry dated another day but still in the future matches neither branch and is
				// not scheduled.
				if (todaydate.equals(tmpDate)
						&& t.getTimeInMillis() > todayCal.getTimeInMillis()) {
					setAlarmTime(context, ACTION, t.getTimeInMillis(), datas[k], id);

				} else if (!todaydate.equals(tmpDate)
						&& t.getTimeInMillis() < todayCal.getTimeInMillis()) {
					// This keeps the stored time of day; e.g. an entry from 20:00 three days ago,
					// checked at 10:00 today, becomes 20:00 today, but checked at 21:00 it stays
					// past and is skipped.
					t.set(todayCal.get(Calendar.YEAR), todayCal.get(Calendar.MONTH), todayCal.get(Calendar.DAY_OF_MONTH));
					if (t.getTimeInMillis() >= todayCal.getTimeInMillis()) {
						setAlarmTime(context, ACTION, t.getTimeInMillis(),datas[k], id);
					}
				}
			}
		}
		resetPush(context);
	}

	
	//************** 重置推送
	public static void resetPush(Context context) {
		Intent intent;
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// The reset broadcast carries no extras; FLAG_CANCEL_CURRENT and the cancel below leave at
		// most one repeating alarm for it.
		intent = new Intent(PUSH_SERVICE_ACTION_RESET);
		PendingIntent sender = PendingIntent.getBroadcast(context,
				ALARM_REPEAT_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		Calendar calendar = Calendar.getInstance(TimeZone
				.getTimeZone("GMT+08:00"));
		// Calendar is lenient, so adding a day rolls over month and year ends; seconds and
		// milliseconds are not cleared, so runs land just after 9:00 GMT+8.
		calendar.set(Calendar.DAY_OF_MONTH,
				calendar.get(Calendar.DAY_OF_MONTH) + 1);
		calendar.set(Calendar.HOUR_OF_DAY, 9);
		calendar.set(Calendar.MINUTE, 0);
		am.cancel(sender);
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY,sender);
	}

	public static void setAlarmTime(Context context,String ACTION, long timeInMillis,
			String msg, int requestCode) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(ACTION);
		// Android ignores extras when matching PendingIntents, so the request code keeps alarms
		// for different entries apart, and FLAG_CANCEL_CURRENT replaces an earlier one with the
		// same code.
		intent.putExtra(EXTRA_PUSH_CONTENT, msg);
		intent.putExtra(EXTRA_PUSH_CODE, requestCode);
		PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, timeInMillis, sender);
	}

	public static void deleteAlarm(Context context,String ACTION) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent(ACTION);
		int i;
		// Covers the same 34 request codes that setTodayPush uses; because matching ignores
		// extras, a bare Intent with the same action cancels alarms that carried a message.
		for (i = ALARM_ID_START; i<ALARM_ID_START+34; i++) {
			PendingIntent sender = PendingIntent.getBroadcast(context, i,
					intent, PendingIntent.FLAG_CANCEL_CURRENT);
			am.cancel(sender);
		}
		
	}
	
	@SuppressLint("NewApi")
	public static void doNotification(Context context,int notificationID,String content){
		String ns = Context.NOTIFICATION_SERVICE;
		String descText = content;
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
		String packageName = context.getPackageName();
	    // getIdentifier finds these resources by name in the app's package and returns 0 when a
	    // name is missing.
	    int iconID = context.getResources().getIdentifier("icon", "drawable", packageName);
	    int notifyID = context.getResources().getIdentifier("notify", "layout", packageName);
	    int desc = context.getResources().getIdentifier("descText", "id", packageName);
	    long when = System.currentTimeMillis();
	    Notification n = new Notification();
	    n.icon = iconID;
	    n.tickerText = descText;
	    n.when = when;
	    n.contentView = new RemoteViews(packageName, notifyID);
	    n.contentView.setTextViewText(desc, descText);
		// 从JellyBean开始支持折叠式显示
		if (Build.VERSION.SDK_INT >= 16) {
			int bigID = context.getResources().getIdentifier("big_layout","layout", packageName);
			int descID = context.getResources().getIdentifier("descText1","id", packageName);
			int timeID = context.getResources().getIdentifier("timeText1","id", packageName);
			Date date = new Date(System.currentTimeMillis());
			CharSequence timeText = DateFormat.format("kk:mm",date);
			RemoteViews bigViews = new RemoteViews(packageName, bigID);
			bigViews.setTextViewText(descID, content);
			bigViews.setTextViewText(timeID, timeText);
			n.bigContentView = bigViews;
        }

	    n.defaults |= Notification.DEFAULT_LIGHTS;
	    n.defaults |= Notification.DEFAULT_SOUND;
		n.defaults |= Notification.DEFAULT_VIBRATE;
		n.flags |= Notification.FLAG_AUTO_CANCEL;
	    // Tapping opens the app's launch activity in a new task, clearing any activities above it
	    // if the app is already running.
	    Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
	    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
	    n.contentIntent = contentIntent;

	    mNotificationManager.notify(notificationID, n);
	}

}
