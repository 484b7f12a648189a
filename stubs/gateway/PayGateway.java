package gateway;

import android.content.Context;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the payment gateway the client posts to (a billing and sign-in server this project
 * cannot reach): a small HTTP server on 127.0.0.1 at an ephemeral port that answers each form
 * "method" from the state it keeps: accounts, the codes it "sent", orders. Payments answer unpaid
 * unless a test's own call gave the account the means to pay. start() points the client's
 * "bestpay_url" preference at it.
 */
public final class PayGateway implements HttpHandler {

	/** Answers one posted method from its parameters. */
	public interface Method {
		JSONObject answer(PayGateway gateway, Map<String, String> params) throws JSONException;
	}

	public static final String OK = "000000";

	final HttpServer server;
	private final Map<String, Method> methods = new HashMap<String, Method>();
	/** Accounts by phone number (PRODUCTNO). */
	public final Map<String, Account> accounts = Collections.synchronizedMap(new HashMap<String, Account>());
	/** The last code sent to each phone number. */
	public final Map<String, String> sentCodes = Collections.synchronizedMap(new HashMap<String, String>());
	/** Every request received, oldest first. */
	public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** The client release clientupdate.v2 and clientliteupdate offer: its version, whether the client may
	 * put the upgrade off (optional) and whether it is forced. */
	public String latestVersion = "1.0.0";
	public boolean optionalUpgrade = true;
	public boolean forcedUpgrade;

	private PayGateway() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		BaseMethods.register(this);
		ChooserMethods.register(this);
		OldChooserMethods.register(this);
		LoginMethods.register(this);
		AccountMethods.register(this);
		PaymentMethods.register(this);
	}

	/** Starts a gateway and points the client at it. */
	public static PayGateway start(Context context) throws IOException {
		PayGateway gateway = new PayGateway();
		gateway.server.start();
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("bestpay_url", gateway.url()).commit();
		return gateway;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/MEPF_INF2/httppost";
	}

	/** Where the gateway serves the offered client release. */
	public String releaseUrl() {
		return url().replace("/MEPF_INF2/httppost", ChooserMethods.RELEASE_PATH);
	}

	public void stop() {
		server.stop(0);
	}

	public void register(String method, Method answer) {
		methods.put(method, answer);
	}

	public Account account(String phone) {
		return accounts.get(phone);
	}

	public Account addAccount(String phone, String password) {
		Account account = new Account(phone, password);
		accounts.put(phone, account);
		return account;
	}

	/** The last request posted with this method, or null. */
	public Map<String, String> lastRequest(String method) {
		synchronized (requests) {
			for (int i = requests.size() - 1; i >= 0; i--) {
				if (method.equals(requests.get(i).get("method"))) {
					return requests.get(i);
				}
			}
		}
		return null;
	}

	public static JSONObject ok() throws JSONException {
		return new JSONObject().put("ERRORCODE", OK).put("ERRORMSG", "成功");
	}

	public static JSONObject error(String code, String message) throws JSONException {
		return new JSONObject().put("ERRORCODE", code).put("ERRORMSG", message);
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = parseForm(readAll(exchange.getRequestBody()));
		requests.add(params);
		String body;
		try {
			Method method = methods.get(params.get("method"));
			body = (method == null ? error("999999", "未知的方法") : method.answer(this, params)).toString();
		} catch (JSONException e) {
			body = "{\"ERRORCODE\":\"999999\",\"ERRORMSG\":\"" + e.getMessage() + "\"}";
		}
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static Map<String, String> parseForm(String form) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (String pair : form.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			params.put(key, value);
		}
		return params;
	}
}
