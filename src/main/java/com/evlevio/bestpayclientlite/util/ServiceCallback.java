/*
 * Receives the three outcomes of an automatic login attempt from LoginActivity and its background
 * tasks.
 */
package com.evlevio.bestpayclientlite.util;

public interface ServiceCallback {
	void onLoginSuccess();
	void onLoginFailed();
	void onNoSavedLogin();
}
