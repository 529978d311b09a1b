// Stand-in for the Umeng social share SDK (a share service, not rebuilt), written from this
// project's callers only. Not Umeng's code.
package com.umeng.socialize.facebook.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.SimpleShareContent;

public class FaceBookShareContent extends SimpleShareContent
{
	private String targetUrl;
	private String title;

	public FaceBookShareContent(String text)
	{
		setShareContent(text);
	}

	@Override
	public SHARE_MEDIA getTargetPlatform()
	{
		return SHARE_MEDIA.FACEBOOK;
	}

	public void setTargetUrl(String targetUrl)
	{
		this.targetUrl = targetUrl;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	@Override
	public String toString()
	{
		return super.toString() + " title=" + title + " url=" + targetUrl;
	}
}
