/*
 * Each test sends an update step whose JSON compares minVersion and maxVersion with the installed
 * version, then checks the status events, dialogs or started activities that result. Downloads run
 * asynchronously, so tests wait with until, which polls a condition through host.until. Patch
 * addresses always point at the server's files/ path, and md5 builds the expected checksum in the
 * same text form the step carries.
 */
package air.ane.sdkbase.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.ane.example.ExampleHost;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * update, from AIR's call; the installed versionCode is 1000000 and the stand-in server serves the
 * files.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateFunctionTest {
	private final ExampleHost host = new ExampleHost();

	@Before
	public void start() throws Exception {
		host.start();
	}

	@After
	public void stop() {
		host.server.stop();
	}

	private void update(int minVersion, int maxVersion, String downloadUrl, int hotVersion, String patch, String md5) throws Exception {
		// Every field is always present; the empty strings and a hotVersion of 0 are what the
		// tests pass when a branch needs no download or patch.
		host.step("update {\"minVersion\":" + minVersion + ",\"maxVersion\":" + maxVersion + ",\"downloadUrl\":\"" + downloadUrl
				+ "\",\"messageTxt\":\"new\",\"channelID\":\"main\",\"targetMD5\":\"" + md5 + "\",\"hotVersion\":" + hotVersion
				+ ",\"patchUrl\":\"" + host.server.baseUrl() + "files/" + patch + "\"}");
	}

	private void until(final String event) throws Exception {
		host.until(event, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return host.context.statusEvents.contains(event);
			}
		});
	}

	private static String md5(String text) throws Exception {
		// BigInteger(1, ...) reads the digest as a positive number, and %032X pads it to 32
		// upper-case hex digits, so a digest whose first byte is 0x0F still prints its leading
		// zero.
		return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
	}

	@Test
	public void eachVersionTakesItsBranch() throws Exception {
		// With maxVersion 999000 below the installed 1000000, the step completes at once with hot
		// version 0 and shows no dialog.
		update(900000, 999000, "", 0, "", "");
		assertEquals("update_complete{|}0", host.context.statusEvents.get(0));
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		// Now maxVersion is above the installed version while minVersion is not, and the expected
		// dialog offers Not now.
		update(900000, 1001000, "", 0, "", "");
		assertTrue(host.shows("Not now", false));
		host.step("@click Not now");
		// Once minVersion 1000001 is above the installed version, the expected dialog offers Exit
		// game instead.
		update(1000001, 1001000, "", 0, "", "");
		assertTrue(host.shows("Exit game", false));
	}

	@Test
	public void aPatchIsStoredOnlyWhenItsMd5Matches() throws Exception {
		// maxVersion equals the installed version, so only the patch branch runs. The checksum is
		// taken over the text the test expects the server to return for /files/patch3.
		update(900000, 1000000, "", 3, "patch3", md5("update package /files/patch3"));
		until("update_complete{|}3");
		// A hot version of 4 with a checksum that does not match is expected to fail with the
		// reason md5.
		update(900000, 1000000, "", 4, "patch4", md5("something else"));
		until("update_fail{|}md5");
		host.context.statusEvents.clear();
		// Asserted straight after the step, without until: for the hot version 3 already reached,
		// the result arrives during the step itself, even with an empty checksum.
		update(900000, 1000000, "", 3, "patch3", "");
		assertEquals("update_complete{|}3", host.context.statusEvents.get(0));
	}

	@Test
	public void updateNowDownloadsWithProgressThenOffersTheInstall() throws Exception {
		update(900000, 1001000, host.server.baseUrl() + "files/game.apk", 0, "", "");
		host.step("@click Update now");
		host.until("install button", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
				// The wait ends only when the latest dialog has reached 100 and its positive
				// button has been enabled.
				return dialog.getProgress() == 100 && dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled();
			}
		});
	}

	@Test
	public void aFailedDownloadOffersToDownloadAgain() throws Exception {
		// Nothing listens on port 1 of the local host, so the download fails when it tries to
		// connect.
		update(1000001, 1001000, "http://127.0.0.1:1/game.apk", 0, "", "");
		host.step("@click Update now");
		host.until("retry dialog", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return host.shows("Download again", false);
			}
		});
	}

	@Test
	public void aForcedUpdateOfAPlayBuildOpensTheLinkInTheDevicesBrowser() throws Exception {
		// the device's browser is not the stock one
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(host.game.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(host.game.getPackageManager()).addIntentFilterForActivity(browser, web);
		// With checkActivities(true), Robolectric throws when an intent matches no registered
		// activity, so the view intent must resolve to the browser added above.
		shadowOf(host.game.getApplication()).checkActivities(true);
		String link = host.server.baseUrl() + "pages/game";
		host.step("update {\"minVersion\":1000001,\"maxVersion\":1001000,\"downloadUrl\":\"" + link + "\",\"messageTxt\":\"new\","
				+ "\"channelID\":\"main\",\"targetMD5\":\"\",\"hotVersion\":0,\"patchUrl\":\"\",\"isGooglePlay\":true}");
		host.step("@click Update now");
		Intent started;
		// Skips started intents until one with ACTION_VIEW turns up. If none was started,
		// getNextStartedActivity returns null and the test fails at that point.
		do {
			started = shadowOf(host.game.getApplication()).getNextStartedActivity();
		} while (!Intent.ACTION_VIEW.equals(started.getAction()));
		assertEquals(link, started.getDataString());
	}
}
