// Stand-in for the Umeng game analytics SDK (an analytics service, not rebuilt): it only keeps
// one line per event it was given, so a run can read them. Written from this project's callers only.
package com.umeng.analytics.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMGameAgent
{
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public static void startLevel(String level)
	{
		record("startLevel " + level);
	}

	public static void failLevel(String level)
	{
		record("failLevel " + level);
	}

	public static void finishLevel(String level)
	{
		record("finishLevel " + level);
	}

	public static void pay(double money, double coin, int source)
	{
		record("pay " + money + " " + coin + " " + source);
	}

	private static void record(String event)
	{
		events.add(event);
		Log.i("UMGameAgent", event);
	}
}
