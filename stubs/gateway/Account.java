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

	Account(String phone, String password) {
		this.phone = phone;
		this.password = password;
	}
}
