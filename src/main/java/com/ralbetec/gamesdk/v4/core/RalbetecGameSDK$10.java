package com.ralbetec.gamesdk.v4.core;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralbetec.gamesdk.v4.model.UpdateInfo;
import com.ralbetec.gamesdk.v4.network.UpdateDownloader;

final class RalbetecGameSDK$10 implements DialogInterface.OnClickListener {
	private final UpdateInfo info;
	final RalbetecGameSDK sdk;
	
	RalbetecGameSDK$10(RalbetecGameSDK sdk, UpdateInfo updateinfo) {
		this.sdk = sdk;
		info = updateinfo;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		String url = info.getUrl();
		if (TextUtils.isEmpty(sdk.trackingId)) {
			// nothing to do
		} else {
			sdk.tracker.trackEvent(sdk.trackingId, (new StringBuilder("download update ")).append(url).toString());
		}
		// Store links are opened directly, anything else is downloaded by the SDK
		if (url.startsWith("market") || url.contains("play.google.com")) {
			try {
				sdk.context.startActivity((new Intent("android.intent.action.VIEW", Uri.parse(url))));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			UpdateDownloader downloader = new UpdateDownloader(sdk.context, sdk.strings.getString("com_ralbetec_downloading_update"));
			downloader.setListener(new RalbetecGameSDK$10$1(this));
			downloader.execute(new String[] {
				url
			});
		}
	}
}
