/*
 * Drives payments end to end through the host. Each test first signs in as a quick-login guest and
 * opens the payment list with the pay step. It then picks a row and checks three things: the
 * transaction the server recorded, what the app logged under the MOS tag, and the status events
 * sent to AIR. Only the test itself moves a transaction to paid, through markPaid and the billing
 * answer, and the payment screen checks it again whenever comeBack pauses and resumes it.
 */
package com.ralbetec.gamesdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.ane.example.ExampleHost;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.android.vending.billing.BillingActivity;
import com.ralbetec.gamesdk.PaymentActivity;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * pay, from AIR's call to the transaction check, against the stand-in server and billing.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	/**
	 * JUnit makes a new instance per test, so every test gets its own host, and stop() shuts that
	 * host's server down.
	 */
	private final ExampleHost host = new ExampleHost();
	private String guest;

	@Before
	public void signIn() throws Exception {
		host.start();
		host.step("init");
		host.step("login");
		host.step("@click Quick login");
		// Kept because the server's transaction state embeds the signed-in username, so the
		// expected state strings below are built from it.
		guest = RalbetecGameSDK.getInstance().getUserInfo().username;
	}

	@After
	public void stop() {
		// answerPaid is set on the BillingActivity class, so a test that switched it to true would
		// otherwise leave the next test's purchases paid.
		BillingActivity.answerPaid(false);
		host.server.stop();
	}

	/**
	 * Returns a condition instead of a result so host.until can evaluate it again as new MOS log
	 * lines arrive; it turns true once any line contains the text.
	 */
	private Callable<Boolean> logged(final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MOS")) {
					if (item.msg.contains(text)) {
						return true;
					}
				}
				return false;
			}
		};
	}

	/**
	 * The user comes back to the payment view from the outside app.
	 */
	private void comeBack() throws Exception {
		// The pause and resume is what makes the payment screen check its transaction again; the
		// tests look for the outcome of that check only after this call.
		host.top().pause().resume();
		host.settle();
	}

	@Test
	public void payListsOneRowPerPackageAndMethodOfTheConfig() throws Exception {
		host.step("pay");
		assertTrue(host.top().get() instanceof PaymentActivity);
		ListView rows = host.find(ListView.class);
		// 16 is the count of rows built from the game config that the host's server serves, across
		// its packages and their methods.
		assertEquals(16, rows.getCount());
	}

	@Test
	public void payAsksForALoginFirstWhenSignedOut() throws Exception {
		host.step("logout");
		host.step("pay");
		// Without a user, pay does not open PaymentActivity, and the login dashboard with Quick
		// login shows instead.
		assertFalse(host.top().get() instanceof PaymentActivity);
		assertTrue(host.shows("Quick login", false));
	}

	@Test
	public void anSmsPaymentSucceedsOnlyOnceTheServerSaysItIsPaid() throws Exception {
		host.step("pay");
		host.step("@item 1");
		JSONObject transaction = host.server.transactions.get("T1");
		// The state carries the package id com.top12.60 and the guest's username, joined by
		// underscores and ending in one.
		assertEquals("com.top12.60_gem_60_" + guest + "_", transaction.getString("state"));
		assertEquals("sms", transaction.getString("type"));
		comeBack();
		// Before markPaid, the check answers not paid, and no pay_success for T1 may reach AIR.
		host.until("unpaid", logged("onPaymentError:Transaction not paid yet"));
		assertFalse(host.context.statusEvents.contains("pay_success{|}T1"));
		host.server.markPaid("T1");
		comeBack();
		// Once the server marks T1 paid, the next resume sends pay_success with the transaction id
		// after the {|} separator.
		host.until("pay_success", host.event("pay_success{|}T1"));
		host.until("sent on", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return host.requested("/client/transaction");
			}
		});
	}

	@Test
	public void aBankPaymentOpensTheChosenBanksPage() throws Exception {
		host.step("pay");
		// Row 6 is a bank row for package com.top12.300; choosing it opens a grid of four banks
		// before any page.
		host.step("@item 6");
		assertEquals("com.top12.300_gem_300_" + guest + "_", host.server.transactions.get("T1").getString("state"));
		assertEquals(4, host.find(GridView.class).getCount());
		host.step("@item 2");
		Intent page;
		// getNextStartedActivity consumes started intents in order, so the loop skips earlier
		// starts and stops at the first VIEW intent.
		do {
			page = shadowOf(host.game.getApplication()).getNextStartedActivity();
		} while (!Intent.ACTION_VIEW.equals(page.getAction()));
		// The page URL joins the server base, the bank code of the second cell and the transaction
		// id.
		assertEquals(host.server.baseUrl() + "pages/bank?bank=TCB&inapp_id=T1", page.getDataString());
	}

	@Test
	public void aGooglePlayPurchaseIsConfirmedOnlyWhenPaid() throws Exception {
		host.step("pay");
		host.step("@item 3");
		// While billing answers not paid, the app logs the purchase as unpaid and must not ask the
		// server to confirm it.
		host.until("unpaid purchase", logged("Google Play purchase not paid: 1"));
		assertFalse(host.requested("/payment/confirm"));
		BillingActivity.answerPaid(true);
		// The same row is chosen again after the billing answer flips to paid.
		host.step("@item 3");
		host.until("confirmed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return host.server.transactions.containsKey("T1");
			}
		});
		// The confirm creates T1 as a Google Play transaction for the package that was bought.
		assertEquals("gp", host.server.transactions.get("T1").getString("type"));
		assertEquals("com.top12.60", host.server.transactions.get("T1").getString("package_id"));
		host.server.markPaid("T1");
		comeBack();
		host.until("pay_success", host.event("pay_success{|}T1"));
	}

	@Test
	public void aPaymentRequestThatFailsReachesTheCallback() throws Exception {
		host.step("pay");
		// The server stops after the list is already shown, so only the payment request for row 1
		// fails, and that failure must reach onPaymentError.
		host.server.stop();
		host.step("@item 1");
		host.until("error", logged("onPaymentError:payment request failed"));
	}
}
