/*
 * Drives the older login-then-balance sequence for PaymentActivity_bk_oldlogin, reacting to
 * Handler messages after ActivityHandler has handled them. Message 1022 sends request 1007 once.
 * Case 1007 may raise an upgrade prompt and always enqueues request 1008. Message 1009 with arg1 8
 * sends request 1001 with the IMSI. Case 1001 stores the session fields and sends request 1002,
 * and case 1002 records balance and credit. State is shared through fields on the activity
 * (requestSent, needsRouting, order, orderInfo, appVar, balanceLoaded). Most dialog buttons are
 * small listeners that either retry a request or finish the activity with a result code.
 */
package com.evlevio.bestpayclientlite;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;

import com.evlevio.bestpayclientlite.impl.ActivityHandler;
import com.evlevio.bestpayclientlite.service.RequestDispatcher;
import com.evlevio.bestpayclientlite.service.ServiceRequest;
import com.evlevio.bestpayclientlite.util.AppUtil;
import com.evlevio.bestpayclientlite.util.DeviceUtil;
import com.calnolor.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class OldLoginMessageHandler extends ActivityHandler {

	final PaymentActivity_bk_oldlogin activity;

	OldLoginMessageHandler(PaymentActivity_bk_oldlogin activity) {

		super(activity);
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {

		super.handleMessage(msg);
		switch (msg.what) {

		// 1022 starts the flow at most once; requestSent stops request 1007 from being sent again
		// if the message is delivered more than once.
		case 1022:
			if (activity.requestSent) {
				return;
			}

			HashMap<String, Object> orderParams = new HashMap<String, Object>();
			orderParams.put("order", activity.order);
			RequestDispatcher.enqueue(new ServiceRequest(1007, activity, orderParams));
			activity.requestSent = true;
			return;

		case 1020:

			// Request 1019 goes out only when the activity has set needsRouting; otherwise the
			// message is ignored.
			if (activity.needsRouting) {

				final HashMap<String, Object> ansParams = new HashMap<String, Object>();
				ansParams.put("imsi", DeviceUtil.getImsi(activity));
				RequestDispatcher.enqueue(new ServiceRequest(1019, activity, ansParams));
			}
			return;

		// 000000 is the only success code. Any other code shows ERRORMSG, and pressing OK finishes
		// the activity with result 5.
		case 1001:

			Bundle response = msg.getData();
			if ("000000".equals(response.getString("ERRORCODE"))) {

				// the logged-in account must match the order's product number
				if (!response.getString("PRODUCTNO").equals(activity.order.getProductNo())) {
					activity.dismissCurrentDialog();
					activity.showAlert(activity.getString(R.color.sbc_snippet_text), new ReturnCode5Listener(this));
					return;
				}

				// The same six response fields are stored on both orderInfo and appVar. PRODUCTNO
				// and LOCATION are read back below through getSupplyOrgCode2 and
				// getSupplyOrgCode4, and again later by case 1007 and RetryBalanceListener.
				activity.orderInfo.setSupplyOrgCode2(response.getString("PRODUCTNO"));
				activity.orderInfo.setSupplyOrgCode4(response.getString("LOCATION"));
				activity.orderInfo.setTxnAmount(response.getString("KEYMOD"));
				activity.orderInfo.setPartnerOrderId(response.getString("KID"));
				activity.orderInfo.setOrderId(response.getString("PUBLICEKEY"));
				activity.orderInfo.setProductNo(response.getString("SESSIONKEY"));
				activity.appVar.setProductNo(response.getString("PRODUCTNO"));
				activity.appVar.setLocation(response.getString("LOCATION"));
				activity.appVar.setKeyMod(response.getString("KEYMOD"));
				activity.appVar.setKid(response.getString("KID"));
				activity.appVar.setPublicKey(response.getString("PUBLICEKEY"));
				activity.appVar.setSessionKey(response.getString("SESSIONKEY"));

				final List<NameValuePair> checkUpParams = new ArrayList<NameValuePair>();

				final String systemVersion = android.os.Build.VERSION.RELEASE;

				// This value is reported if the package lookup throws.
				String currentVersion = "1.0.0";
				try {
					currentVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName.toString();
				} catch (PackageManager.NameNotFoundException e) {

					e.printStackTrace();
				}

				checkUpParams.add(new BasicNameValuePair("IMSI", DeviceUtil.getImsi(activity)));
				checkUpParams.add(new BasicNameValuePair("CURRENTVERSION", currentVersion));
				checkUpParams.add(new BasicNameValuePair("SYSTEM", "android"));
				checkUpParams.add(new BasicNameValuePair("SYSVERSION", systemVersion));
				// PHONE is sent as a fixed value, not the device model.
				checkUpParams.add(new BasicNameValuePair("PHONE", "xt800"));
				checkUpParams.add(new BasicNameValuePair("PRODUCTNO", activity.orderInfo.getSupplyOrgCode2()));
				checkUpParams.add(new BasicNameValuePair("LOCATION", activity.orderInfo.getSupplyOrgCode4()));

				RequestDispatcher.enqueue(new ServiceRequest(1002, activity, checkUpParams));

			} else {

				activity.showAlert(response.getString("ERRORMSG"), new ReturnCode5ErrorListener(this));
				return;
			}

			return;

		// dismissCurrentDialog runs before the branch, so each outcome below first clears the
		// current dialog.
		case 1002:

			response = msg.getData();
			activity.dismissCurrentDialog();
			final String errorCode = response.getString("ERRORCODE");

			if ("000000".equals(errorCode)) {

				// Integer.parseInt throws NumberFormatException when BALANCE or CREDIT is absent
				// or not a plain integer.
				activity.orderInfo.setVersion(Integer.parseInt(response.getString("BALANCE")));
				activity.orderInfo.setCredit(Integer.parseInt(response.getString("CREDIT")));
				activity.balanceLoaded = true;

			} else if ("090001".equals(errorCode) || "090002".equals(errorCode) || "090003".equals(errorCode) || "090004".equals(errorCode)) {

				// Codes 090001 to 090004 offer a retry, which re-sends request 1008, or a close
				// that finishes the activity with result 2.
				activity.showConfirm(activity.getString(2131099700) + msg.getData().getString("ERRORMSG"), activity.getString(R.color.result_view), activity.getString(R.color.result_minor_text), activity.getString(R.color.result_points), new RetryBalanceListener(this), new CloseAfterRetryListener(this));
				activity.balanceLoaded = false;

			} else {

				activity.showError(msg.getData());
				activity.balanceLoaded = false;
			}

			return;

		// An upgrade prompt may appear in this branch, but request 1008 is enqueued after the
		// if/else, so it is sent whatever ERRORCODE was.
		case 1007:

			response = msg.getData();
			String code = response.getString("ERRORCODE");

			if ("000000".equals(code)) {

				if (!"".equals(response.getString("VERSION"))) {

					boolean update = AppUtil.isUpdateRequired(activity, response.getString("VERSION"));

					// a forced upgrade can never be skipped
					if ("1".equals(response.getString("FORCEUPGRADE"))) {
						// Setting ISOPTIONAL to 0 makes UpgradeOptionalListener's button finish
						// the activity instead of only closing the dialog.
						response.putString("ISOPTIONAL", "0");
						update = true;
					}

					if (update) {

						activity.dismissCurrentDialog();

						String isOptional = response.getString("ISOPTIONAL");
						String content = activity.getString(2131099677);
						String url = response.getString("URL");

						activity.showConfirm(content, "提示", activity.getString(2131099679), activity.getString(R.color.result_points), new UpgradeLinkListener(this, url), new UpgradeOptionalListener(this, isOptional));
					}
				}
			} else {

				activity.showError(msg.getData());
			}

			final List<NameValuePair> imsiParams = new ArrayList<NameValuePair>();

			imsiParams.add(new BasicNameValuePair("PRODUCTNO", activity.orderInfo.getSupplyOrgCode2()));
			imsiParams.add(new BasicNameValuePair("ACCOUNT", "00"));
			imsiParams.add(new BasicNameValuePair("LOCATION", activity.orderInfo.getSupplyOrgCode4()));

			RequestDispatcher.enqueue(new ServiceRequest(1008, activity, imsiParams));

			return;

		case 1009:

			final int resultCode = msg.arg1;

			// arg1 8 restarts login with request 1001. Any other value is shown and becomes the
			// result: arg1 3 with message "x" shows "3x", and OK finishes the activity with result
			// 3.
			if (msg.arg1 == 0x08) {

				final HashMap<String, Object> ansParams = new HashMap<String, Object>();
				ansParams.put("imsi", DeviceUtil.getImsi(activity));
				RequestDispatcher.enqueue(new ServiceRequest(1001, activity, ansParams));
				return;
			}

			activity.dismissCurrentDialog();

			Bundle data = msg.getData();
			String dataString = data.getString("message");

			activity.showAlert(String.valueOf(msg.arg1) + dataString, new ResultCodeIntentListener(this, resultCode));

			return;

		default:
			return;
		}
	}

}
