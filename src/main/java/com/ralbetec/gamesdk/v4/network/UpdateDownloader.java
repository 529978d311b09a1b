/*
 * An AsyncTask in three steps. onPreExecute shows the non-cancelable dialog on the UI thread.
 * doInBackground copies the stream to disk away from the UI thread. onPostExecute then dismisses
 * the dialog and calls the listener on the UI thread. setListener must be called before execute,
 * since the listener is read only once, when the task finishes.
 */
package com.ralbetec.gamesdk.v4.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.ralbetec.gamesdk.commons.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the update at the given address into Constants.FOLDER while a dialog shows the message;
 * the listener gets the file, and nothing happens when the download fails.
 */
public final class UpdateDownloader extends AsyncTask<String, Integer, File> {

	public interface Listener {
		void onDownloaded(File file);
	}

	private final ProgressDialog dialog;
	private Listener listener;

	public UpdateDownloader(Context context, String message) {
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(false);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		dialog.show();
	}

	@Override
	protected File doInBackground(String... urls) {
		File folder = new File(Constants.FOLDER);
		// The result of mkdirs is ignored. If the folder cannot be made, the FileOutputStream
		// below throws an IOException and the task returns null.
		folder.mkdirs();
		// The file is named after the last path segment, so an address ending in files/game.apk is
		// saved as Constants.FOLDER/game.apk. A file already there is overwritten. Only urls[0] is
		// used.
		File file = new File(folder, Uri.parse(urls[0]).getLastPathSegment());
		try {
			InputStream in = new URL(urls[0]).openStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			// Copies in 8 KB chunks until read returns -1 at the end of the stream; count can be
			// less than the buffer size, so only count bytes are written.
			for (int count = in.read(buffer); count != -1; count = in.read(buffer)) {
				out.write(buffer, 0, count);
			}
			out.close();
			in.close();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			// Deleting the partly written file means a failed download leaves no truncated file
			// behind.
			file.delete();
			return null;
		}
	}

	@Override
	protected void onPostExecute(File file) {
		dialog.dismiss();
		if (file != null && listener != null) {
			listener.onDownloaded(file);
		}
	}
}
