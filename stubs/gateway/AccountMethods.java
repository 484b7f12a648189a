package gateway;

import java.security.SecureRandom;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods for registration and account opening. sendauthcode.openbestpay "sends" a registration
 * code (kept in sentCodes); openaccount.other registers a new number with it (the account is
 * opened at once). For a known number, openaccountcheck answers READY 0 with tips once the account
 * is opened, 1 when the operator's records hold the user (name and ID set), else 2; openaccount
 * gives those records, openaccountconfirm opens the account with them, openaccount.noncrm with the
 * name and ID sent. An unknown number, wrong code or incomplete details fail.
 */
final class AccountMethods {

	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(PayGateway gateway) {
		gateway.register("sendauthcode.openbestpay", new PayGateway.Method() {
			public JSONObject answer(PayGateway gw, Map<String, String> p) throws JSONException {
				gw.sentCodes.put(p.get("PRODUCTNO"), String.format("%06d", RANDOM.nextInt(1000000)));
				return PayGateway.ok();
			}
		});
		gateway.register("openaccount.other", new PayGateway.Method() {
			public JSONObject answer(PayGateway gw, Map<String, String> p) throws JSONException {
				String phone = p.get("PRODUCTNO");
				String code = gw.sentCodes.get(phone);
				if (code == null || !code.equals(p.get("AUTHCODE"))) {
					return PayGateway.error("010037", "验证码错误");
				}
				if (gw.account(phone) != null) {
					return PayGateway.error("010041", "账户已存在");
				}
				// The password is kept as the client sent it (RSA-encrypted).
				Account account = new Account(phone, p.get("LOGINPASSWORD"));
				account.location = p.get("AREACODE");
				account.cityCode = p.get("CITYCODE");
				JSONObject answer = open(account, p.get("USERNAME"), p.get("IDTYPE"), p.get("IDNO"));
				if (account.opened) {
					gw.sentCodes.remove(phone);
					gw.accounts.put(phone, account);
				}
				return answer;
			}
		});
		gateway.register("openaccountcheck", new PayGateway.Method() {
			public JSONObject answer(PayGateway gw, Map<String, String> p) throws JSONException {
				Account account = gw.account(p.get("PRODUCTNO"));
				if (account == null) {
					return unknown();
				}
				if (account.opened) {
					return PayGateway.ok().put("READY", 0).put("TIPS", "该号码已开通支付账户");
				}
				return PayGateway.ok().put("READY", account.userName == null ? 2 : 1);
			}
		});
		gateway.register("openaccount", new PayGateway.Method() {
			public JSONObject answer(PayGateway gw, Map<String, String> p) throws JSONException {
				Account account = gw.account(p.get("PRODUCTNO"));
				if (account == null || account.userName == null) {
					return account == null ? unknown() : noRecords();
				}
				return PayGateway.ok().put("USERNAME", account.userName).put("IDTYPE", account.idType)
						.put("IDNO", account.idNo);
			}
		});
		gateway.register("openaccountconfirm", new PayGateway.Method() {
			public JSONObject answer(PayGateway gw, Map<String, String> p) throws JSONException {
				Account account = gw.account(p.get("PRODUCTNO"));
				if (account == null || account.userName == null) {
					return account == null ? unknown() : noRecords();
				}
				return open(account, account.userName, account.idType, account.idNo);
			}
		});
		gateway.register("openaccount.noncrm", new PayGateway.Method() {
			public JSONObject answer(PayGateway gw, Map<String, String> p) throws JSONException {
				Account account = gw.account(p.get("PRODUCTNO"));
				return account == null ? unknown() : open(account, p.get("USERNAME"), p.get("IDTYPE"), p.get("IDNO"));
			}
		});
	}

	/** Opens the account for this holder; a missing name or ID number fails. */
	private static JSONObject open(Account account, String name, String idType, String idNo) throws JSONException {
		if (name == null || name.equals("") || idNo == null || idNo.equals("")) {
			return PayGateway.error("010042", "证件信息不完整");
		}
		if (account.opened) {
			return PayGateway.error("010043", "该号码已开通支付账户");
		}
		account.userName = name;
		account.idType = idType;
		account.idNo = idNo;
		account.opened = true;
		return PayGateway.ok();
	}

	private static JSONObject unknown() throws JSONException {
		return PayGateway.error("010040", "账户不存在");
	}

	private static JSONObject noRecords() throws JSONException {
		return PayGateway.error("010044", "未查到用户资料");
	}
}
