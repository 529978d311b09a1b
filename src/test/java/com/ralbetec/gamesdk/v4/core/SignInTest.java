/*
 * Exercises init, login, register, logout and the checkin answers through the host's steps. Some
 * steps are AIR calls such as init, and the ones starting with @ are UI actions. Tests set the
 * server's game JSON before init. They then check the status events AIR received, the requests the
 * server logged, toasts, started activities, broadcasts, the session file and fields of the
 * RalbetecGameSDK singleton. Waits go through host.until with a label and a condition. Status
 * events and the request log are cleared mid-test wherever a later check must ignore earlier
 * entries.
 */
package com.ralbetec.gamesdk.v4.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.ane.example.ExampleHost;

import android.content.Intent;
import android.os.Process;

import com.ralbetec.gamesdk.commons.Constants;
import com.ralbetec.gamesdk.v4.commons.RalbetecPreferencesHelper;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * init, login and logout, from AIR's calls against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	private final ExampleHost host = new ExampleHost();

	@Before
	public void start() throws Exception {
		host.start();
	}

	@After
	public void stop() {
		host.server.stop();
	}

	private void register(String username) throws Exception {
		host.step("login");
		host.step("@click Account login");
		host.step("@click Register");
		host.step("@type Username=" + username);
		host.step("@type Password=secret");
		host.step("@type Email=" + username + "@example.org");
		host.step("@click Register");
		host.until("login_success", host.event("login_success{|}{\"username\":\"" + username + "\""));
	}

	@Test
	public void initChecksInLoadsTheConfigAndTheStringsThenCompletes() throws Exception {
		// the first language's list is missing on the server: the lists after it still come
		JSONArray languages = host.server.game.getJSONArray("languages");
		host.server.game.put("languages", new JSONArray().put(new JSONObject(languages.getJSONObject(0).toString()).put("lang", "xx"))
				.put(languages.get(0)).put(languages.get(1)));
		host.step("init");
		host.until("init_complete", host.event("init_complete"));
		final RalbetecGameSDK sdk = RalbetecGameSDK.getInstance();
		// Init installs CrashReporter as the process-wide handler for uncaught exceptions, which
		// the next test relies on.
		assertSame(CrashReporter.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		host.until("payment config", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return sdk.paymentConfigLoaded;
			}
		});
		// The payment config may still be loading when init_complete arrives, hence the wait on
		// paymentConfigLoaded first.
		assertEquals(6, sdk.config.getPackages().size());
		assertEquals("VN", sdk.config.getCountryCode());
		host.until("English string list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// This text comes from the downloaded English list, not the bundled Loading… text,
				// which shows that the lists after the missing xx one still loaded.
				return sdk.getLocalStore().getString("com_ralbetec_loading").equals("Loading, please wait…");
			}
		});
		assertTrue(host.requested("/") && host.requested("/client/app_event") && host.requested("/client/verify_apps"));
		// Ids and states pair by position: com.facebook.katana reports 0 and air.ane.sdkbase
		// reports 1.
		assertEquals("com.facebook.katana,air.ane.sdkbase", sdk.verifyAppIds);
		assertEquals("0,1", sdk.verifyAppStates);
	}

	@Test
	public void anExceptionNothingCatchesIsReportedThenEndsTheProcess() throws Exception {
		host.step("init");
		Thread game = new Thread() {
			@Override
			public void run() {
				// parseInt throws NumberFormatException on a thread with no handler of its own, so
				// the default handler receives it.
				Integer.parseInt("boom in the game");
			}
		};
		game.start();
		game.join();
		// The handler ends the process after reporting; Robolectric's ShadowProcess only records
		// the kill, so the test keeps running.
		host.until("the process-ending call", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowProcess.wasKilled(Process.myPid());
			}
		});
		String report = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EXHANDLER")) {
			// Keeps the last EXHANDLER line that starts with stacktrace=, which is the report.
			report = item.msg.startsWith("stacktrace=") ? item.msg : report;
		}
		// The report is a query string carrying the exception text, the version, the api key and
		// the device id as &-separated parameters.
		assertTrue(report, report.contains("NumberFormatException: For input string: \"boom in the game\"") && report.contains("&version=1.0.0&")
				&& report.contains("&api_key=demo-game-key&id=example-device&"));
	}

	@Test
	public void registeringSignsInAndLoginAgainAnswersAtOnce() throws Exception {
		host.step("init");
		register("alice");
		assertTrue(RalbetecGameSDK.getInstance().isUserLoggedIn());
		// Signing in leaves a session file under STORAGE_PATH, in a folder named after the
		// package.
		assertTrue(new File(Constants.STORAGE_PATH + host.game.getPackageName() + "/session.sdk").exists());
		host.context.statusEvents.clear();
		host.server.log.clear();
		host.step("login");
		// call() runs right after the step, with no wait: with a saved session, login answers at
		// once and the cleared server log stays empty.
		assertTrue(host.event("login_success{|}{\"username\":\"alice\"").call());
		assertTrue(host.server.log.isEmpty());
	}

	@Test
	public void aWrongPasswordFailsAndAnEmptyFieldIsRefusedBeforeAnyRequest() throws Exception {
		host.step("init");
		register("bob");
		host.step("logout");
		host.step("login");
		host.step("@click Account login");
		host.step("@type Username=bob");
		host.step("@click Login");
		// Only the username is filled in, so the form refuses before /game/login is ever sent.
		assertEquals("Please fill in every field.", ShadowToast.getTextOfLatestToast());
		assertFalse(host.requested("/game/login"));
		host.step("@type Password=wrong");
		host.step("@click Login");
		host.until("login_fail", host.event("login_fail"));
		host.step("@type Password=secret");
		host.step("@click Login");
		// statusEvents still holds bob's login_success from register and the later login_fail, so
		// this condition looks only at the last event.
		host.until("login_success", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return host.context.statusEvents.get(host.context.statusEvents.size() - 1).startsWith("login_success{|}{\"username\":\"bob\"");
			}
		});
	}

	@Test
	public void logoutClearsTheSessionAndLoginShowsTheDashboardAgain() throws Exception {
		host.step("init");
		register("carol");
		host.step("logout");
		assertFalse(RalbetecGameSDK.getInstance().isUserLoggedIn());
		// Logout removes the session file as well as telling the server.
		assertFalse(new File(Constants.STORAGE_PATH + host.game.getPackageName() + "/session.sdk").exists());
		assertTrue(host.requested("/game/logout"));
		host.step("login");
		// After logout, login shows the dashboard with Quick login again.
		host.find("Quick login", false);
	}

	@Test
	public void logoutWithoutNetworkStillClearsTheSession() throws Exception {
		host.step("init");
		register("dave");
		// With the server down the logout request cannot succeed, yet the local session still ends
		// and the logout success broadcast is the last one sent.
		host.server.stop();
		host.step("logout");
		assertFalse(RalbetecGameSDK.getInstance().isUserLoggedIn());
		assertEquals("com.ralbetec.gamesdk.logout.success", shadowOf(host.game.getApplication()).getBroadcastIntents()
				.get(shadowOf(host.game.getApplication()).getBroadcastIntents().size() - 1).getAction());
	}

	@Test
	public void aRegisterRequestThatFailsReportsLoginFail() throws Exception {
		host.step("init");
		host.step("login");
		host.step("@click Account login");
		host.step("@click Register");
		host.step("@type Username=erin");
		host.step("@type Password=secret");
		// The server stops after the form is filled in, so only the register request fails.
		host.server.stop();
		host.step("@click Register");
		host.until("login_fail", host.event("login_fail"));
		assertFalse(RalbetecGameSDK.getInstance().isUserLoggedIn());
		// an answer without its status fails the same way
		host.context.statusEvents.clear();
		// Calls the listener directly with an empty answer, which has no status, without going
		// through the server.
		new RegisterResponseListener(RalbetecGameSDK.getInstance()).onResponse(new JSONObject());
		host.until("login_fail", host.event("login_fail"));
	}

	@Test
	public void severalAccountsOnTheDeviceAreChosenFromAndRemovedThroughTheServer() throws Exception {
		host.step("init");
		register("frank");
		// a guest signed in on this device too, then the app lost its session
		RalbetecGameSDK.getInstance().requestHelper.quickLogin(null, null);
		host.until("guest", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return host.requested("/game/quickLogin");
			}
		});
		RalbetecPreferencesHelper.getInstance().clear();
		host.step("login");
		// The expected guest name is guest- plus the hex hashCode of the device id example-device.
		String guest = "guest-" + Integer.toHexString("example-device".hashCode());
		String rows = ExampleHost.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(rows, rows.contains("{ frank (Remove) / " + guest + " (Remove) }"));
		// Removes the guest in the second row; the flow then takes an email, and both
		// update_profile and removeDevice must be requested.
		host.step("@click Remove#2");
		host.step("@click OK");
		host.step("@type Email=guest@example.org");
		host.step("@click Update and remove");
		host.until("removed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "The account was removed.".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(host.requested("/game/update_profile") && host.requested("/game/removeDevice"));
		host.step("@item 1");
		host.until("frank signed in", host.event("login_success{|}{\"username\":\"frank\""));
		RalbetecUserLoginResult user = RalbetecGameSDK.getInstance().getUserInfo();
		assertEquals("frank", user.username);
		List<Intent> broadcasts = shadowOf(host.game.getApplication()).getBroadcastIntents();
		Intent chosen = broadcasts.get(broadcasts.size() - 1);
		// The extra is a RalbetecUserLoginResult Parcelable, so the intent needs that class's
		// loader to read it back.
		chosen.setExtrasClassLoader(RalbetecUserLoginResult.class.getClassLoader());
		assertEquals("frank", ((RalbetecUserLoginResult) chosen.getParcelableExtra(Constants.RALBETEC_SAVED_USER)).username);
		// the guest is gone from this device: only frank is left
		RalbetecPreferencesHelper.getInstance().clear();
		host.context.statusEvents.clear();
		host.step("login");
		host.until("frank signed in at once", host.event("login_success{|}{\"username\":\"frank\""));
	}

	@Test
	public void aDeviceThatMustBeActivatedTakesOnlyAnIssuedCode() throws Exception {
		// require_active makes the login flow ask for an activation code before it shows the
		// account form.
		host.server.game.put("require_active", 1);
		host.step("init");
		host.step("login");
		host.step("@click Account login");
		host.step("@type Activation code=nope");
		host.step("@click Activate");
		host.until("refusal", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "Invalid activation code".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(RalbetecGameSDK.getInstance().config.isActivated());
		// issueActivationCode gives a code the server accepts; after it the password field shows
		// and the config reports activated.
		host.step("@type Activation code=" + host.server.issueActivationCode());
		host.step("@click Activate");
		host.until("login form", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return host.shows("Password", true);
			}
		});
		assertTrue(RalbetecGameSDK.getInstance().config.isActivated());
	}

	@Test
	public void checkinOpensTheUpdateLinkOfAnOutdatedVersion() throws Exception {
		// The game's own version 1.0.0, the one the crash report carries, is listed as outdated.
		host.server.game.put("outdated_versions", new JSONArray().put("1.0.0"));
		host.step("init");
		Intent started;
		do {
			// As in the payment tests, this consumes started intents up to the first VIEW one.
			started = shadowOf(host.game.getApplication()).getNextStartedActivity();
		} while (!Intent.ACTION_VIEW.equals(started.getAction()));
		assertEquals("market://details?id=air.ane.sdkbase", started.getDataString());
		assertEquals("Please update the game to the new version.", ShadowToast.getTextOfLatestToast());
		// Checkin stops at the outdated version, so the payment config is not loaded.
		assertFalse(RalbetecGameSDK.getInstance().paymentConfigLoaded);
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		// A latest version above 1.0.0 makes init offer an update with an Update button.
		host.server.game.getJSONObject("latest").put("version", "1.0.1");
		host.step("init");
		host.step("@click Update");
		host.until("installer", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Each check consumes one started intent, so the wait ends at the first intent
				// whose type is the package archive type that the installer takes.
				Intent started = shadowOf(host.game.getApplication()).getNextStartedActivity();
				return started != null && "application/vnd.android.package-archive".equals(started.getType());
			}
		});
		assertTrue(host.requested("/files/game-update.apk"));
	}

	@Test
	public void checkinWithATokenTheServerDoesNotKnowSignsOutAndLogsInAgain() throws Exception {
		RalbetecUserLoginResult stale = new RalbetecUserLoginResult();
		stale.username = "ghost";
		stale.accessToken = "AT-unknown";
		// A session whose token the server never issued is saved before init, so checkin is the
		// first to meet it.
		RalbetecPreferencesHelper.getInstance().init(host.game).saveLoginResult(stale);
		host.step("init");
		assertFalse(RalbetecGameSDK.getInstance().isUserLoggedIn());
		// Once signed out, the account login option shows again.
		host.find("Account login", false);
	}

	@Test
	public void checkinWithAWrongApiKeyShowsTheServerMessage() throws Exception {
		// The server now expects another key, so the key the app sends no longer matches, and the
		// toast shows the server's own message.
		host.server.game.put("api_key", "another-game");
		host.step("init");
		assertEquals("Invalid api key", ShadowToast.getTextOfLatestToast());
		assertFalse(RalbetecGameSDK.getInstance().checkinSucceeded);
	}
}
