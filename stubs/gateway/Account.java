package gateway;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** One account the gateway stand-in keeps; amounts are in cents. */
public final class Account {
	public final String phone;
	public String password;
	public String location = "";
	public int balance;
	public int credit;
	/** The token of the last code login (login.ac), for token logins. */
	public String loginToken;
	/** Holder's name, ID type and number (the operator's records once set), region, and whether a
	 * payment account is opened. */
	public String userName;
	public String idType;
	public String idNo;
	public String cityCode = "";
	public boolean opened;
	/** The pay password (TXNPASSWD), apart from the login password; null until a test sets it. */
	public String payPassword;
	/** Bestpay cards the account holds, by card number; each keeps its password and balance. */
	public final Map<String, Account> cards = new HashMap<String, Account>();
	/** Orders made for this account (ORDERID to amount in cents), known to ordercredit. */
	public final Map<String, Integer> orders = new HashMap<String, Integer>();
	/** Paid orders (ORDERID): by a payment here, or by a test standing for a bank's page (pay). */
	public final Set<String> paidOrders = new HashSet<String>();
	/** The IMSI of the SIM this number is on, for the login by IMSI (method login); null if none. */
	public String imsi;

	Account(String phone, String password) {
		this.phone = phone;
		this.password = password;
	}

	/** Marks the order paid, as a payment here or a bank's page does; a recharge order (bestpayrecharge
	 * names them "CZ…") credits its amount to the balance, once. */
	public void pay(String orderId) {
		if (paidOrders.add(orderId) && orderId.startsWith("CZ") && orders.containsKey(orderId)) {
			balance += orders.get(orderId);
		}
	}

	/** Gives the account a bestpay card with this password; set its balance on the answer. */
	public Account addCard(String number, String cardPassword) {
		Account card = new Account(number, cardPassword);
		cards.put(number, card);
		return card;
	}
}
