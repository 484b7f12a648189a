package gateway;

/** Methods for the older chooser screens: the client update and balance checks they post. */
final class OldChooserMethods {

	static void register(PayGateway gateway) {
	}
}
