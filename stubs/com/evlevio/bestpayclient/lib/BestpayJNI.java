package com.evlevio.bestpayclient.lib;

/**
 * Stand-in for the vendor's native password coder (a JNI library this project cannot have): turns
 * a saved password into a stored form and back. Reversible: each UTF-8 byte is mixed with a
 * repeating key and written as hex.
 */
public final class BestpayJNI {

	private static final byte[] KEY = "bestpay-stand-in".getBytes();

	public String bestpayPasswordEncode(String password) {
		try {
			StringBuilder out = new StringBuilder();
			byte[] bytes = password.getBytes("UTF-8");
			for (int i = 0; i < bytes.length; i++) {
				out.append(String.format("%02x", (bytes[i] ^ KEY[i % KEY.length]) & 0xff));
			}
			return out.toString();
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public String bestpayPasswordDecode(String encoded) {
		try {
			byte[] bytes = new byte[encoded.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) (Integer.parseInt(encoded.substring(2 * i, 2 * i + 2), 16) ^ KEY[i % KEY.length]);
			}
			return new String(bytes, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
