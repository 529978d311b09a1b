/*
 * Feeds ResponseParser JSON shaped like the server's answers, built by hand or read from
 * resources, and checks the model objects it returns. The cases are the game config, single and
 * multiple login results, SMS options filtered by country, and bank options. Login answers are
 * signed with the uppercase MD5 hex that md5 builds, so parseLoginResult is checked against both a
 * matching and a non-matching hash.
 */
package com.ralbetec.gamesdk.v4.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralbetec.gamesdk.v4.core.RalbetecGameSDKConfig;
import com.ralbetec.gamesdk.v4.model.BankPaymentResult;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;
import com.ralbetec.gamesdk.v4.model.SMSPaymentResult;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ResponseParser on what the server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

	private static JSONObject game() throws Exception {
		InputStream in = ResponseParserTest.class.getResourceAsStream("/com/ralbetec/server/game.json");
		// The \A delimiter matches only at the start of input, so next() returns the whole
		// resource as one token.
		return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
	}

	private static JSONObject login(String hash) throws Exception {
		// expires_in is a string here, and the hash comes in as a parameter so a test can make it
		// match or not.
		JSONObject data = new JSONObject().put("access_token", "AT1").put("refresh_token", "RT1").put("expires_in", "3600")
				.put("username", "alice").put("user_id", "U1").put("hash", hash);
		return new JSONObject().put("status", true).put("data", data);
	}

	@Test
	public void theGamesConfigGivesItsLoginMethodsAndPackages() throws Exception {
		RalbetecGameSDKConfig config = ResponseParser.parseConfig(game().getJSONObject("config"));
		assertEquals(Arrays.asList("account", "quick"), config.getLoginMethods());
		assertEquals(6, config.getPackages().size());
		// Worked from game.json: the first package is com.top12.60, worth 60; its first method
		// carries group 8077, and its third uses the package id as productId.
		assertEquals("com.top12.60", config.getPackages().get(0).packageId);
		assertEquals(60.0, config.getPackages().get(0).packageAmount, 0);
		assertEquals("8077", config.getPackages().get(0).paymentMethods.get(0).group);
		assertEquals("com.top12.60", config.getPackages().get(0).paymentMethods.get(2).productId);
	}

	@Test
	public void aLoginResultIsKeptOnlyWhenItsHashMatches() throws Exception {
		// the hash covers access token, expiry, refresh token, user id and username
		RalbetecUserLoginResult result = ResponseParser.parseLoginResult(login(md5("AT13600RT1U1alice")));
		assertEquals("alice", result.username);
		assertEquals("AT1", result.accessToken);
		// The data still says alice, but a hash computed over another username makes the parser
		// return null.
		assertNull(ResponseParser.parseLoginResult(login(md5("AT13600RT1U1mallory"))));
	}

	@Test
	public void everyAccountOnTheDeviceIsListedWithOrWithoutAnEmail() throws Exception {
		JSONArray accounts = new JSONArray();
		for (String username : new String[] { "guest", "alice" }) {
			JSONObject token = new JSONObject().put("access_token", "AT-" + username).put("refresh_token", "RT").put("expires_in", "3600");
			accounts.put(new JSONObject().put("username", username).put("user_id", "U-" + username).put("require_update_password", false)
					.put("token", token).put("email", username.equals("alice") ? "alice@example.org" : null));
		}
		List<RalbetecUserLoginResult> results = ResponseParser.parseLoginResults(new JSONObject().put("data", accounts));
		assertEquals(2, results.size());
		assertNull(results.get(0).email);
		assertEquals("alice@example.org", results.get(1).email);
	}

	@Test
	public void smsOptionsAreTheAmountsTheConfigTakesInTheUsersCountry() throws Exception {
		RalbetecGameSDKConfig config = new RalbetecGameSDKConfig();
		config.setPaymentConfig(game().getJSONArray("payment_config").toString());
		JSONObject data = new JSONObject().put("inapp_id", "T7").put("options", game().getJSONArray("sms_options")
				.put(new JSONObject().put("amount", 30000).put("send", "8077").put("sms", "RB NAP30").put("currency", "VND")));
		JSONObject response = new JSONObject().put("status", true).put("error_code", 0).put("data", data);

		SMSPaymentResult result = ResponseParser.parseSmsPaymentResult(config.getPaymentOptions(), response, "VN");
		assertEquals("T7", result.transactionId);
		assertEquals(2, result.getOptions().size());
		assertEquals(10000, result.getOptions().get(0).getAmount());
		assertEquals("RB NAP10", result.getOptions().get(0).getSyntax());
		// For TH, no option passes the country filter.
		assertEquals(0, ResponseParser.parseSmsPaymentResult(config.getPaymentOptions(), response, "TH").getOptions().size());
	}

	@Test
	public void aBankResultListsEachBanksPage() throws Exception {
		JSONObject bank = new JSONObject().put("amount", 20000).put("bank", "VCB").put("url", "http://bank/pay").put("currency", "VND");
		JSONObject response = new JSONObject().put("data", new JSONObject().put("inapp_id", "T2")
				.put("options", new JSONArray().put(bank)));
		BankPaymentResult result = ResponseParser.parseBankPaymentResult(response);
		assertEquals("T2", result.transactionId);
		assertEquals("VCB", result.options.get(0).bank);
		// The int amount comes back as a long.
		assertEquals(20000L, result.options.get(0).amount);
		assertEquals("http://bank/pay", result.options.get(0).url);
	}

	private static String md5(String text) throws Exception {
		// Signum 1 reads the digest as a positive number, and %032X pads it to 32 uppercase hex
		// digits, so a digest starting with byte 0x0F keeps its leading 0.
		return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
	}
}
