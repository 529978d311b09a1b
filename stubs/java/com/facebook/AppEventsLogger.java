// Stand-in for the Facebook SDK's app-activation call (an ads service, not rebuilt): it only keeps
// the app ids it was asked to activate, so a run can read them. Not Facebook's code.
package com.facebook;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger
{
	public static final List<String> activations = Collections.synchronizedList(new ArrayList<String>());

	public static void activateApp(Context context, String applicationId)
	{
		activations.add(applicationId);
		Log.i("AppEventsLogger", "activateApp " + applicationId);
	}
}
