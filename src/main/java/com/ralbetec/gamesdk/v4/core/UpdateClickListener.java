/*
 * Runs when the user accepts the update dialog from RalbetecGameSDK.showUpdate. It first reports
 * the download as an event when a tracking id is known, then either opens a store link in whatever
 * app handles it or downloads the file with UpdateDownloader, whose completion goes to
 * UpdateInstallListener.
 */
package com.ralbetec.gamesdk.v4.core;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralbetec.gamesdk.v4.model.UpdateInfo;
import com.ralbetec.gamesdk.v4.network.UpdateDownloader;

final class UpdateClickListener implements DialogInterface.OnClickListener {
	private final UpdateInfo info;
	final RalbetecGameSDK sdk;
	
	UpdateClickListener(RalbetecGameSDK sdk, UpdateInfo info) {
		this.sdk = sdk;
		this.info = info;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String url = info.getUrl();
		// The tracking id comes from check-in through RalbetecGameSDKConfig.setGaId; without one,
		// no event is sent.
		if (!TextUtils.isEmpty(sdk.trackingId)) {
			sdk.tracker.trackEvent(sdk.trackingId, "download update " + url);
		}
		// Store links are opened directly, anything else is downloaded by the SDK
		if (url.startsWith("market") || url.contains("play.google.com")) {
			try {
				sdk.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			UpdateDownloader downloader = new UpdateDownloader(sdk.context, sdk.strings.getString("com_ralbetec_downloading_update"));
			// UpdateInstallListener reaches the SDK's context through this listener's sdk field.
			downloader.setListener(new UpdateInstallListener(this));
			downloader.execute(url);
		}
	}
}
