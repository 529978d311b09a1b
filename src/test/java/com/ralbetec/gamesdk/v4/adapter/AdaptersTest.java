/*
 * Builds adapter rows directly against the SDK state that init leaves, with no activity flow in
 * between. It covers payment rows built from BankAmount lists, bank logo cells from BankView, and
 * account rows whose remove button is tried against the host's server. Views are fetched by
 * numeric id and checked for their text, visibility and drawables.
 */
package com.ralbetec.gamesdk.v4.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import air.ane.example.ExampleHost;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.ralbetec.gamesdk.v4.model.BankAmount;
import com.ralbetec.gamesdk.v4.model.BankPaymentResult;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;
import com.ralbetec.gamesdk.v4.ui.view.icons.BankView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The adapters bind their rows with the SDK configured by init.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
	private final ExampleHost host = new ExampleHost();

	@Before
	public void start() throws Exception {
		host.start();
		host.step("init");
	}

	@After
	public void stop() {
		host.server.stop();
	}

	private View row(PaymentAdapter adapter, int position) {
		// A null convert view makes each call inflate a new row, so every assertion sees a row
		// built for that position alone.
		return adapter.getView(position, null, new FrameLayout(host.game));
	}

	@Test
	public void paymentRowsAreTitledByTheirType() {
		// The rows cover each payment type; the second amount has a fraction, and the third row
		// uses a URL icon instead of a string.
		List<BankAmount> items = Arrays.asList(
				new BankAmount("sms", 10000, 60, "Gems", "STRING", "", "8077", "VND"),
				new BankAmount("bank", 20000.7, 60, "Gems", "STRING", "", null, "VND"),
				new BankAmount("paypal", 0.99, 300, host.server.baseUrl() + "icons/gem.png", "URL", "", null, "USD"),
				new BankAmount("gp", 4.99, 300, "Gems", "STRING", "", null, "USD"));
		PaymentAdapter adapter = new PaymentAdapter(host.game, items, RalbetecGameSDK.getInstance().getLocalStore(), false);
		// Worked: the bank amount 20000.7 shows as 20000, so the fraction is dropped, not rounded.
		// The SMS title takes its number from the seventh argument, 8077, and only Google Play
		// appends the currency.
		String[] titles = { "SMS to 8077: 10000", "Bank: 20000", "PayPal: 0.99", "Google Play: 4.99 USD" };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) row(adapter, i).findViewById(152)).getText().toString());
		}
		// View 154 of row 0 shows the third constructor argument, 60.
		assertEquals("60", ((TextView) row(adapter, 0).findViewById(154)).getText().toString());
		// View 153 is visible for the STRING row and gone for the URL row at position 2.
		assertEquals(View.VISIBLE, row(adapter, 0).findViewById(153).getVisibility());
		assertEquals(View.GONE, row(adapter, 2).findViewById(153).getVisibility());
	}

	@Test
	public void eachBankShowsItsLogo() {
		BankPaymentResult.BankOption bank = new BankPaymentResult.BankOption();
		bank.bank = "VCB";
		// Holds two copies of the same option, so position 1 checks a cell past the first.
		BankView banks = new BankView(host.game, Arrays.asList(bank, bank));
		View cell = banks.getAdapter().getView(1, null, banks);
		assertNotNull(((ImageView) cell.findViewById(233)).getDrawable());
	}

	@Test
	public void theLastAccountCannotBeRemoved() throws Exception {
		RalbetecUserLoginResult only = new RalbetecUserLoginResult();
		only.username = "alice";
		only.accessToken = "AT1";
		AccountAdapter adapter = new AccountAdapter(host.game, new ArrayList<RalbetecUserLoginResult>(Arrays.asList(only)),
				RalbetecGameSDK.getInstance().requestHelper);
		View row = adapter.getView(0, null, new FrameLayout(host.game));
		assertEquals("alice", ((TextView) row.findViewById(218)).getText().toString());
		// Clearing the log first lets the final check prove that the click sent no request at all.
		host.server.log.clear();
		row.findViewById(219).performClick();
		host.settle();
		assertEquals("The last account on this device cannot be removed.", ShadowToast.getTextOfLatestToast());
		// The single account stays in the adapter after the refused removal.
		assertEquals(1, adapter.getCount());
		assertEquals(0, host.server.log.size());
	}
}
