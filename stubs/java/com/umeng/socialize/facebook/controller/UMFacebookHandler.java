// Stand-in for the Umeng social share SDK (a share service, not rebuilt), written from this
// project's callers only. Not Umeng's code.
package com.umeng.socialize.facebook.controller;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

/**
 * Adds Facebook only when it has an app id.
 */
public class UMFacebookHandler
{
	public enum PostType
	{
		PHOTO
	}

	private final String appId;

	public UMFacebookHandler(Activity activity, String appId, PostType postType)
	{
		this.appId = appId;
	}

	public void addToSocialSDK()
	{
		if (appId != null && appId.length() > 0)
		{
			SocializeConfig.getInstance().addPlatform(SHARE_MEDIA.FACEBOOK);
		}
	}

	public void setTargetUrl(String targetUrl)
	{
		Log.i("UMFacebookHandler", "target url " + targetUrl);
	}
}
