// Stand-in for the Umeng social share SDK (a share service, not rebuilt), written from this
// project's callers only. Not Umeng's code.
package com.umeng.socialize.instagram.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public class UMInstagramHandler
{
	public UMInstagramHandler(Activity activity)
	{
	}

	public void addToSocialSDK()
	{
		SocializeConfig.getInstance().addPlatform(SHARE_MEDIA.INSTAGRAM);
	}
}
