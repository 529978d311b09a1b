// Stand-in for the Umeng social share SDK (a share service, not rebuilt), written from this
// project's callers only. Not Umeng's code.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SimpleShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.EnumMap;
import java.util.Map;

/**
 * postShare answers 200 when the platform was added and has something to post, else NOT_POSTED.
 * Content set with setShareMedia for a platform replaces the shared text and image for it.
 */
public class UMSocialService
{
	private static final int NOT_POSTED = 40000;

	private final String descriptor;
	private final Map<SHARE_MEDIA, SimpleShareContent> platformContent = new EnumMap<SHARE_MEDIA, SimpleShareContent>(SHARE_MEDIA.class);
	private String shareText;
	private UMImage shareImage;

	UMSocialService(String descriptor)
	{
		this.descriptor = descriptor;
	}

	public void setShareContent(String text)
	{
		shareText = text;
	}

	public void setShareImage(UMImage image)
	{
		shareImage = image;
	}

	public void setShareMedia(SimpleShareContent content)
	{
		platformContent.put(content.getTargetPlatform(), content);
	}

	public SocializeConfig getConfig()
	{
		return SocializeConfig.getInstance();
	}

	/**
	 * Unlike the Umeng SDK, nothing reaches the platform here: the post is only logged, and the
	 * listener gets both of its calls before postShare returns.
	 */
	public void postShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener)
	{
		listener.onStart();
		SimpleShareContent own = platformContent.get(platform);
		String text = own != null ? own.getShareContent() : shareText;
		UMImage image = own != null ? own.getShareImage() : shareImage;
		boolean hasImage = image != null && image.exists();
		boolean hasContent = platform == SHARE_MEDIA.INSTAGRAM ? hasImage : hasImage || (text != null && text.length() > 0);
		int code = platform != null && getConfig().hasPlatform(platform) && hasContent ? 200 : NOT_POSTED;
		Log.i("UMSocialService", descriptor + " postShare " + platform + " "
				+ (own != null ? own : "text=" + text + " image=" + image) + " -> " + code);
		listener.onComplete(platform, code, new SocializeEntity());
	}
}
