/*
 * getInstance returns one shared instance that holds the lock flag, while the log file path is
 * static and set by init, which needs SDKData.context and must run before start. start launches
 * logcat as a separate process that writes timestamped lines to that file.
 */
package air.ane.utils;

import air.ane.sdkbase.SDKData;

import android.util.Log;

import java.io.File;

/**
 * Has logcat write the app's log to files/log/logcat.txt. Since Android 4.1 an app's logcat shows
 * only the app's own lines.
 */
public class LogcatHelper
{
	private static LogcatHelper instance;
	private static File logFile;
	private boolean logFileLock;

	public static synchronized LogcatHelper getInstance()
	{
		if (instance == null)
		{
			instance = new LogcatHelper();
		}
		return instance;
	}

	public static void init()
	{
		File dir = new File(SDKData.context.getActivity().getFilesDir(), "log");
		dir.mkdirs();
		logFile = new File(dir, "logcat.txt");
	}

	/**
	 * Does nothing while the log file is locked, so a second start never runs a second logcat on it.
	 * Where logcat cannot run, only a warning is logged.
	 */
	public void start()
	{
		if (logFileLock)
		{
			return;
		}
		try
		{
			// If init has not run, logFile is null and the exception is caught below, so only the
			// warning appears.
			Runtime.getRuntime().exec(new String[] { "logcat", "-v", "time", "-f", logFile.getPath() });
		}
		catch (Exception e)
		{
			Log.w("LogcatHelper", "logcat not started: " + e);
		}
	}

	public void setLogFileLock(boolean lock)
	{
		logFileLock = lock;
	}
}
