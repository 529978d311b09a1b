/*
 * Stores two newline-joined lists, times and messages, in the default shared preferences, then
 * checks the alarms and notifications that PushNotification produces through Robolectric's
 * shadows. One test builds timestamps around the current moment, so it waits out the last seconds
 * of a day instead of straddling midnight. The other shows one notification and reads it back by
 * its id.
 */
package air.ane.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The app's own code calls PushNotification with its two lists stored.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void todaysLaterPushesAndTheDailyOnesAreScheduledEachInItsSlotWithTheDailyReset() throws Exception {
		// Day boundaries are computed in the fixed GMT+08:00 zone, which has no daylight saving
		// time, so subtracting whole multiples of INTERVAL_DAY keeps the time of day unchanged.
		Calendar endOfDay = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		long now = endOfDay.getTimeInMillis();
		endOfDay.set(Calendar.HOUR_OF_DAY, 23);
		endOfDay.set(Calendar.MINUTE, 59);
		endOfDay.set(Calendar.SECOND, 59);
		endOfDay.set(Calendar.MILLISECOND, 999);
		// Example: at 23:59:58.500 only 1499 ms are left, which is under 2000, so the test sleeps
		// 3 seconds and runs again at about 00:00:01.5 the next day.
		if (endOfDay.getTimeInMillis() - now < 2000) {
			// the day's last seconds leave no time later today: the test runs in the next day
			Thread.sleep(3000);
			todaysLaterPushesAndTheDailyOnesAreScheduledEachInItsSlotWithTheDailyReset();
			return;
		}
		// Halfway between now and the end of the day: from 10:00:00, the 50399999 ms gap halves,
		// with truncation, to 25199999, giving laterToday at 16:59:59.999.
		long laterToday = now + (endOfDay.getTimeInMillis() - now) / 2;
		StringBuilder times = new StringBuilder();
		StringBuilder messages = new StringBuilder();
		// Both lists get the same length, 32, and message k lines up with time k; the lines are
		// joined with newlines and have no trailing one.
		for (int k = 0; k < 32; k++) {
			// 32 lines, not 34: entries 0 and 1 are later today, 2 to 30 a week old, and daily entry 31
			// has today's later time of day in an earlier month
			long time = k < 2 ? laterToday : k < 31 ? now - 7 * AlarmManager.INTERVAL_DAY : laterToday - 40 * AlarmManager.INTERVAL_DAY;
			times.append(k > 0 ? "\n" : "").append(time);
			messages.append(k > 0 ? "\n" : "").append("message " + k);
		}
		// commit writes synchronously, so the lists are stored before setTodayPush reads them.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString(PushNotification.TIME_DATA, times.toString())
				.putString(PushNotification.PUSH_DATA_LIST, messages.toString()).commit();

		PushNotification.setTodayPush(app, PushNotification.PUSH_SERVICE_ACTION);

		List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		Set<String> pushes = new TreeSet<String>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
			// Only one-shot alarms, those with an interval of 0, are checked for time and message.
			// The one repeating alarm counts toward the 4 below, but its time is not checked.
			if (alarm.getIntervalMs() == 0) {
				assertEquals(laterToday, alarm.getTriggerAtMs());
				pushes.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra(PushNotification.EXTRA_PUSH_CONTENT));
			}
		}
		assertEquals(4, alarms.size());
		// The expected set is messages 0, 1 and 31. Entry 31 is expected at laterToday although
		// its own timestamp is 40 days earlier, while the week-old entries 2 to 30 schedule
		// nothing.
		assertEquals(new TreeSet<String>(Arrays.asList("message 0", "message 1", "message 31")), pushes);
	}

	@Test
	public void aNoticeShowsTheMessageInTheAppsLayout() {
		// The notification is looked up again by id 7 through the NotificationManager shadow.
		PushNotification.doNotification(app, 7, "Your energy is full");
		Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
		assertEquals(air.ane.sdkbase.R.layout.notify, notice.contentView.getLayoutId());
		assertEquals("Your energy is full", notice.tickerText);
	}
}
