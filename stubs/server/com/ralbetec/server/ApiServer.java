// Stand-in for the game's API server (a vendor's server, not rebuilt), written from this project's
// callers only: a small HTTP server on 127.0.0.1 that answers the SDK's requests from what they carry
// and what it has stored. Billing answers unpaid: only a test's call to markPaid pays a transaction.
package com.ralbetec.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiServer
{
	/**
	 * The game's settings and payment config, from game.json beside this file; a test may change them.
	 */
	public final JSONObject game;
	/**
	 * Each request's path and fields, in order.
	 */
	public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * By id: transaction_id, type, state, package_id, amount, currency, username, paid.
	 */
	public final Map<String, JSONObject> transactions = new LinkedHashMap<String, JSONObject>();
	/**
	 * By username: username, user_id, password, email.
	 */
	private final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();
	/**
	 * By access token: username, device_id, refresh_token, expires_in, live.
	 */
	private final Map<String, JSONObject> sessions = new LinkedHashMap<String, JSONObject>();
	private final Set<String> activationCodes = new HashSet<String>();
	private final HttpServer http;
	private final String base;

	public ApiServer() throws IOException, JSONException
	{
		game = new JSONObject(new String(resource("game.json"), "UTF-8"));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		http.createContext("/", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				serve(exchange);
			}
		});
		http.start();
	}

	public String baseUrl()
	{
		return base;
	}

	public void stop()
	{
		http.stop(0);
	}

	/**
	 * For tests only: the transaction is paid.
	 */
	public synchronized void markPaid(String transactionId) throws JSONException
	{
		transactions.get(transactionId).put("paid", true);
	}

	/**
	 * For tests only: a code that activates one device, once.
	 */
	public synchronized String issueActivationCode()
	{
		String code = UUID.randomUUID().toString().substring(0, 8);
		activationCodes.add(code);
		return code;
	}

	private synchronized void serve(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		Map<String, String> fields = decode(exchange.getRequestURI().getRawQuery());
		fields.putAll(decode(new String(read(exchange.getRequestBody()), "UTF-8")));
		log.add(path + " " + fields);
		byte[] body;
		String type = "application/json; charset=utf-8";
		try
		{
			if (path.startsWith("/strings/"))
			{
				body = resource("strings-" + path.substring("/strings/".length()));
				type = "text/xml; charset=utf-8";
			}
			else if (path.startsWith("/files/"))
			{
				body = ("update package " + path).getBytes("UTF-8");
				type = "application/vnd.android.package-archive";
			}
			else if (path.startsWith("/pages/"))
			{
				body = ("<html><body>" + path + " " + fields + "</body></html>").getBytes("UTF-8");
				type = "text/html; charset=utf-8";
			}
			else
			{
				body = answer(path, fields).toString().getBytes("UTF-8");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private JSONObject answer(String path, Map<String, String> fields) throws JSONException
	{
		if (path.equals("/"))
		{
			return ok("hello").put("domain", "127.0.0.1");
		}
		String deviceId = fields.get("device_id");
		JSONObject session = sessions.get(String.valueOf(fields.get("access_token")));
		if (session != null && !session.getBoolean("live"))
		{
			session = null;
		}
		// Requests named by an access token in the URL: logout, removeDevice, update_profile.
		if (path.equals("/game/logout") || path.equals("/game/removeDevice") || path.equals("/game/update_profile"))
		{
			if (session == null)
			{
				return error(401, "Invalid token");
			}
			JSONObject account = accounts.get(session.getString("username"));
			if (path.equals("/game/logout"))
			{
				session.put("live", false);
				return ok("Logged out");
			}
			if (path.equals("/game/update_profile"))
			{
				account.put("email", fields.get("email"));
				return ok("Profile updated");
			}
			if (account.getString("email").isEmpty() && !"1".equals(fields.get("confirm")))
			{
				return error(2, "Add an email before removing this account");
			}
			for (JSONObject other : sessions.values())
			{
				if (other.getString("username").equals(account.getString("username")) && other.getString("device_id").equals(deviceId))
				{
					other.put("live", false);
				}
			}
			return ok("Removed");
		}
		if (!game.getString("api_key").equals(fields.get("api_key")))
		{
			return error(2, "Invalid api key");
		}
		if (path.equals("/client/track"))
		{
			return checkin(fields, session);
		}
		if (path.equals("/client/payment_config"))
		{
			return game.getJSONObject("config");
		}
		if (path.equals("/client/check_version"))
		{
			JSONObject latest = new JSONObject(game.getJSONObject("latest").toString());
			return latest.put("install_url", base + latest.getString("install_url"));
		}
		if (path.equals("/client/active_device"))
		{
			return activationCodes.remove(fields.get("code")) ? ok("Device activated") : error(6, "Invalid activation code");
		}
		if (path.startsWith("/client/"))
		{
			// app events, verify feedback, logs and sent-on transactions are only kept in the log
			return ok("Recorded");
		}
		if (path.equals("/game/checkDeviceId"))
		{
			return checkDevice(deviceId);
		}
		if (path.equals("/game/login"))
		{
			JSONObject account = accounts.get(fields.get("username"));
			if (account == null || !account.getString("password").equals(fields.get("password")))
			{
				return error(3, "Wrong username or password");
			}
			return login(account, deviceId, "account");
		}
		if (path.equals("/game/register"))
		{
			String username = fields.get("username");
			if (isEmpty(username) || isEmpty(fields.get("password")))
			{
				return error(3, "Username and password are required");
			}
			if (accounts.containsKey(username))
			{
				return error(3, "Username already taken");
			}
			return login(newAccount(username, fields.get("password"), fields.get("email")), deviceId, "account");
		}
		if (path.equals("/game/quickLogin"))
		{
			String username = "guest-" + Integer.toHexString(String.valueOf(deviceId).hashCode());
			JSONObject account = accounts.get(username);
			return login(account != null ? account : newAccount(username, UUID.randomUUID().toString(), ""), deviceId, "quick");
		}
		if (session == null)
		{
			return error(401, "Invalid token");
		}
		if (path.equals("/payment/inapp_sms") || path.equals("/payment/inapp_bank"))
		{
			return openTransaction(path.endsWith("sms") ? "sms" : "bank", session, fields);
		}
		if (path.equals("/payment/confirm"))
		{
			JSONObject purchase = new JSONObject(fields.get("purchase_data"));
			if (purchase.optInt("purchaseState", -1) != 0)
			{
				return error(5, "Purchase not paid");
			}
			fields.put("package_id", findPackageId(purchase.getString("productId")));
			JSONObject transaction = newTransaction("gp", session, fields);
			return ok("Purchase recorded").put("data", new JSONObject().put("transaction_id", transaction.getString("transaction_id")));
		}
		if (path.equals("/payment/inapp"))
		{
			JSONObject transaction = transactions.get(fields.get("inapp_id"));
			if (transaction == null)
			{
				return error(4, "Unknown transaction");
			}
			if (!transaction.getBoolean("paid"))
			{
				return error(5, "Transaction not paid yet");
			}
			JSONObject data = new JSONObject().put("transaction_id", transaction.getString("transaction_id"))
					.put("amount", transaction.getDouble("amount")).put("currency", transaction.getString("currency"))
					.put("time", transaction.getString("time")).put("type", transaction.getString("type"))
					.put("state", transaction.getString("state")).put("target", transaction.getString("username"));
			return ok("Paid").put("data", data);
		}
		return error(404, "Unknown request " + path);
	}

	/**
	 * A token of this server that is not live any more: 401, the SDK signs out.
	 */
	private JSONObject checkin(Map<String, String> fields, JSONObject session) throws JSONException
	{
		if (!isEmpty(fields.get("access_token")) && session == null)
		{
			return error(401, "Token invalid or expired");
		}
		String version = fields.get("version");
		JSONObject update = new JSONObject().put("is_update", contains(game.getJSONArray("outdated_versions"), version) ? 1 : 0)
				.put("link", game.getString("update_link"));
		JSONArray languages = new JSONArray();
		for (int i = 0; i < game.getJSONArray("languages").length(); i++)
		{
			JSONObject language = new JSONObject(game.getJSONArray("languages").getJSONObject(i).toString());
			languages.put(language.put("trans", base + "strings/" + language.getString("lang") + ".xml"));
		}
		JSONObject data = new JSONObject().put("update", update)
				.put("payment_url", base + "pages/paypal")
				.put("pirate_id", "pid-" + Integer.toHexString(String.valueOf(fields.get("device_id")).hashCode()))
				.put("payment_config_url", base + "client/payment_config?api_key=" + game.getString("api_key"))
				.put("payment_method", game.getJSONArray("payment_methods"))
				.put("languages", languages)
				.put("location", game.get("location"))
				.put("payment_config", game.getJSONArray("payment_config"))
				.put("ga_id", game.getString("ga_id"))
				.put("debug", game.getInt("debug"))
				.put("require_active", game.getInt("require_active"));
		return ok("Checked in").put("data", data).put("verify_apps", game.getJSONArray("verify_apps"));
	}

	/**
	 * The accounts signed in on this device, each with its newest live token.
	 */
	private JSONObject checkDevice(String deviceId) throws JSONException
	{
		Map<String, JSONObject> byUser = new LinkedHashMap<String, JSONObject>();
		for (Map.Entry<String, JSONObject> entry : sessions.entrySet())
		{
			JSONObject session = entry.getValue();
			if (session.getBoolean("live") && session.getString("device_id").equals(deviceId))
			{
				JSONObject account = accounts.get(session.getString("username"));
				JSONObject token = new JSONObject().put("access_token", entry.getKey())
						.put("refresh_token", session.getString("refresh_token")).put("expires_in", session.getString("expires_in"));
				byUser.put(account.getString("username"), new JSONObject().put("username", account.getString("username"))
						.put("user_id", account.getString("user_id")).put("email", account.getString("email"))
						.put("require_update_password", false).put("token", token));
			}
		}
		return ok("Accounts on this device").put("data", new JSONArray(byUser.values()));
	}

	private JSONObject newAccount(String username, String password, String email) throws JSONException
	{
		JSONObject account = new JSONObject().put("username", username).put("user_id", "U" + (accounts.size() + 1))
				.put("password", password).put("email", email == null ? "" : email);
		accounts.put(username, account);
		return account;
	}

	/**
	 * A new live token for the account on the device, and the login result with its hash.
	 */
	private JSONObject login(JSONObject account, String deviceId, String loginType) throws JSONException
	{
		String accessToken = "AT" + UUID.randomUUID().toString().replace("-", "");
		String refreshToken = "RT" + UUID.randomUUID().toString().replace("-", "");
		String expires = String.valueOf(System.currentTimeMillis() / 1000 + 30 * 24 * 3600);
		String username = account.getString("username");
		String userId = account.getString("user_id");
		sessions.put(accessToken, new JSONObject().put("username", username).put("device_id", String.valueOf(deviceId))
				.put("refresh_token", refreshToken).put("expires_in", expires).put("live", true));
		JSONObject data = new JSONObject().put("access_token", accessToken).put("refresh_token", refreshToken)
				.put("expires_in", expires).put("username", username).put("user_id", userId)
				.put("email", account.getString("email")).put("login_type", loginType)
				.put("require_update_password", false)
				.put("hash", md5(accessToken + expires + refreshToken + userId + username));
		return ok("Signed in").put("data", data);
	}

	private JSONObject openTransaction(String type, JSONObject session, Map<String, String> fields) throws JSONException
	{
		JSONObject transaction = newTransaction(type, session, fields);
		String id = transaction.getString("transaction_id");
		JSONArray options = new JSONArray();
		if (type.equals("sms"))
		{
			JSONArray sms = game.getJSONArray("sms_options");
			for (int i = 0; i < sms.length(); i++)
			{
				JSONObject option = new JSONObject(sms.getJSONObject(i).toString());
				options.put(option.put("sms", option.getString("sms") + " " + id));
			}
		}
		else
		{
			JSONArray banks = game.getJSONArray("banks");
			for (int i = 0; i < banks.length(); i++)
			{
				String bank = banks.getString(i);
				options.put(new JSONObject().put("bank", bank).put("amount", (long) transaction.getDouble("amount"))
						.put("currency", transaction.getString("currency"))
						.put("url", base + "pages/bank?bank=" + bank + "&inapp_id=" + id));
			}
		}
		return ok("Transaction opened").put("data", new JSONObject().put("inapp_id", id).put("options", options));
	}

	/**
	 * Unpaid; its amount and currency are those of the package's method in the game's config.
	 */
	private JSONObject newTransaction(String type, JSONObject session, Map<String, String> fields) throws JSONException
	{
		JSONObject method = findMethod(fields.get("package_id"), type);
		String id = "T" + (transactions.size() + 1);
		JSONObject transaction = new JSONObject().put("transaction_id", id).put("type", type)
				.put("state", String.valueOf(fields.get("state"))).put("package_id", fields.get("package_id"))
				.put("amount", method.getDouble("amount")).put("currency", method.optString("currency", ""))
				.put("username", session.getString("username")).put("time", String.valueOf(System.currentTimeMillis() / 1000))
				.put("paid", false);
		transactions.put(id, transaction);
		return transaction;
	}

	private JSONObject findMethod(String packageId, String type) throws JSONException
	{
		JSONArray packages = game.getJSONObject("config").getJSONArray("packages");
		for (int i = 0; i < packages.length(); i++)
		{
			JSONArray methods = packages.getJSONObject(i).getJSONArray("paymentMethods");
			for (int j = 0; j < methods.length() && packages.getJSONObject(i).getString("packageId").equals(packageId); j++)
			{
				if (methods.getJSONObject(j).getString("type").equals(type))
				{
					return methods.getJSONObject(j);
				}
			}
		}
		throw new JSONException("no " + type + " method for " + packageId);
	}

	private String findPackageId(String productId) throws JSONException
	{
		JSONArray packages = game.getJSONObject("config").getJSONArray("packages");
		for (int i = 0; i < packages.length(); i++)
		{
			JSONArray methods = packages.getJSONObject(i).getJSONArray("paymentMethods");
			for (int j = 0; j < methods.length(); j++)
			{
				if (productId.equals(methods.getJSONObject(j).optString("productId")))
				{
					return packages.getJSONObject(i).getString("packageId");
				}
			}
		}
		throw new JSONException("no package sells " + productId);
	}

	private static JSONObject ok(String message) throws JSONException
	{
		return new JSONObject().put("status", true).put("error_code", 0).put("message", message);
	}

	private static JSONObject error(int code, String message) throws JSONException
	{
		return new JSONObject().put("status", false).put("error_code", code).put("message", message);
	}

	private static boolean contains(JSONArray array, String value) throws JSONException
	{
		for (int i = 0; i < array.length(); i++)
		{
			if (array.getString(i).equals(value))
			{
				return true;
			}
		}
		return false;
	}

	private static boolean isEmpty(String value)
	{
		return value == null || value.trim().isEmpty();
	}

	/**
	 * Upper-case hex, as the SDK checks it.
	 */
	private static String md5(String text)
	{
		try
		{
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
			{
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> decode(String form) throws IOException
	{
		Map<String, String> fields = new HashMap<String, String>();
		if (form == null || form.isEmpty())
		{
			return fields;
		}
		for (String pair : form.split("&"))
		{
			int equals = pair.indexOf('=');
			if (equals > 0)
			{
				fields.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		return fields;
	}

	private static byte[] resource(String name) throws IOException
	{
		InputStream in = ApiServer.class.getResourceAsStream(name);
		if (in == null)
		{
			throw new IOException("no data file " + name);
		}
		return read(in);
	}

	private static byte[] read(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int count = in.read(buffer); count != -1; count = in.read(buffer))
		{
			out.write(buffer, 0, count);
		}
		in.close();
		return out.toByteArray();
	}
}
