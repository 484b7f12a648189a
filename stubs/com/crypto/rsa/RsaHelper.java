package com.crypto.rsa;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * Stand-in for the vendor's RSA password encryptor (a library this project cannot have): encrypts a
 * password with the gateway's RSA public key (exponent and modulus in hex, as the login answers
 * give them in PUBLICEKEY and KEYMOD) and returns the ciphertext in hex. Before any login has
 * handed the client a key, the gateway stand-in's published key is used (gateway.LoginMethods
 * holds its private half).
 */
public final class RsaHelper {

	public static final String GATEWAY_EXPONENT = "10001";
	public static final String GATEWAY_MODULUS = "cb38353013173951b01dd2ee265a13c7b70f817d236a7d2ddb7110bcd9c3a7cf"
			+ "2c0d0bab90a0ccd31da929d5f2ed70272a1cd35bf22219ad2428433ad54606924fa09d9a45803dfd17b9c647a231d6"
			+ "56c02485fffe5591e82125dafbfcc00965f7c11cda0dd3e7f87c5b17ec0d82aba8cc3be79eb00541649d58cbd545fdaae3";

	/** Encrypts prefix + text; empty exponent or modulus means the gateway's published key. */
	public static String encrypt(String text, String prefix, String exponent, String modulus) {
		if (exponent == null || exponent.equals("") || modulus == null || modulus.equals("")) {
			exponent = GATEWAY_EXPONENT;
			modulus = GATEWAY_MODULUS;
		}
		try {
			RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(modulus, 16), new BigInteger(exponent, 16));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(spec));
			return new BigInteger(1, cipher.doFinal((prefix + text).getBytes("UTF-8"))).toString(16);
		} catch (Exception e) {
			throw new IllegalStateException("RSA encryption failed", e);
		}
	}
}
