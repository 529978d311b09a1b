/*
 * Shows a full-screen VideoView for the intro and sends every way out of it into videoFinished,
 * which reports to AIR and closes the activity with a fade.
 */
package air.ane.nativevideo;

import air.ane.sdkbase.SDKExtension;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays the app's raw resource "intro". When it ends, fails or is missing, AIR gets
 * "init_complete" and the activity closes with RESULT_OK.
 */
public class VideoActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// getIdentifier returns 0 when no such resource exists, so the activity reports and closes
		// without ever showing a view.
		int videoID = getResources().getIdentifier("intro", "raw", getPackageName());
		if (videoID == 0)
		{
			videoFinished();
			return;
		}

		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				videoFinished();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
		{
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra)
			{
				videoFinished();
				// Returning true marks the error handled, so VideoView does not also call the
				// completion listener and videoFinished runs once.
				return true;
			}
		});
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + videoID));
		videoView.start();
	}

	private void videoFinished()
	{
		SDKExtension.callback("init_complete");
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
