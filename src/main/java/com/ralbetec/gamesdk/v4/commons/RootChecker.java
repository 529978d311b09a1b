/*
 * Reports a device as rooted when any of three checks succeeds: the build tags contain test-keys,
 * a fixed APK file under /system/app exists, or one of three SuBinaryChecker commands returns a
 * non-null result. The checks short-circuit from left to right, so the command checks run only
 * when the first two find nothing.
 */
package com.ralbetec.gamesdk.v4.commons;

import android.os.Build;

import java.io.File;

public class RootChecker {

	private static String TAG = RootChecker.class.getName();

	public static boolean isDeviceRooted() {
		boolean rooted = hasTestKeys() || hasSuperuserApk() || hasSuBinary();
		return rooted;
	}

	private static boolean hasTestKeys() {
		String test_keys = android.os.Build.TAGS;
		boolean hasTestKeys = false;
		if (test_keys != null) {
			hasTestKeys = test_keys.contains("test-keys");
		}
		return hasTestKeys;
	}

	private static boolean hasSuperuserApk() {
		try {
			if (new File("/system/app/Superuser.apk").exists()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	private static boolean hasSuBinary() {
		// Each command uses a new SuBinaryChecker, and a non-null return from any of the three
		// counts as found.
		return new SuBinaryChecker().executeCommand(SuBinaryChecker.SuBinaryCheck.check_su_binaryxbin) != null ? true
				: (new SuBinaryChecker().executeCommand(SuBinaryChecker.SuBinaryCheck.check_su_binary) != null ? true
						: (new SuBinaryChecker()
								.executeCommand(SuBinaryChecker.SuBinaryCheck.check_su_binary_simple) != null ? true
								: false));
	}
}
