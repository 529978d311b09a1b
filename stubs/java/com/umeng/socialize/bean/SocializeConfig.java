// Stand-in for the Umeng social share SDK (a share service, not rebuilt), written from this
// project's callers only. Not Umeng's code.
package com.umeng.socialize.bean;

import android.app.Activity;

import java.util.EnumSet;
import java.util.Set;

/**
 * One config for the process: the platforms added so far, by a handler's addToSocialSDK or by
 * supportAppPlatform. Only an added platform can be posted to.
 */
public class SocializeConfig
{
	private static final SocializeConfig instance = new SocializeConfig();

	private final Set<SHARE_MEDIA> platforms = EnumSet.noneOf(SHARE_MEDIA.class);

	public static SocializeConfig getInstance()
	{
		return instance;
	}

	public synchronized void addPlatform(SHARE_MEDIA platform)
	{
		platforms.add(platform);
	}

	public synchronized boolean hasPlatform(SHARE_MEDIA platform)
	{
		return platforms.contains(platform);
	}

	/**
	 * The text is what the platform's app would open with; this stand-in does not keep it.
	 */
	public synchronized void supportAppPlatform(Activity activity, SHARE_MEDIA platform, String text, boolean support)
	{
		if (support)
		{
			platforms.add(platform);
		}
		else
		{
			platforms.remove(platform);
		}
	}

	/**
	 * No listeners are kept here: postShare reports only to the listener it is given.
	 */
	public void cleanListeners()
	{
	}
}
