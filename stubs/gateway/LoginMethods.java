package gateway;

/** Methods for login and SMS codes. */
final class LoginMethods {

	static void register(PayGateway gateway) {
	}
}
