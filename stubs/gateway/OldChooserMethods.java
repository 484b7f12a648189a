package gateway;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The gateway stand-in's methods for the older chooser screens: login names the account by the SIM's IMSI (an unknown
 * IMSI fails), clientliteupdate tells the newest client the gateway offers.
 */
final class OldChooserMethods {

	static void register(PayGateway gateway) {
		gateway.register("login", new PayGateway.Method() {
			public JSONObject answer(PayGateway gw, Map<String, String> p) throws JSONException {
				String imsi = p.get("IMSI");
				synchronized (gw.accounts) {
					for (Account account : gw.accounts.values()) {
						if (imsi != null && imsi.length() > 0 && imsi.equals(account.imsi)) {
							return LoginMethods.session(account);
						}
					}
				}
				return PayGateway.error("010040", "账户不存在");
			}
		});
		gateway.register("clientliteupdate", new PayGateway.Method() {
			public JSONObject answer(PayGateway gw, Map<String, String> p) throws JSONException {
				return PayGateway.ok().put("VERSION", gw.latestVersion).put("URL", gw.releaseUrl())
						.put("ISOPTIONAL", gw.forcedUpgrade ? "0" : "1").put("FORCEUPGRADE", gw.forcedUpgrade ? "1" : "0");
			}
		});
	}
}
