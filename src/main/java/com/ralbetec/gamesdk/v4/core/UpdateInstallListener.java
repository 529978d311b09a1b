/*
 * Receives the downloaded update file from UpdateDownloader and hands it to the package installer,
 * reaching the SDK through the UpdateClickListener that started the download.
 */
package com.ralbetec.gamesdk.v4.core;

import android.content.Intent;
import android.net.Uri;

import com.ralbetec.gamesdk.v4.network.UpdateDownloader;

import java.io.File;

final class UpdateInstallListener implements UpdateDownloader.Listener {
	final UpdateClickListener outer;

	UpdateInstallListener(UpdateClickListener clickListener) {
		outer = clickListener;
	}

	// The downloaded update is handed to the package installer.
	@Override
	public final void onDownloaded(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The standard Android package archive MIME type is what lets the installer claim this
		// intent.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK lets the install screen start from the given context in a task of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		outer.sdk.context.startActivity(intent);
	}
}
