/*
 * Two static helpers: one sizes the screen from its display metrics, the other activates Facebook
 * app events from manifest meta-data.
 */
package com.ralbetec.gamesdk.commons;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.facebook.AppEventsLogger;

public class Util {

	/**
	 * By the screen's diagonal: under 6.5 inches "phone", from 9 inches "tablet10", else "tablet7".
	 */
	public static String detectDeviceType(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Pixels divided by dots per inch give inches: 1080 by 1920 pixels at 480 dpi is 2.25 by 4
		// inches, about 4.6 diagonally, so "phone".
		double width = metrics.widthPixels / metrics.xdpi;
		double height = metrics.heightPixels / metrics.ydpi;
		double inches = Math.sqrt(width * width + height * height);
		if (inches < 6.5) {
			return "phone";
		}
		return inches >= 9 ? "tablet10" : "tablet7";
	}

	/**
	 * Activates the app for Facebook's ads with the app id of the manifest meta-data, where there is
	 * one.
	 */
	public static void activeFacebookAds(Activity activity) {
		try {
			Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			if (metaData != null && metaData.getString("com.facebook.sdk.ApplicationId") != null) {
				AppEventsLogger.activateApp(activity, metaData.getString("com.facebook.sdk.ApplicationId"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package only prints the stack trace; nothing is activated.
			e.printStackTrace();
		}
	}
}
