package gateway;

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

	Account(String phone, String password) {
		this.phone = phone;
		this.password = password;
	}
}
