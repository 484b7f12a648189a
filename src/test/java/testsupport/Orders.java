package testsupport;

import android.content.Intent;

import gateway.OrderSigner;

/** An order as a partner app sends it to a chooser: the Intent extras, signed as the gateway signs. */
public final class Orders {

	/** An order for this phone, signed for 3.00 yuan but carrying the given amount. */
	public static Intent signed(String phone, String amount) throws Exception {
		String[] keys = {"PARTNERID", "PARTNERNAME", "PRODUCTNO", "PARTNERORDERID", "ORDERID", "TXNAMOUNT", "RATING",
				"GOODSNAME", "GOODSCOUNT"};
		String[] values = {"P01", "商户", phone, "PO1", "ORD1", "300", "1", "会员", "1"};
		// SIG is computed over the amount "300" before values[5] is replaced. Any other amount,
		// e.g. "1", travels with a signature that no longer matches it.
		Intent intent = new Intent().putExtra("SIG", OrderSigner.sign(values[0], values[1], values[2], values[3],
				values[4], values[5], values[6], values[7], values[8]));
		values[5] = amount;
		// keys and values pair up by index.
		for (int i = 0; i < keys.length; i++) {
			intent.putExtra(keys[i], values[i]);
		}
		return intent;
	}
}
