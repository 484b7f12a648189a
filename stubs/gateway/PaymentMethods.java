package gateway;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods for the payment methods: pay with the pay password from the account or a bestpay card,
 * pay with points and an SMS code, pay at a bank's or Alipay's page and ask for the result, and
 * recharge the account. A payment is refused (an error code) unless the account or card holds the
 * amount, or the order was paid at the bank's page. A paid recharge order credits the account.
 */
final class PaymentMethods {

	private static final Random RANDOM = new Random();

	static void register(PayGateway gateway) {
		gateway.register("bestpay.pw", (gw, p) -> {
			Account account = gw.account(p.get("PRODUCTNO"));
			if (account == null) {
				return PayGateway.error("010040", "账户不存在");
			}
			// PAYTYPE 1 pays from a bestpay card with its own password, otherwise from the account.
			Account payer = "1".equals(p.get("PAYTYPE")) ? account.cards.get(p.get("CARDNO")) : account;
			if (payer == null) {
				return PayGateway.error("200021", "翼支付卡不存在");
			}
			String password = payer == account ? account.payPassword : payer.password;
			if (password == null || !password.equals(p.get("TXNPASSWD"))) {
				return PayGateway.error("200022", "支付密码错误");
			}
			int amount = cents(p.get("TXNAMOUNT"));
			if (amount <= 0 || payer.balance < amount) {
				return PayGateway.error("200023", "余额不足");
			}
			payer.balance -= amount;
			return paid(account, p);
		});
		gateway.register("sendauthcode.credit", (gw, p) -> {
			if (gw.account(p.get("PRODUCTNO")) == null) {
				return PayGateway.error("010040", "账户不存在");
			}
			gw.sentCodes.put(p.get("PRODUCTNO"), String.format("%06d", RANDOM.nextInt(1000000)));
			return PayGateway.ok();
		});
		gateway.register("ordercredit", (gw, p) -> {
			Account account = gw.account(p.get("PRODUCTNO"));
			Integer price = account == null ? null : account.orders.get(p.get("ORDERID"));
			if (price == null) {
				return PayGateway.error("200026", "订单不存在");
			}
			return PayGateway.ok().put("CREDITPRICE", String.valueOf(price));
		});
		gateway.register("creditpay.nopw", (gw, p) -> {
			Account account = gw.account(p.get("PRODUCTNO"));
			if (account == null) {
				return PayGateway.error("010040", "账户不存在");
			}
			String code = gw.sentCodes.get(account.phone);
			if (code == null || !code.equals(p.get("AUTHCODE"))) {
				return PayGateway.error("200024", "验证码错误");
			}
			int amount = cents(p.get("TXNAMOUNT"));
			if (amount <= 0 || account.credit < amount) {
				return PayGateway.error("200025", "积分不足");
			}
			gw.sentCodes.remove(account.phone);
			account.credit -= amount;
			return paid(account, p);
		});
		gateway.register("wapbankpay", (gw, p) -> {
			if (gw.account(p.get("PRODUCTNO")) == null) {
				return PayGateway.error("010040", "账户不存在");
			}
			// The page the client opens; the user pays there, outside the client.
			return PayGateway.ok().put("ORDERID", p.get("ORDERID")).put("BANKURL",
					gw.url() + "?page=" + p.get("PAGEID") + "&ORDERID=" + p.get("ORDERID") + "&TXNAMOUNT=" + p.get("TXNAMOUNT"));
		});
		gateway.register("payqueryresult", (gw, p) -> {
			Account account = gw.account(p.get("PRODUCTNO"));
			if (account == null || !account.paidOrders.contains(p.get("ORDERID"))) {
				return PayGateway.error("200027", "订单未支付");
			}
			return PayGateway.ok().put("ORDERID", p.get("ORDERID"));
		});
		gateway.register("bestpayrecharge", (gw, p) -> {
			Account account = gw.account(p.get("PRODUCTNO"));
			if (account == null) {
				return PayGateway.error("010040", "账户不存在");
			}
			int amount = cents(p.get("TXNAMOUNT"));
			if (amount <= 0) {
				return PayGateway.error("200028", "充值金额有误");
			}
			String orderId = "CZ" + account.phone + (account.orders.size() + 1);
			account.orders.put(orderId, amount);
			return PayGateway.ok().put("PRODUCTNO", account.phone).put("PARTNERID", "BESTPAY")
					.put("PARTNERNAME", "翼支付").put("PARTNERORDERID", orderId).put("ORDERID", orderId)
					.put("TXNAMOUNT", String.valueOf(amount)).put("RATING", "1").put("GOODSNAME", "账户充值")
					.put("GOODSCOUNT", "1");
		});
		gateway.register("querybalance.bestpaycard", (gw, p) -> {
			Account account = gw.account(p.get("PRODUCTNO"));
			Account card = account == null ? null : account.cards.get(p.get("CARDNO"));
			if (card == null) {
				return PayGateway.error("200021", "翼支付卡不存在");
			}
			return PayGateway.ok().put("BALANCE", String.valueOf(card.balance));
		});
		gateway.register("rechargecheck.11888", (gw, p) -> {
			Account account = gw.account(p.get("PRODUCTNO"));
			if (account == null) {
				return PayGateway.error("010040", "账户不存在");
			}
			// The 11888 card recharge line serves telecom numbers only.
			boolean telecom = account.phone.matches("(133|153|177|180|181|189|199)\\d{8}");
			return PayGateway.ok().put("READY", telecom ? "1" : "0").put("TIPS", telecom ? "" : "11888充值仅支持电信号码");
		});
	}

	/** Records the order as paid and answers success. */
	private static JSONObject paid(Account account, Map<String, String> p) throws JSONException {
		account.pay(p.get("ORDERID"));
		return PayGateway.ok().put("ORDERID", p.get("ORDERID")).put("TXNAMOUNT", p.get("TXNAMOUNT"));
	}

	/** An amount in cents, or -1 when it is not a number. */
	private static int cents(String amount) {
		return amount != null && amount.matches("\\d{1,9}") ? Integer.parseInt(amount) : -1;
	}
}
