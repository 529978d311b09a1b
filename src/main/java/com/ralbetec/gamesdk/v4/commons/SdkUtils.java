/*
 * Static helpers for device and app facts, pixel sizes, bitmaps, hashing and writing small files
 * to storage. None of them keeps state; each call reads the system or the given context afresh.
 */
package com.ralbetec.gamesdk.v4.commons;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.ralbetec.gamesdk.commons.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class SdkUtils {

	public static int dpToPx(Context context, int dp) {
		// Rounds to the nearest pixel: 16 dp at density 1.5 gives 24 px, and 3 dp at 1.5 gives
		// 4.5, which rounds to 5.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static Bitmap decodeBase64Bitmap(String base64) {
		// Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
		// returns null when the bytes are not an image.
		byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static Bitmap getScaledBitmap(Bitmap bitmap, int width, int height) {
		// The true flag turns on filtering for a smoother result; the source bitmap is left as it
		// is.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Upper-case hex MD5 of the text, as the server builds its hash.
	 */
	public static String hash(String text) {
		return Md5.md5Hex(text);
	}

	/**
	 * Writes Constants.STORAGE_PATH + packageName + "/" + fileName, replacing what was there.
	 */
	public static void saveToFile(String content, String packageName, String fileName) {
		// STORAGE_PATH is joined to the package name with no separator, so it needs its own
		// trailing one.
		File folder = new File(Constants.STORAGE_PATH + packageName);
		// The result of mkdirs is ignored; if the folder cannot be made, the open below fails and
		// the error is only printed.
		folder.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(folder, fileName));
			// The bytes use the Constants.ENCODE charset; an unknown charset name throws an
			// IOException, which the catch below handles.
			out.write(content.getBytes(Constants.ENCODE));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delegates to saveToFile; the listeners use it to write the serialized login to session.sdk.
	 */
	public static void saveSession(String content, String packageName, String fileName) {
		saveToFile(content, packageName, fileName);
	}

	public static boolean deleteFile(String path) {
		// Returns false when nothing was deleted, which includes a path that does not exist.
		return new File(path).delete();
	}

	public static boolean isAppInstalled(String packageName, PackageManager packageManager) {
		try {
			// Flag 0 asks only for basic package info; a thrown NameNotFoundException is the
			// not-installed case.
			packageManager.getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String getAppInfo(Context context) {
		// Gives the package name, one space, then the version name from getAppVersion.
		return context.getPackageName() + " " + getAppVersion(context);
	}

	/**
	 * The top activity of this task, or the context's own class where the system names none.
	 */
	public static String getCurrentActivityName(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one task, the foreground one, so only its top activity is looked at.
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return context.getClass().getName();
		}
		return tasks.get(0).topActivity.getClassName();
	}

	public static String getCurrentTime() {
		// Locale.US keeps the digits ASCII whatever the device language; the device's default time
		// zone applies.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	public static String getOsVersion(Context context) {
		return Constants.OS_VERSION;
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getDeviceId(Context context) {
		// Falls back to Build.SERIAL when ANDROID_ID is null or empty.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return TextUtils.isEmpty(id) ? Build.SERIAL : id;
	}

	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/**
	 * An eighth of the app's memory class, in bytes: the size of the image cache.
	 */
	public static int getCacheSize(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// For a memory class of 64 MB: 64 * 1024 * 1024 / 8 = 8388608 bytes, which is 8 MB.
		return manager.getMemoryClass() * 1024 * 1024 / 8;
	}
}
