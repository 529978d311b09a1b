// Stand-in for Adobe AIR's FlashRuntimeExtensions (the host program that loads this extension),
// written from this project's callers only. Not AIR's code; the README names it.
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The host gives the context its Activity with setHostActivity; every status event sent to AIR is
 * printed and kept in statusEvents, in the order it was sent.
 */
public abstract class FREContext
{
	private static Activity hostActivity;

	public final List<String> statusEvents = Collections.synchronizedList(new ArrayList<String>());

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public static void setHostActivity(Activity activity)
	{
		hostActivity = activity;
	}

	public Activity getActivity()
	{
		return hostActivity;
	}

	public void dispatchStatusEventAsync(String code, String level)
	{
		// Unlike AIR, which queues a StatusEvent for ActionScript, this stub records the code at
		// once and prints it.
		statusEvents.add(code);
		System.out.println("AIR <- " + code + " [" + level + "]");
	}
}
