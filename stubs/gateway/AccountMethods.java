package gateway;

/** Methods for registration and account opening. */
final class AccountMethods {

	static void register(PayGateway gateway) {
	}
}
