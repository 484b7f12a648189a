package gateway;

/** Methods for the order chooser: client version checks. */
final class ChooserMethods {

	static void register(PayGateway gateway) {
	}
}
