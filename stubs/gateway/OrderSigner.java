package gateway;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Stand-in for the gateway's order signing: signs an order with the private half of the test key
 * pair whose public half ships as the client's raw key (res/raw/plugins.der). The signature is the
 * RSA (PKCS#1) private-key encryption of the upper-case MD5 hex of the order's fields, in hex.
 */
public final class OrderSigner {

	private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBANNQT5v5Ya49uXXA1g1kTMyGAiRVtPTpqF78+XJyfDLCbbKK2e5hn/s80LhjCWTFLkGE8dGLHbGBbH19aW6haOvuMAjL6uoEdjZTG+I6PFqjrs8eVh6StM7V96EyRq9Z8a3y0YIBSeEJxz7dk++9VrbuYR+z8D0DoWObFrjBDqsHAgMBAAECgYEAoLKvh+8TkL1R/7GhVtfS66pxkI45KhNTPsFlNdrIhpWDdMbRSs6lKhuqor52E1M8hQkEGRWRhD7ncVthRYesUHUUNouIBHnaIezjUHs9JdT0jx/2+BRc+FjKIck/df94S9JmX+WQ/x3I/m69i4OMW42lfbRkSNavdZCEqYWIKQkCQQD27UUmX6ofIuMx3uwDxBvjxHuhBD13QEKgsTdNoT8iwFmUkzThoXUHFDrft+2LjRf0FaPra8fw1Nb5DUSR2o/zAkEA2xQLUW9zWrUr+/IUU1GD5wHtmTNTs6VCTLc8GqU5+q7IbLeVblhYSuCbPQiowa7qZcLlYC8fb+xGxrCrJkXRnQJAYS52taiW6tQvOJR0rPLEyzqsMW3axxE6Z8X3bw0ULRgo6WmaOWbzCQs0NJJN4ktwbvcJYYE02prZ1IEdSI4NcwJAaCs9vnkaBpWC1oei9oMaDuuxyFjJgfAgeE3gPGM4EGSvVFJusUs8oE3wQrMtWvsK5VwoqPV/Iz7b4Hn8x3QHWQJAWz2g8gqZepowPMvlUQ1lX3pQTteZxRKH1VrmJp1QyHgDJF+Tv4iOCsAbolzmzhYiXO+iCyMgyQG2BYixvHFcmg==";

	public static String sign(String partnerId, String partnerName, String productNo, String partnerOrderId,
			String orderId, String txnAmount, String rating, String goodsName, String goodsCount) throws Exception {
		String content = partnerId + partnerName + productNo + partnerOrderId + orderId + txnAmount + rating
				+ goodsName + goodsCount;
		String md5 = hex(MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8")));
		PrivateKey key = KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(java.util.Base64.getDecoder().decode(PRIVATE_KEY)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return hex(cipher.doFinal(md5.getBytes("UTF-8")));
	}

	private static String hex(byte[] bytes) {
		StringBuilder out = new StringBuilder();
		for (byte b : bytes) {
			out.append(String.format("%02X", b & 0xff));
		}
		return out.toString();
	}
}
