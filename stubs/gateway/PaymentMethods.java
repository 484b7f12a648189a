package gateway;

/** Methods for the payment methods. */
final class PaymentMethods {

	static void register(PayGateway gateway) {
	}
}
