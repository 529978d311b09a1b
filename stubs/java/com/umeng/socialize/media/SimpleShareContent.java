// Stand-in for the Umeng social share SDK (a share service, not rebuilt), written from this
// project's callers only. Not Umeng's code.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Text and image meant for one platform.
 */
public abstract class SimpleShareContent
{
	private String text;
	private UMImage image;

	public abstract SHARE_MEDIA getTargetPlatform();

	public void setShareContent(String text)
	{
		this.text = text;
	}

	public String getShareContent()
	{
		return text;
	}

	public void setShareImage(UMImage image)
	{
		this.image = image;
	}

	public UMImage getShareImage()
	{
		return image;
	}

	@Override
	public String toString()
	{
		return "text=" + text + " image=" + image;
	}
}
