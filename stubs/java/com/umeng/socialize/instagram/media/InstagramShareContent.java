// Stand-in for the Umeng social share SDK (a share service, not rebuilt), written from this
// project's callers only. Not Umeng's code.
package com.umeng.socialize.instagram.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.SimpleShareContent;
import com.umeng.socialize.media.UMImage;

public class InstagramShareContent extends SimpleShareContent
{
	public InstagramShareContent(UMImage image)
	{
		setShareImage(image);
	}

	@Override
	public SHARE_MEDIA getTargetPlatform()
	{
		return SHARE_MEDIA.INSTAGRAM;
	}
}
