/*
 * Application-wide holder for session and account values. Most setters write the value to default
 * shared preferences with commit and also keep it in a field. The matching getters re-read
 * preferences on every call, so those values survive restarts. Balance, version, mode, session
 * key, session info, credit, user id and name are kept only in memory. prefs is assigned in
 * onCreate, so any preference-backed getter or setter called before that throws
 * NullPointerException.
 */
package com.evlevio.bestpayclientlite.util;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evlevio.bestpayclientlite.order.OrderInfo;

public class ApplicationVar extends Application {
	private int mode;
	private int version;
	private int balance;
	private SharedPreferences prefs;

	private Boolean enabled = false;
	private int loginType;

	/**
	 * Preference keys for the persisted values; the url, login-token cache and card values use
	 * literal keys written inline in their methods.
	 */
	private final String productNoKey = "bestpay_productno";
	private final String locationKey = "bestpay_location";
	private final String loginTokenKey = "bestpay_logintoken";
	private final String sessionKeyKey = "bestpay_sessionkey";
	private final String kidKey = "bestpay_kid";
	private final String publicKeyKey = "bestpay_publickey";
	private final String keyModKey = "bestpay_keymod";
	private final String loginTypeKey = "bestpay_logintype";

	private String url;

	private String productNo;
	private String location;
	private String kid;
	private String sessionKey;
	private String keyMod;
	private String publicKey;

	private String loginToken;

	/**
	 * The cache is stored under the key "logintoken", which is separate from loginToken's key, so
	 * the two tokens never overwrite each other.
	 */
	private String loginTokenCache;

	private OrderInfo sessionInfo;

	public final int getBalance()
	{
		return balance;
	}

	public final void setBalance(int newBalance)
	{
		balance = newBalance;
	}

	public final void setSessionInfo(OrderInfo order)
	{
		sessionInfo = order;
	}

	public final void setEnabled(Boolean ins) {
		enabled = ins;
	}

	public final void setLoginToken(String token)
	{
		SharedPreferences.Editor _editor = prefs.edit();
		_editor.putString(loginTokenKey, token);
		// commit blocks the calling thread until the preference file is written.
		_editor.commit();
		loginToken = token;
	}

	public final int getVersion()
	{
		return version;
	}

	public final void setVersion(int version1)
	{
		version = version1;
	}

	public final void setUrl(String url1) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("bestpay_url", url1);
		editor.commit();
		url = url1;
	}

	public final int getMode()
	{
		return mode;
	}

	public final void setLoginType(int type)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(loginTypeKey, type);
		editor.commit();
		loginType = type;
	}

	public final void setLoginTokenCache(String str)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("logintoken", str);
		editor.commit();
		loginTokenCache = str;
	}

	public final OrderInfo getSessionInfo()
	{
		return sessionInfo;
	}

	public final void setProductNo(String number)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(productNoKey, number);
		editor.commit();
		productNo = number;
	}

	public final String getUrl()
	{
		// Falls back to the built-in gateway address when nothing has been saved through setUrl.
		url = prefs.getString("bestpay_url", "https://client.paygate.example:8091/MEPF_INF2/httppost");
		return url;
	}

	/**
	 * The card value has no field copy; getBestPayCard reads it straight from preferences with an
	 * empty-string default.
	 */
	public final void setBestPayCard(String s){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("BESTPAYCARD", s);
		editor.commit();
	}

	public final String getLoginTokenCache()
	{
		// An empty string, not null, comes back when nothing was saved; product number, location,
		// kid, public key and key mod use the same default.
		loginTokenCache = prefs.getString("logintoken", "");
		return loginTokenCache;
	}

	public final void setLocation(String location1)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(locationKey, location1);
		editor.commit();
		location = location1;
	}

	public final String getProductNo()
	{
		productNo = prefs.getString(productNoKey, "");
		return productNo;
	}

	public final void setSessionKey(String skey)
	{
		sessionKey = skey;
	}

	public final String getBestPayCard(){
		return prefs.getString("BESTPAYCARD", "");
	}

	public final void setKid(String kid1)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(kidKey, kid1);
		editor.commit();
		kid = kid1;
	}

	public final String getLocation()
	{
		location = prefs.getString(locationKey, "");
		return location;
	}

	public final void setPublicKey(String key)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(publicKeyKey, key);
		editor.commit();
		publicKey = key;
	}

	public final String getSessionKey()
	{
		return sessionKey;
	}

	public final void setKeyMod(String key)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(keyModKey, key);
		editor.commit();
		keyMod = key;
	}

	public final String getKid()
	{
		kid = prefs.getString(kidKey, "");
		return kid;
	}

	public final String getPublicKey()
	{
		publicKey = prefs.getString(publicKeyKey, "");
		return publicKey;
	}

	public final String getKeyMod()
	{
		keyMod = prefs.getString(keyModKey, "");
		return keyMod;
	}

	public final int getLoginType()
	{
		// Defaults to 0 when never set. LoginActivity treats 1 and 2 as saved-login modes and
		// resets the value to 0 after each attempt.
		loginType = prefs.getInt(loginTypeKey, 0);
		return loginType;
	}

	@Override
	public void onCreate()
	{
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		super.onCreate();
	}

	/** The account's points: the balance query's CREDIT, which the chooser keeps. */
	private int credit;

	public final int getPoints()
	{
		return credit;
	}

	public final void setCredit(int points)
	{
		credit = points;
	}

	/** The signed-in user's id and name; the chooser clears them on exit. */
	private String userId;
	private String userName;

	public final void setUserId(String id)
	{
		userId = id;
	}

	public final void setUserName(String name)
	{
		userName = name;
	}

	/** The preferred APN id to restore when a screen that switched APNs closes. */
	private int savedApnId;

	public final int getSavedApnId()
	{
		return savedApnId;
	}
}
