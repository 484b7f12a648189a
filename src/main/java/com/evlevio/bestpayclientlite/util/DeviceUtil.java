/*
 * Asks the TelephonyManager system service for the subscriber id and maps a null answer to an
 * empty string before returning it.
 */
package com.evlevio.bestpayclientlite.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class DeviceUtil {

	/** The SIM's IMSI, or "" when there is none. */
	public static String getImsi(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telephonyManager.getSubscriberId();
		return imsi == null ? "" : imsi;
	}
}
