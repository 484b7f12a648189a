package com.evlevio.bestpayclientlite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.evlevio.bestpayclientlite.util.LogUtil;

/**
 * Fills the points-exchange verification code from an incoming SMS into the activity's
 * smsCodeInput.
 */
public class PointPaySmsReceiver extends BroadcastReceiver {

	private String logTag = "smsreceiveandmask";
	
	/**
	 * This is the activity whose smsCodeInput is filled and whose submitEnabled flag gates
	 * parsing.
	 */
	final PointPayActivity activity;

	public PointPaySmsReceiver(PointPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.verbose(logTag,
				"sms_number.equals(10680000)" + intent.getAction());
		if (!intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
			return;
		}
		
		
		// Messages are parsed only while the activity's submitEnabled flag is set.
		if (activity.submitEnabled) {
			LogUtil.verbose(logTag, ">>>>>>>onReceive start");
			StringBuilder messagebody = new StringBuilder();
			StringBuilder messagefrom = new StringBuilder();

			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Each entry in "pdus" is one raw part of the message.
				Object[] datas = (Object[]) bundle.get("pdus");
				SmsMessage[] smsMessage = new SmsMessage[datas.length];
				for (int i = 0; i < datas.length; i++) {
					smsMessage[i] = SmsMessage.createFromPdu((byte[]) datas[i]);
				}
				// The bodies of all PDUs are joined, so a code split across message parts is still
				// found; every part carries the same sender, which is taken once.
				for (SmsMessage sms : smsMessage) {
					messagebody.append(sms.getDisplayMessageBody());
					if (messagefrom.length() == 0)
						messagefrom.append(sms.getDisplayOriginatingAddress());
				}

				String smsString = messagebody.toString();

				String smsnumber = messagefrom.toString();

				// A leading "+86" is stripped once so the bare sender number can match.
				if (smsnumber.startsWith("+86")) {
					// For example, "+8610650000" becomes "10650000".
					smsnumber = smsnumber.substring(3);
				}

				// Only messages from this one sender are read; all others are ignored.
				if (smsnumber.equals("10650000")) {// 特殊号
					LogUtil.verbose(logTag, "sms_number.equals(10680000)"
							+ smsString);
					
					// The prefix is 9 characters long, which the offsets below rely on.
					String mStart = "积分兑换验证码是：";

					
					int si = smsString.indexOf(mStart);
					// the 6-digit code follows the 9-character prefix
					if (si >= 0 && smsString.length() >= si + 9 + 6) {
						// Example: with the prefix at index 4, the code is characters 13 to 18.
						// Text too short for that leaves the input unchanged.
						activity.smsCodeInput.setText(smsString.substring(si + 9, si + 9 + 6));
					}

				}

			}
			LogUtil.verbose(logTag, ">>>>>>>onReceive end");
		}
	}

}
