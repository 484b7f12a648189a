package gateway;

import com.crypto.rsa.RsaHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods for the order chooser: the client version check (clientupdate.v2) answers the release
 * the gateway keeps (PayGateway.latestVersion, optionalUpgrade, forcedUpgrade) and the address
 * the gateway serves that release's package at.
 */
final class ChooserMethods {

	static final String RELEASE_PATH = "/release/client.apk";

	static void register(PayGateway gateway) {
		gateway.register("clientupdate.v2", new PayGateway.Method() {
			public JSONObject answer(PayGateway gw, Map<String, String> p) throws JSONException {
				boolean behind = older(p.get("CURRENTVERSION"), gw.latestVersion);
				return PayGateway.ok().put("VERSION", gw.latestVersion)
						.put("ISOPTIONAL", gw.optionalUpgrade ? "1" : "0")
						.put("FORCEUPGRADE", behind && gw.forcedUpgrade ? "1" : "0")
						.put("URL", gw.releaseUrl())
						.put("PRODUCTNO", p.get("PRODUCTNO")).put("LOCATION", p.get("LOCATION")).put("KID", "1")
						.put("PUBLICEKEY", RsaHelper.GATEWAY_EXPONENT).put("KEYMOD", RsaHelper.GATEWAY_MODULUS);
			}
		});
		final PayGateway release = gateway;
		gateway.server.createContext(RELEASE_PATH, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] bytes = ("client package " + release.latestVersion).getBytes("UTF-8");
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
	}

	/** Whether dotted version a is before b (missing parts count as 0). */
	private static boolean older(String a, String b) {
		String[] x = (a == null ? "" : a).split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int u = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
			int v = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
			if (u != v) {
				return u < v;
			}
		}
		return false;
	}
}
