package gateway;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Methods every screen relies on: the balance query. */
final class BaseMethods {

	static void register(PayGateway gateway) {
		gateway.register("querybalance", new PayGateway.Method() {
			public JSONObject answer(PayGateway gw, Map<String, String> p) throws JSONException {
				Account account = gw.account(p.get("PRODUCTNO"));
				if (account == null) {
					return PayGateway.error("010040", "账户不存在");
				}
				return PayGateway.ok().put("BALANCE", String.valueOf(account.balance))
						.put("CREDIT", String.valueOf(account.credit));
			}
		});
	}
}
