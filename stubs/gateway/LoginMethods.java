package gateway;

import android.content.Context;

import com.crypto.rsa.RsaHelper;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.RSAPrivateKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

import telephony.SmsProvider;

/**
 * Methods for login and SMS codes: sendauthcode.login "sends" a code (kept in sentCodes),
 * login.ac logs in with it, login.pw with the RSA-encrypted password, login.tk and lnu with the
 * token of an earlier code login. An unknown account, wrong code, password or token fails.
 */
public final class LoginMethods {

	/** The number the codes come from, as the client's SMS observers expect. */
	public static final String SMS_SENDER = "11888";
	/** Private half of the password key whose public half RsaHelper publishes. */
	private static final String PRIVATE_EXPONENT = "402cc7df1ea83ed9a51c45f81ef4633ab67c970fc59763608fe3ecbd36a7aadea9b29"
			+ "4f4e0ff66af64b67f17a957820b5c292e35e30911c2b3a0635ab8ef1c339761e6c565d775174051f5f7fd0c95756ab400c0d4"
			+ "788e06f4cc8b42b2cb5a714907482d52e8262cc8d20410da22003b2c847753a7eef33d27914c7fd86cba01";
	private static final SecureRandom RANDOM = new SecureRandom();

	/** The SMS carrying the code last sent to this phone arrives in the device's inbox. */
	public static void deliverCode(Context context, PayGateway gateway, String phone) {
		SmsProvider.deliver(context, SMS_SENDER, "您的登录验证码为：" + gateway.sentCodes.get(phone) + "，请勿告诉他人。");
	}

	static void register(PayGateway gateway) {
		gateway.register("sendauthcode.login", new PayGateway.Method() {
			public JSONObject answer(PayGateway gw, Map<String, String> p) throws JSONException {
				String phone = p.get("PRODUCTNO");
				if (gw.account(phone) == null) {
					return unknown();
				}
				gw.sentCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
				return PayGateway.ok();
			}
		});
		gateway.register("login.ac", new PayGateway.Method() {
			public JSONObject answer(PayGateway gw, Map<String, String> p) throws JSONException {
				Account account = gw.account(p.get("PRODUCTNO"));
				if (account == null) {
					return unknown();
				}
				String code = gw.sentCodes.get(account.phone);
				if (code == null || !code.equals(p.get("AUTHCODE"))) {
					return PayGateway.error("010037", "验证码错误");
				}
				gw.sentCodes.remove(account.phone);
				account.loginToken = new BigInteger(64, RANDOM).toString(16);
				return session(account);
			}
		});
		gateway.register("login.pw", new PayGateway.Method() {
			public JSONObject answer(PayGateway gw, Map<String, String> p) throws JSONException {
				Account account = gw.account(p.get("PRODUCTNO"));
				if (account == null) {
					return unknown();
				}
				if (!account.password.equals(decrypt(p.get("LOGINPASSWORD")))) {
					return PayGateway.error("010003", "密码错误");
				}
				return session(account);
			}
		});
		PayGateway.Method byToken = new PayGateway.Method() {
			public JSONObject answer(PayGateway gw, Map<String, String> p) throws JSONException {
				String token = p.get("LOGINTOKEN");
				synchronized (gw.accounts) {
					for (Account account : gw.accounts.values()) {
						if (token != null && token.equals(account.loginToken)) {
							return session(account).put("VERSION", p.get("CURRENTVERSION"));
						}
					}
				}
				return PayGateway.error("010046", "请使用短信验证码登录");
			}
		};
		gateway.register("login.tk", byToken);
		gateway.register("lnu", byToken);
	}

	private static JSONObject unknown() throws JSONException {
		return PayGateway.error("010040", "账户不存在");
	}

	static JSONObject session(Account account) throws JSONException {
		return PayGateway.ok().put("PRODUCTNO", account.phone).put("LOCATION", account.location)
				.put("SESSIONKEY", new BigInteger(64, RANDOM).toString(16)).put("KID", "1")
				.put("PUBLICEKEY", RsaHelper.GATEWAY_EXPONENT).put("KEYMOD", RsaHelper.GATEWAY_MODULUS)
				.put("LASTLOGIN", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()))
				.put("LOGINTOKEN", account.loginToken == null ? "" : account.loginToken);
	}

	/** The password the client encrypted with RsaHelper, or null if it does not decrypt. */
	private static String decrypt(String hex) {
		try {
			RSAPrivateKeySpec spec = new RSAPrivateKeySpec(new BigInteger(RsaHelper.GATEWAY_MODULUS, 16),
					new BigInteger(PRIVATE_EXPONENT, 16));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(spec));
			byte[] block = new BigInteger(hex, 16).toByteArray();
			int skip = block.length > 128 ? block.length - 128 : 0;
			byte[] full = new byte[128];
			System.arraycopy(block, skip, full, 128 - (block.length - skip), block.length - skip);
			return new String(cipher.doFinal(full), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
