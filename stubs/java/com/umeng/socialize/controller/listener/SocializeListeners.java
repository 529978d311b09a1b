// Stand-in for the Umeng social share SDK (a share service, not rebuilt), written from this
// project's callers only. Not Umeng's code.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners
{
	public interface SnsPostListener
	{
		void onStart();

		void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity);
	}
}
